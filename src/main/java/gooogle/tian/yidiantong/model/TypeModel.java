/*
 * Maps a top-level JSON array to Type beans with a numeric id, type name and URL. Every exception
 * is swallowed without a trace, leaving the types built so far.
 */
package gooogle.tian.yidiantong.model;

import gooogle.tian.yidiantong.bean.Type;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TypeModel {
	public List<Type> getList(String json){
		List<Type> types=new ArrayList<Type>();
		try {
			JSONArray ja = new JSONArray(json);
			for (int i = 0; i < ja.length(); i++) {
				 Type type = new Type();
				 JSONObject tobj= (JSONObject) ja.opt(i);
				 // optInt gives 0 for a missing or non-numeric id.
				 type.setId(tobj.optInt("id"));
				 type.setTypename(tobj.optString("typename"));
				 type.setUrl(tobj.optString("url"));
				 types.add(type);
			}
		}catch (Exception e) {
		}
		return types;	
		
	}
}
