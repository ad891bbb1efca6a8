/*
 * Single-method callback through which an implementer receives one string via updateTab.
 */
package gooogle.tian.yidiantong.ui;

/**
 * 更新导航条
 */
public interface ITabInterface {

    void updateTab(String str);
}
