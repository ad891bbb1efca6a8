/*
 * Lets a fragment register itself as the one handling back presses.
 */
package gooogle.tian.yidiantong.util;

/** 设置当前选中的BackHandledFragment */
public interface BackHandledInterface {
    public abstract void setSelectedFragment(BackHandledFragment selectedFragment);
}
