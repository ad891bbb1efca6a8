/*
 * Callback fired when a watched ImageView is touched.
 */
package gooogle.tian.yidiantong.util;

/**
 * 监听ImageView的touch事件接口
 */
public interface OnImageTouchedListener {

	public abstract void onImageTouched();
}
