/*
 * Callback contract with a single no-argument method, bmselect.
 */
package gooogle.tian.yidiantong.interfaces;

public interface IBanmianListener {
	public void bmselect();
}
