/*
 * Same title and Paper list callback shape as IUpdateMulu1, declared separately.
 */
package gooogle.tian.yidiantong.interfaces;

import gooogle.tian.yidiantong.bean.Paper;

import java.util.List;

public interface IUpdateMulu2 {
	public void update(String title,List<Paper> papers);
}
