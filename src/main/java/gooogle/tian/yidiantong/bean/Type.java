package gooogle.tian.yidiantong.bean;

/**
 * News type (tab). Gson writes it and TypeModel reads it back under the keys id, typename and url,
 * so the field names must stay as they are. A type with a url is shown as a web page.
 */
public class Type {
	
	private int id;
	private String typename;
	private String url;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTypename() {
		return typename;
	}
	public void setTypename(String typename) {
		this.typename = typename;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
	// 同一个id就是同一个分类：已选列表和全部列表是分开解析的
	@Override
	public boolean equals(Object o) {
		return o instanceof Type && ((Type) o).id == id;
	}
	@Override
	public int hashCode() {
		// Returns id to agree with equals, so the same id always lands in the same hash bucket.
		return id;
	}
}
