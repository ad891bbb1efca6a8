/*
 * Holds one question and its reply as eleven String fields. Each field has a getter and a setter
 * with no checks, so any value, null included, is stored as given.
 */
package gooogle.tian.yidiantong.bean;

/**
 * Question (帮办) bean, filled by AskModel. fortime and reptime are seconds as text; reply holds
 * the reply state (未回复 until answered) and is read through isReply().
 */
public class Ask {
	
	private String id;
	/**
	 * These are seconds kept as text, so any code that formats them must parse them first, and
	 * that parse fails on empty or non-numeric text.
	 */
	private String fortime;
	private String title;
	private String type;
	private String watched;
	private String answer;
	private String rname;
	private String reply;
	private String reptime;
	private String content;
	private String aname;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getFortime() {
		return fortime;
	}
	public void setFortime(String fortime) {
		this.fortime = fortime;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getWatched() {
		return watched;
	}
	public void setWatched(String watched) {
		this.watched = watched;
	}
	public String getAnswer() {
		return answer;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}
	public String getRname() {
		return rname;
	}
	public void setRname(String rname) {
		this.rname = rname;
	}
	/**
	 * Despite its name, this returns the reply String, not a boolean, so callers compare it as
	 * text.
	 */
	public String isReply() {
		return reply;
	}
	public void setReply(String reply) {
		this.reply = reply;
	}
	public String getReptime() {
		return reptime;
	}
	public void setReptime(String reptime) {
		this.reptime = reptime;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getAname() {
		return aname;
	}
	public void setAname(String aname) {
		this.aname = aname;
	}
}
