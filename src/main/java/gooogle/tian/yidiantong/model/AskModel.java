/*
 * Turns JSON text into Ask beans: getList reads the summary rows in an object's "list" array, and
 * getAsk reads one full record that also has content and a "name" field. Both map fields with opt
 * getters, so a missing key gives an empty string. Both return what was built when parsing fails,
 * rather than throwing.
 */
package gooogle.tian.yidiantong.model;

import gooogle.tian.yidiantong.bean.Ask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AskModel {
	public List<Ask> getList(String t){
		List<Ask> beans=new ArrayList<Ask>();
		try {
			JSONObject obj=new JSONObject(t);
			JSONArray ja=obj.optJSONArray("list");
			// A missing "list" leaves ja null, so ja.length() throws and an empty list is
			// returned; a failure at item k keeps items 0 to k-1.
			for (int i = 0; i < ja.length(); i++) {
				Ask bean=new Ask();
				obj=ja.optJSONObject(i);
				bean.setId(obj.optString("id"));
				bean.setFortime(obj.optString("fortime"));
				bean.setTitle(obj.optString("title"));
				bean.setType(obj.optString("type"));
				// A missing "num" defaults to the string "0", not the empty string used for the
				// other keys.
				bean.setWatched(obj.optString("num","0"));
				bean.setAnswer(obj.optString("reply"));
				bean.setRname(obj.optString("repname"));
				bean.setReply(obj.optString("isreply"));
				bean.setReptime(obj.optString("reptime"));
				beans.add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {}
		return beans;
	}
	public Ask getAsk(String t){
		// The bean is created before parsing, so bad input yields an Ask with nothing set, never
		// null.
		Ask bean=new Ask();
		try {
			JSONObject obj=new JSONObject(t);
			bean.setId(obj.optString("id"));
			bean.setContent(obj.optString("content"));
			bean.setFortime(obj.optString("fortime"));
			bean.setTitle(obj.optString("title"));
			bean.setAname(obj.optString("name"));
			bean.setType(obj.optString("type"));
			bean.setWatched(obj.optString("num","0"));
			
				bean.setAnswer(obj.optString("reply"));
				bean.setRname(obj.optString("repname"));
				bean.setReply(obj.optString("isreply"));
				bean.setReptime(obj.optString("reptime"));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {}
		return bean;
	}
}
