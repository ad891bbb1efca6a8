package gooogle.tian.yidiantong.bean;

/**
 * Topic (专题) of the topic list; img is its picture, fortime in seconds.
 */
public class Zhuanti {
	
	private String id;
	private String img;
	/**
	 * A long in seconds, passed straight to getStandardDate, unlike ZhuantiList.fortime, which is
	 * text.
	 */
	private long fortime;
	private String desc;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public long getFortime() {
		return fortime;
	}
	public void setFortime(long fortime) {
		this.fortime = fortime;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
}
