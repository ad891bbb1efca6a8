/*
 * Holds one interaction post: author, text, location, counts, share text and url, and its picture
 * list. Fields are set one by one with no checks. The list reference is stored as given, so the
 * caller and the bean share the same list object.
 */
package gooogle.tian.yidiantong.bean;

import java.util.List;

/**
 * Interaction (互动) post. ctime is in seconds; url is the author's picture; imgs is the
 * ArrayList HudongModel fills, which callers pass on as ArrayList.
 */
public class Hudong {
	
	private String id;
	private String author;
	private String url;
	private long ctime;
	private String desc;
	private String loc;
	/**
	 * zannum and comnum are ints, so code showing them must turn them into text first, because
	 * TextView.setText(int) takes a resource id.
	 */
	private int zannum;
	private int comnum;
	private String shareTxt;
	private String shareUrl;
	private List<String> imgs;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public long getCtime() {
		return ctime;
	}
	public void setCtime(long ctime) {
		this.ctime = ctime;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setLoc(String loc) {
		this.loc = loc;
	}
	public int getZannum() {
		return zannum;
	}
	public void setZannum(int zannum) {
		this.zannum = zannum;
	}
	public int getComnum() {
		return comnum;
	}
	public void setComnum(int comnum) {
		this.comnum = comnum;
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
	public List<String> getImgs() {
		return imgs;
	}
	public void setImgs(List<String> imgs) {
		this.imgs = imgs;
	}
}
