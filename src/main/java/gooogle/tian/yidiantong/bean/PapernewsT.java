package gooogle.tian.yidiantong.bean;

import java.util.ArrayList;

/**
 * One paper issue: its id, its date and its pages.
 */
public class PapernewsT {
	
	private int id;
	private String date;
	/**
	 * Concrete ArrayList, not List. setNews and getNews both expose that type.
	 */
	private ArrayList<Papernews> news;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public ArrayList<Papernews> getNews() {
		return news;
	}
	public void setNews(ArrayList<Papernews> news) {
		this.news = news;
	}
}
