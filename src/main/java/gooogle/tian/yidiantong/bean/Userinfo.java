/*
 * Holds one user's profile and counters as twelve Strings. nickname and email have setters only;
 * every other field has both a getter and a setter.
 */
package gooogle.tian.yidiantong.bean;

/**
 * User centre figures; every counter is kept as the server's text.
 */
public class Userinfo {
	
	private String uid;
	private String username;
	private String nickname;
	private String picture;
	private String email;
	/**
	 * Because the counters are text, they can be set on a TextView directly; any arithmetic needs
	 * a parse, which fails on empty or non-numeric text.
	 */
	private String jifen;
	private String hd;
	private String dz;
	private String pl;
	private String zx;
	private String ts;
	private String jb;
	
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getPicture() {
		return picture;
	}
	public void setPicture(String picture) {
		this.picture = picture;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getJifen() {
		return jifen;
	}
	public void setJifen(String jifen) {
		this.jifen = jifen;
	}
	public String getHd() {
		return hd;
	}
	public void setHd(String hd) {
		this.hd = hd;
	}
	public String getDz() {
		return dz;
	}
	public void setDz(String dz) {
		this.dz = dz;
	}
	public String getPl() {
		return pl;
	}
	public void setPl(String pl) {
		this.pl = pl;
	}
	public String getZx() {
		return zx;
	}
	public void setZx(String zx) {
		this.zx = zx;
	}
	public String getTs() {
		return ts;
	}
	public void setTs(String ts) {
		this.ts = ts;
	}
	public String getJb() {
		return jb;
	}
	public void setJb(String jb) {
		this.jb = jb;
	}
}
