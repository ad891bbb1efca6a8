/*
 * Holds the update check's answer: version number, notes, download url and the forced flag, each
 * set with no checks.
 */
package gooogle.tian.yidiantong.bean;

/**
 * Version answer of the update check; shouldbe != 0 means the update is forced.
 */
public class Ver {
	
	private int id;
	private String content;
	private int ver;
	private int shouldbe;
	private String url;
	
	public void setId(int id) {
		this.id = id;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setVer(int ver) {
		this.ver = ver;
	}
	public int getShouldbe() {
		return shouldbe;
	}
	public void setShouldbe(int shouldbe) {
		this.shouldbe = shouldbe;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
