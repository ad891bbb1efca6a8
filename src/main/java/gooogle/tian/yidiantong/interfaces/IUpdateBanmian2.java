/*
 * Callback contract taking one url string through its single method, updateBanmian2.
 */
package gooogle.tian.yidiantong.interfaces;

//负责更新报纸版面2
public interface IUpdateBanmian2 {
	public void updateBanmian2(String url);
}
