/*
 * Holds one news article for NewsDetailActivity. The activity shows its title, source, time, html
 * content and the two counts. It uses share and shareUrl both for sharing and for the comments
 * screen.
 */
package gooogle.tian.yidiantong.bean;

/**
 * News detail, as NewsDeatilModel reads it; fortime is in seconds.
 */
public class NewsDetail {
	
	private String id;
	private String title;
	private String video;
	private long fortime;
	private String source;
	/**
	 * comment and top are the counts as text, so NewsDetailActivity sets them on TextViews
	 * directly; its zan handler later parses the shown top back to an int.
	 */
	private String comment;
	private String content;
	private String voice;
	private String top;
	private int type;
	/**
	 * In the activity's empty instance, before the detail loads, share and shareUrl are both null.
	 */
	private String share;
	private String shareUrl;
	private String shareImg;
	
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setVideo(String video) {
		this.video = video;
	}
	public long getFortime() {
		return fortime;
	}
	public void setFortime(long fortime) {
		this.fortime = fortime;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setVoice(String voice) {
		this.voice = voice;
	}
	public String getTop() {
		return top;
	}
	public void setTop(String top) {
		this.top = top;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getShare() {
		return share;
	}
	public void setShare(String share) {
		this.share = share;
	}
	public String getShareUrl() {
		return shareUrl;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	public void setShareImg(String shareImg) {
		this.shareImg = shareImg;
	}
}
