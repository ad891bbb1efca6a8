/*
 * Builds Hudong posts from the "list" array of a JSON object: user name and image, post time,
 * text, location, like and comment counts, share data and a list of picture URLs. The content text
 * passes through MyStringUtils.unicodeToUtf8 before it is stored. Any exception ends parsing with
 * the posts already added.
 */
package gooogle.tian.yidiantong.model;

import gooogle.tian.yidiantong.bean.Hudong;
import gooogle.tian.yidiantong.util.MyStringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An item without an "img" array is kept, with no pictures.
 */
public class HudongModel {
	public List<Hudong> getList(String json){
		List<Hudong> t_hudongs=new ArrayList<Hudong>();
		try {
			JSONObject obj = new JSONObject(json);
			JSONArray ja = obj.optJSONArray("list");
			for (int i = 0; i < ja.length(); i++) {
				 Hudong tHudong = new Hudong();
				 // The cast throws ClassCastException for a non-object element, and the outer
				 // catch then returns the posts built so far.
				 JSONObject tobj= (JSONObject) ja.opt(i);
				tHudong.setId(tobj.optString("id"));
				tHudong.setAuthor(tobj.optString("username"));
				tHudong.setUrl(tobj.optString("userimg"));
				tHudong.setCtime(tobj.optLong("inputtime"));
				// unicodeToUtf8 takes upper- and lowercase hex digits, so the text keeps its case.
				tHudong.setDesc(MyStringUtils.unicodeToUtf8(tobj.optString("content")));
				tHudong.setLoc(tobj.optString("address"));
				tHudong.setZannum(tobj.optInt("top"));
				tHudong.setComnum(tobj.optInt("comment"));
				tHudong.setShareTxt(tobj.optString("share"));
				tHudong.setShareUrl(tobj.optString("share_url"));
				 JSONArray imgArr= tobj.optJSONArray("img");
				 List<String> imgs=new ArrayList<String>();
				 for (int j = 0; imgArr != null && j < imgArr.length(); j++) {
					 // An "img" element that is not an object makes optJSONObject return null and
					 // this call throw, which ends the whole parse with only the earlier posts
					 // kept.
					 String img=imgArr.optJSONObject(j).optString("url");
					 // Blank or whitespace-only URLs are dropped, so imgs may be shorter than
					 // imgArr.
					 if(img!=null&&!img.trim().equals("")){
						 imgs.add(img);
					 }
				}
				tHudong.setImgs(imgs);
				t_hudongs.add(tHudong);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
		}
		return t_hudongs;		
	}
}
