package gooogle.tian.yidiantong.bean;

/**
 * Service entry of the services grid: name, picture url and the page it opens.
 */
public class FuwuItem {
	
	private int id;
	private String name;
	private String pic;
	private String url;
	
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
