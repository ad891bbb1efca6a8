package gooogle.tian.yidiantong.bean;

/**
 * Today in history: a title and html content.
 */
public class Today {
	
	private String title;
	/**
	 * HTML. Passed to setText, the tags would show.
	 */
	private String content;
	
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
}
