/*
 * Reads a top-level JSON array into Startads beans with title, top image and id, in array order;
 * on failure the beans parsed so far are returned.
 */
package gooogle.tian.yidiantong.model;

import gooogle.tian.yidiantong.bean.Startads;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartadsModel {
	public List<Startads> getList(String json){
		List<Startads> result=new ArrayList<Startads>();
		try {
			JSONArray ja=new JSONArray(json);
			JSONObject obj;
			// The length is read once; ja is not changed inside the loop, so this bound equals
			// calling length() on each pass.
			int j = ja.length();
			for (int i = 0; i < j; i++) {
				Startads startads=new Startads();
				obj=ja.optJSONObject(i);
				startads.setTitle(obj.optString("title"));
				startads.setTopimg(obj.optString("topimg"));
				startads.setId(obj.optString("id"));
				result.add(startads);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
		return result;
	}
}
