/*
 * Parses the "list" array of a JSON object into ZhuantiList rows holding id, title, time, comment
 * and top, all kept as strings.
 */
package gooogle.tian.yidiantong.model;

import gooogle.tian.yidiantong.bean.ZhuantiList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhuantiListModel {
	public List<ZhuantiList> getList(String json){
		List<ZhuantiList> items=new ArrayList<ZhuantiList>();
		try {
			JSONObject obj = new JSONObject(json);
			JSONArray ja = obj.optJSONArray("list");
			// A missing "list" or a non-object element throws and is caught, so the list holds
			// only the rows built before the failure, possibly none.
			for (int i = 0; i < ja.length(); i++) {
				 ZhuantiList tZhuanti = new ZhuantiList();
				 JSONObject tobj= (JSONObject) ja.opt(i);
				 tZhuanti.setId(tobj.optString("id"));
				 tZhuanti.setTitle(tobj.optString("title"));
					 tZhuanti.setFortime(tobj.optString("fortime"));
					 tZhuanti.setComment(tobj.optString("comment"));
					 tZhuanti.setTop(tobj.optString("top"));
				items.add(tZhuanti);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
		}
		return items;		
	}
}
