/*
 * Holds one paper article as Strings: lead title, title, html content, time, voice, and share text
 * and url, all set with no checks.
 */
package gooogle.tian.yidiantong.bean;

/**
 * Paper article, as PaperDetailModel reads it.
 */
public class PaperDetail {
	
	private String leadtitle;
	private String title;
	private String content;
	/**
	 * time is text here, not a long of seconds like NewsDetail's fortime, so it needs parsing
	 * before it can go through the same formatter.
	 */
	private String time;
	private String voice;
	private String shareTxt;
	private String shareUrl;
	
	public String getLeadtitle() {
		return leadtitle;
	}
	public void setLeadtitle(String leadtitle) {
		this.leadtitle = leadtitle;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setVoice(String voice) {
		this.voice = voice;
	}
	public String getShareTxt() {
		return shareTxt;
	}
	public void setShareTxt(String shareTxt) {
		this.shareTxt = shareTxt;
	}
	public String getShareUrl() {
		return shareUrl;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
}
