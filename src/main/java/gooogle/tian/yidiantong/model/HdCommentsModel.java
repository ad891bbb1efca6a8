/*
 * Reads the "list" array of one JSON object in two shapes. getBeans fills HdComment with its own
 * fields, including user image and share data, while getCBeans maps the same array onto the shared
 * Comment bean. Both print the stack trace of any failure and return the partial list.
 */
package gooogle.tian.yidiantong.model;

import gooogle.tian.yidiantong.bean.Comment;
import gooogle.tian.yidiantong.bean.HdComment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HdCommentsModel {
	public List<HdComment> getBeans(String t) {
		List<HdComment> beans = new ArrayList<HdComment>();
		try {
			JSONObject obj = new JSONObject(t);
			JSONArray ja = obj.optJSONArray("list");
			JSONObject joo;
			for (int i = 0; i < ja.length(); i++) {
				HdComment bean = new HdComment();
				joo = ja.optJSONObject(i);
				bean.setId(joo.optString("id"));
				bean.setContent(joo.optString("content"));
				bean.setTime(joo.optString("time"));
				bean.setReply(joo.optString("reply"));
				bean.setAddress(joo.optString("address"));
				bean.setUsername(joo.optString("username"));
				bean.setUserimg(joo.optString("userimg"));
				bean.setShare(joo.optString("share"));
				bean.setShare_url(joo.optString("share_url"));
				beans.add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return beans;
	}
	public List<Comment> getCBeans(String t) {
		List<Comment> beans = new ArrayList<Comment>();
		try {
			JSONObject obj = new JSONObject(t);
			JSONArray ja = obj.optJSONArray("list");
			JSONObject joo;
			for (int i = 0; i < ja.length(); i++) {
				Comment bean = new Comment();
				joo = ja.optJSONObject(i);
				bean.setId(joo.optString("id"));
				bean.setContent(joo.optString("content"));
				// Here "time" is read as a long, whereas getBeans keeps it as a string; a missing
				// or non-numeric value gives 0.
				bean.setTimes(joo.optLong("time"));
				// The author slot is filled from the "reply" key, not from "username".
				bean.setAuthor(joo.optString("reply"));
				bean.setAddress(joo.optString("address"));
				beans.add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return beans;
	}
}
