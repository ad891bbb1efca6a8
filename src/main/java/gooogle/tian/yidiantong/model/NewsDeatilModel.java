/*
 * Maps one JSON object to a NewsDetail holding title, video and voice URLs, time, source, comment
 * and top as strings, content, numeric type and share fields.
 */
package gooogle.tian.yidiantong.model;

import gooogle.tian.yidiantong.bean.NewsDetail;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsDeatilModel {
	public NewsDetail getDetail(String json){
		// Created before parsing, so invalid JSON yields an empty NewsDetail rather than null.
		NewsDetail news=new NewsDetail();
		try {
			JSONObject obj=new JSONObject(json);
			news.setId(obj.optString("id"));
			news.setTitle(obj.optString("title"));
			news.setVideo(obj.optString("videourl"));
			// fortime is read as a long; a missing or non-numeric value gives 0.
			news.setFortime(obj.optLong("fortime"));
			news.setSource(obj.optString("source"));
			news.setComment(obj.optString("comment"));
			news.setContent(obj.optString("content"));
			news.setVoice(obj.optString("voice"));
			news.setTop(obj.optString("top"));
			news.setType(obj.optInt("type"));
			news.setShare(obj.optString("share"));
			news.setShareUrl(obj.optString("share_url"));
			news.setShareImg(obj.optString("share_img"));
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
		}
		return news;
	}
}
