package gooogle.tian.yidiantong.bean;

/**
 * One article of a paper page; paperId is the id of its page.
 */
public class PaperItem {
	
	private String id;
	/**
	 * Links the article to the id of its Paper page.
	 */
	private String paperId;
	private String title;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setPaperId(String paperId) {
		this.paperId = paperId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
