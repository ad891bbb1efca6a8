/*
 * Callback passing one boolean, visible, through its single method mainUpdate.
 */
package gooogle.tian.yidiantong.interfaces;

public interface IMainUpdate {
	public void mainUpdate(boolean visible);
}
