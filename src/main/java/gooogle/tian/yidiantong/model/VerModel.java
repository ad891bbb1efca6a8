/*
 * Reads version data nested under "data" in a JSON object into a Ver: id, content text, the ver
 * and shouldbe numbers, and a URL.
 */
package gooogle.tian.yidiantong.model;

import gooogle.tian.yidiantong.bean.Ver;

import org.json.JSONException;
import org.json.JSONObject;

public class VerModel {
	public Ver getVer(String t){
		Ver bean=new Ver();
		try {
			JSONObject obj=new JSONObject(t);
			// Without a "data" object dobj is null, the next call throws, and the Ver is returned
			// with nothing set.
			JSONObject dobj=obj.optJSONObject("data");
			bean.setId(dobj.optInt("id"));
			bean.setContent(dobj.optString("content"));
			bean.setVer(dobj.optInt("ver"));
			bean.setShouldbe(dobj.optInt("shouldbe"));
			bean.setUrl(dobj.optString("url"));
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
		}
		return bean;
	}
}
