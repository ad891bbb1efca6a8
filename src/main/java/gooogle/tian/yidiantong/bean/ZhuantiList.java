/*
 * Holds one news item of a topic for ZhuantilistAdapter, which shows its title, time, comment and
 * top.
 */
package gooogle.tian.yidiantong.bean;

/**
 * News item of one topic; fortime (seconds), comment and top are the server's text.
 */
public class ZhuantiList {
	
	private String id;
	private String title;
	/**
	 * ZhuantilistAdapter parses this with Long.parseLong, so null or non-numeric text here throws
	 * there.
	 */
	private String fortime;
	private String comment;
	private String top;
	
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
	public String getFortime() {
		return fortime;
	}
	public void setFortime(String fortime) {
		this.fortime = fortime;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public String getTop() {
		return top;
	}
	public void setTop(String top) {
		this.top = top;
	}
}
