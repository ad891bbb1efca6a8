/*
 * Maps a top-level JSON array, not an object wrapper, into FuwuItem beans with id, name, picture
 * and link; a failure returns the items built before it.
 */
package gooogle.tian.yidiantong.model;

import gooogle.tian.yidiantong.bean.FuwuItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FuwuitemModel {
	public List<FuwuItem> getList(String json){
		List<FuwuItem> beans=new ArrayList<FuwuItem>();
		try {
			JSONArray ja=new JSONArray(json);
			JSONObject obj;
			for (int i = 0; i < ja.length(); i++) {
				obj=ja.optJSONObject(i);
				FuwuItem bean = new FuwuItem();
				// The key is the capitalised "Id"; optInt yields 0 when it is absent or not
				// numeric.
				bean.setId(obj.optInt("Id"));
				bean.setName(obj.optString("name"));
				bean.setPic(obj.optString("pic"));
				bean.setUrl(obj.optString("url"));
				beans.add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
		}
		return beans;
	}
}
