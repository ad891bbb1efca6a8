/*
 * Converts news listings into News beans from two input shapes. getList reads an object's "list"
 * array and also takes each item's link, while getListArray reads a bare top-level array and does
 * not set link. Each item keeps its id, title, time, type and the non-blank "url" values of its
 * "img" objects. Any exception ends the loop, and the items parsed before it are returned.
 */
package gooogle.tian.yidiantong.model;

import gooogle.tian.yidiantong.bean.News;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsModel {
	public List<News> getList(String json){
		List<News> news=new ArrayList<News>();
		try {
			JSONObject obj = new JSONObject(json);
			JSONArray ja = obj.optJSONArray("list");
			// A missing "list" leaves ja null, ja.length() throws, and the result is an empty
			// list.
			for (int i = 0; i < ja.length(); i++) {
				 News tnews = new News();
				 JSONObject tobj= (JSONObject) ja.opt(i);
				 tnews.setId(tobj.optString("id"));
				 tnews.setTitle(tobj.optString("title"));
				 tnews.setAddtime(tobj.optLong("fortime"));
				 tnews.setType(tobj.optString("type"));
				 tnews.setLink(tobj.optString("link"));
				 // An item without an "img" array, or an entry that is no object, adds no image.
				 JSONArray imgArr= tobj.optJSONArray("img");
				 List<String> imgs=new ArrayList<String>();
				 for (int j = 0; imgArr != null && j < imgArr.length(); j++) {
					 String img=imgArr.optJSONObject(j) == null ? null : imgArr.optJSONObject(j).optString("url");
					 // Whitespace-only URLs are dropped: img entries with url "a.jpg", "  " and
					 // "b.jpg" give [a.jpg, b.jpg].
					 if(img!=null&&!img.trim().equals("")){
						 imgs.add(img);
					 }
				}
				tnews.setImg(imgs);
				news.add(tnews);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
		}
		return news;		
	}
	/**
	 * Expects the JSON text itself to be an array; an object input fails in the JSONArray
	 * constructor, so an empty list is returned.
	 */
	public List<News> getListArray(String json){
		List<News> news=new ArrayList<News>();
		try {
			JSONArray ja = new JSONArray(json);
			for (int i = 0; i < ja.length(); i++) {
				 News tnews = new News();
				 JSONObject tobj= (JSONObject) ja.opt(i);
				 tnews.setId(tobj.optString("id"));
				 tnews.setTitle(tobj.optString("title"));
				 tnews.setAddtime(tobj.optLong("fortime"));
				 tnews.setType(tobj.optString("type"));
				 JSONArray imgArr= tobj.optJSONArray("img");
				 List<String> imgs=new ArrayList<String>();
				 for (int j = 0; imgArr != null && j < imgArr.length(); j++) {
					 String img=imgArr.optJSONObject(j) == null ? null : imgArr.optJSONObject(j).optString("url");
					 if(img!=null&&!img.trim().equals("")){
						 imgs.add(img);
					 }
				}
				tnews.setImg(imgs);
				news.add(tnews);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
		}
		return news;		
	}
}
