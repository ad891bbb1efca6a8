/*
 * Parses the "list" array of a JSON object into Zhuanti entries with an id, an image URL from
 * "imgsrc", a numeric time and a description.
 */
package gooogle.tian.yidiantong.model;

import gooogle.tian.yidiantong.bean.Zhuanti;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZhuantiModel {
	public List<Zhuanti> getList(String json){
		List<Zhuanti> zhuantis=new ArrayList<Zhuanti>();
		try {
			JSONObject obj = new JSONObject(json);
			JSONArray ja = obj.optJSONArray("list");
			for (int i = 0; i < ja.length(); i++) {
				 Zhuanti tZhuanti = new Zhuanti();
				 JSONObject tobj= (JSONObject) ja.opt(i);
				 tZhuanti.setId(tobj.optString("id"));
				 tZhuanti.setImg(tobj.optString("imgsrc"));
				 // fortime is read as a long here, unlike in ZhuantiListModel; a missing value
				 // gives 0.
				 tZhuanti.setFortime(tobj.optLong("fortime"));
				 tZhuanti.setDesc(tobj.optString("desc"));
				zhuantis.add(tZhuanti);
			}
		}catch (Exception e) {
		}
		return zhuantis;		
	}
}
