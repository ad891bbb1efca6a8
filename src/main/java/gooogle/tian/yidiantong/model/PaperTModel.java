/*
 * Builds a PapernewsT issue from one JSON object. It takes the numeric id, a date string from
 * "fortime", and one Papernews per page in "list" with id, version name, order and an image URL
 * from "imgsrc".
 */
package gooogle.tian.yidiantong.model;

import gooogle.tian.yidiantong.bean.Papernews;
import gooogle.tian.yidiantong.bean.PapernewsT;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaperTModel {
	public PapernewsT getPaperT(String json) {
		PapernewsT t = null;
		try {
			JSONObject ob = new JSONObject(json);
			// An id that is missing, zero or not numeric counts as no issue and null is returned,
			// so callers must handle null.
			int id = ob.optInt("id",0);
			if(id!=0){
				t = new PapernewsT();
				t.setId(id);
				t.setDate(ob.optString("fortime"));
				JSONArray ja = ob.optJSONArray("list");
				ArrayList<Papernews> beans=new ArrayList<Papernews>();
				// A missing "list" array gives an issue without pages.
				for (int i = 0; ja != null && i < ja.length(); i++) {
					Papernews bean=new Papernews();
					// A non-object page element throws ClassCastException; the catch then returns
					// t, already created but with its news list never set.
					JSONObject obj=(JSONObject) ja.opt(i);
					bean.setId(obj.optString("id"));
					bean.setVername(obj.optString("vername"));
					bean.setVerorder(obj.optString("verorder"));
					bean.setUrl(obj.optString("imgsrc"));
					beans.add(bean);
				}
				t.setNews(beans);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}

		return t;
	}
}
