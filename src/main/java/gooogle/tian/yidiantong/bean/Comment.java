/*
 * Holds one comment; CommentsAdapter reads its author, address, time and content.
 */
package gooogle.tian.yidiantong.bean;

/**
 * Comment bean of a news item or a post; times is in seconds.
 */
public class Comment {
	
	private String id;
	private String content;
	/**
	 * Because this is a long, CommentsAdapter can pass it straight to the date formatter; an unset
	 * value is 0.
	 */
	private long times;
	private String address;
	private String author;
	
	public void setId(String id) {
		this.id = id;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public long getTimes() {
		return times;
	}
	public void setTimes(long times) {
		this.times = times;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
}
