package gooogle.tian.yidiantong.model;

import gooogle.tian.yidiantong.bean.Comment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts a comment list payload; malformed input yields whatever comments were parsed before the
 * failure.
 */
public class CommentModel {
	public List<Comment> getComments(String json){
		List<Comment> comments = new ArrayList<Comment>();
		try {
			JSONObject obj=new JSONObject(json);
			JSONArray ja=obj.optJSONArray("list");
					for (int i = 0; i < ja.length(); i++) {
						JSONObject ooo=ja.optJSONObject(i);
						Comment commnet =new Comment();
						commnet.setId(ooo.optString("id"));
						commnet.setContent(ooo.optString("content"));
						// inputtime is read as a long and becomes 0 when absent or not numeric.
						commnet.setTimes(ooo.optLong("inputtime"));
						commnet.setAddress(ooo.optString("address"));
						commnet.setAuthor(ooo.optString("username"));
						comments.add(commnet);
					}
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
		}
		return comments;
	}
}
