/*
 * Holds one news list item: id, title, type, link, time and picture urls, each set as given with
 * no checks.
 */
package gooogle.tian.yidiantong.bean;

import java.util.List;

/**
 * News list item; addtime is in seconds, img holds the picture urls.
 */
public class News {
	
	private String id;
	private String title;
	private long addtime;
	private String type;
	private String link;
	/**
	 * The list is kept by reference, so changes its owner makes show through getImg.
	 */
	private List<String> img;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setAddtime(long addtime) {
		this.addtime = addtime;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public List<String> getImg() {
		return img;
	}
	public void setImg(List<String> img) {
		this.img = img;
	}
}
