/*
 * Maps one JSON object to a PaperDetail with lead title, title, content, time, voice and share
 * data, or returns null.
 */
package gooogle.tian.yidiantong.model;

import gooogle.tian.yidiantong.bean.PaperDetail;

import org.json.JSONException;
import org.json.JSONObject;

public class PaperDetailModel {
	public PaperDetail getDeatail(String t) {
		PaperDetail paper = null;
		try {
			JSONObject obj = new JSONObject(t);
			// A response that has an "error" key gives null, and so does unparsable text, so
			// callers must check for null before use.
			if (!obj.has("error")) {
				paper = new PaperDetail();
				paper.setLeadtitle(obj.optString("leadtitle"));
				paper.setTitle(obj.optString("title"));
				paper.setContent(obj.optString("content"));
				paper.setTime(obj.optString("time"));
				paper.setVoice(obj.optString("voice"));
				paper.setShareTxt(obj.optString("share"));
				paper.setShareUrl(obj.optString("share_url"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
		return paper;
	}
}
