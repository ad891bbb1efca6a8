/*
 * Callback contract passing a title together with a list of Paper objects.
 */
package gooogle.tian.yidiantong.interfaces;

import gooogle.tian.yidiantong.bean.Paper;

import java.util.List;

public interface IUpdateMulu1 {
	public void update(String title,List<Paper> papers);
}
