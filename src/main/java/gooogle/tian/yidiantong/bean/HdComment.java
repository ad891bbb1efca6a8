/*
 * Holds the nine String fields of an interaction-post comment, each set through its own setter
 * with no checks.
 */
package gooogle.tian.yidiantong.bean;

/**
 * Comment of an interaction post, as HdCommentsModel reads it.
 */
public class HdComment {
	
	private String id;
	private String content;
	/**
	 * time is kept as text here, unlike Comment, whose times is a long.
	 */
	private String time;
	private String reply;
	private String address;
	private String username;
	private String userimg;
	private String share;
	private String share_url;
	
	public void setId(String id) {
		this.id = id;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setReply(String reply) {
		this.reply = reply;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public void setUserimg(String userimg) {
		this.userimg = userimg;
	}
	public void setShare(String share) {
		this.share = share;
	}
	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}
}
