/*
 * Holds one paper page: its name, its order and the list of its articles as PaperItem.
 */
package gooogle.tian.yidiantong.bean;

import java.util.List;

/**
 * One paper page (版面) with its articles.
 */
public class Paper {
	
	private String id;
	private String paperid;
	private String verorder;
	private String name;
	/**
	 * The list is stored by reference and stays null if it is never set.
	 */
	private List<PaperItem> items;
	
	public void setId(String id) {
		this.id = id;
	}
	public void setPaperid(String paperid) {
		this.paperid = paperid;
	}
	public String getVerorder() {
		return verorder;
	}
	public void setVerorder(String verorder) {
		this.verorder = verorder;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public List<PaperItem> getItems() {
		return items;
	}
	public void setItems(List<PaperItem> items) {
		this.items = items;
	}
}
