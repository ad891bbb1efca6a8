/*
 * Holds one page of an issue as Strings: id, page name, order and picture url, each with a getter
 * and a setter.
 */
package gooogle.tian.yidiantong.bean;

/**
 * One page of a paper issue; url is the page's picture.
 */
public class Papernews {
	
	private String id;
	private String vername;
	private String verorder;
	private String url;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getVername() {
		return vername;
	}
	public void setVername(String vername) {
		this.vername = vername;
	}
	public String getVerorder() {
		return verorder;
	}
	public void setVerorder(String verorder) {
		this.verorder = verorder;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
