/*
 * Parses one JSON object into a Today bean with a title and content.
 */
package gooogle.tian.yidiantong.model;

import gooogle.tian.yidiantong.bean.Today;

import org.json.JSONObject;

public class TodayModel {
	public Today getBean(String t) {
		
		Today bean=new Today();
		try {
			
			JSONObject obj = new JSONObject(t);
			bean.setTitle(obj.optString("title"));
			bean.setContent(obj.optString("content"));
		} catch (Exception e) {
			e.printStackTrace();
			bean.setTitle("");
			bean.setContent("");
		}
		return bean;
	}
}
