/*
 * Callback contract taking one url string through its single method, updateBanmian1.
 */
package gooogle.tian.yidiantong.interfaces;

//负责更新报纸版面1
public interface IUpdateBanmian1 {
	public void updateBanmian1(String url);
}
