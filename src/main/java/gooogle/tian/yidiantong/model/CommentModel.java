/*
 * Parses the "list" array of a JSON object into Comment beans, one per element, in array order.
 * Any parse or null error stops the loop, and the comments built so far are returned.
 */
package gooogle.tian.yidiantong.model;

import gooogle.tian.yidiantong.bean.Comment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentModel {
	public List<Comment> getComments(String json){
		List<Comment> comments = new ArrayList<Comment>();
		try {
			JSONObject obj=new JSONObject(json);
			JSONArray ja=obj.optJSONArray("list");
					for (int i = 0; i < ja.length(); i++) {
						JSONObject tobj=ja.optJSONObject(i);
						Comment commnet =new Comment();
						commnet.setId(tobj.optString("id"));
						commnet.setContent(tobj.optString("content"));
						// optLong gives 0 when "inputtime" is missing or not numeric, so such
						// comments carry a zero time.
						commnet.setTimes(tobj.optLong("inputtime"));
						commnet.setAddress(tobj.optString("address"));
						commnet.setAuthor(tobj.optString("username"));
						comments.add(commnet);
					}
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
		}
		return comments;
	}
}
