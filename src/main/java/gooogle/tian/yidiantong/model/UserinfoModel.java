/*
 * Copies a user's profile fields from one JSON object into a Userinfo, all as strings: uid, names,
 * picture, email, jifen, hd, dz, pl, zx, ts and jb.
 */
package gooogle.tian.yidiantong.model;

import gooogle.tian.yidiantong.bean.Userinfo;

import org.json.JSONException;
import org.json.JSONObject;

public class UserinfoModel {
	public Userinfo getUserinfo(String json){
		Userinfo bean=null;
		try {
			// The bean exists before parsing starts, so invalid JSON still returns an empty
			// Userinfo rather than the initial null.
			bean=new Userinfo();
			JSONObject obj=new JSONObject(json);
			bean.setUid(obj.optString("uid"));
			bean.setUsername(obj.optString("username"));
			bean.setNickname(obj.optString("nickname"));
			bean.setPicture(obj.optString("picture"));
			bean.setEmail(obj.optString("email"));
			bean.setJifen(obj.optString("jifen"));
			bean.setHd(obj.optString("hd"));
			bean.setDz(obj.optString("dz"));
			bean.setPl(obj.optString("pl"));
			bean.setZx(obj.optString("zx"));
			bean.setTs(obj.optString("ts"));
			bean.setJb(obj.optString("jb"));
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
		}
		return bean;
	}
}
