/*
 * Callback pair: update delivers an icon URL with an id, and ztback carries no data.
 */
package gooogle.tian.yidiantong.ui;

/**
 * 专题更新
 */
public interface IZtUpdate {

    void update(String iconUrl, String id);

    void ztback();

}
