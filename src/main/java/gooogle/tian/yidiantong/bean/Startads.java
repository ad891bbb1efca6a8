/*
 * Plain data holder for one item's id, topimg and title, read by NewsViewPagerAdapter to build a
 * page.
 */
package gooogle.tian.yidiantong.bean;

public class Startads {
	
	private String id;//id
	private String topimg;
	private String title;
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTopimg() {
		return topimg;
	}
	public void setTopimg(String topimg) {
		this.topimg = topimg;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
}
