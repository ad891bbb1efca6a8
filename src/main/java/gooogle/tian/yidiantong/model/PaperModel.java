/*
 * Turns JSON into Paper and PaperItem beans. getPaperList and getTPaperList read a top-level array
 * of papers, each with id, paperid, verorder, name and a nested "list" of items. getPaperItemList
 * reads a single object whose "list" holds one paper's items. Every PaperItem takes its paper id
 * from the enclosing object's "id", not from the item.
 */
package gooogle.tian.yidiantong.model;

import gooogle.tian.yidiantong.bean.Paper;
import gooogle.tian.yidiantong.bean.PaperItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaperModel {

	public List<Paper> getPaperList(String t) {
		List<Paper> papers = new ArrayList<Paper>();
		try {
			JSONArray ja = new JSONArray(t);
			JSONObject obj;
			// A failure in any paper ends the loop; papers finished before it stay in the result.
			// The failing paper is discarded, because it is added only after its items.
			for (int i = 0; i < ja.length(); i++) {
				Paper paper = new Paper();
				obj = ja.optJSONObject(i);
				paper.setId(obj.optString("id"));
				paper.setPaperid(obj.optString("paperid"));
				paper.setVerorder(obj.optString("verorder"));
				paper.setName(obj.optString("name"));
				List<PaperItem> items = new ArrayList<PaperItem>();
				JSONArray sja = obj.optJSONArray("list");
				JSONObject sobj;
				// A paper with no "list" array is kept without items.
				for (int j = 0; sja != null && j < sja.length(); j++) {
					PaperItem item = new PaperItem();
					sobj = sja.optJSONObject(j);
					item.setId(sobj.optString("id"));
					// obj is the enclosing paper here, so each item's paperId equals the paper's
					// "id", not its "paperid".
					item.setPaperId(obj.optString("id"));
					item.setTitle(sobj.optString("title"));
					items.add(item);
				}
				paper.setItems(items);
				papers.add(paper);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
		return papers;
	}
	/**
	 * The whole text is one paper object, and its "id" becomes each item's paperId. A missing
	 * "list" leaves sja null, the loop header throws, and the empty list is returned with nothing
	 * printed.
	 */
	public List<PaperItem> getPaperItemList(String t) {
		List<PaperItem> items = new ArrayList<PaperItem>();
		try {
			JSONObject obj = new JSONObject(t);
			JSONArray sja = obj.optJSONArray("list");
			JSONObject sobj;
			for (int j = 0; j < sja.length(); j++) {
				PaperItem item = new PaperItem();
				sobj = sja.optJSONObject(j);
				item.setId(sobj.optString("id"));
				item.setPaperId(obj.optString("id"));
				item.setTitle(sobj.optString("title"));
				items.add(item);
			}
		} catch (Exception e) {
		}
		return items;
	}
	/**
	 * Same mapping as getPaperList, except every exception is swallowed silently without a stack
	 * trace; a paper with no "list" array is kept without items here too.
	 */
	public List<Paper> getTPaperList(String t) {
		List<Paper> papers = new ArrayList<Paper>();
		try {
			JSONArray ja = new JSONArray(t);
			JSONObject obj;
			for (int i = 0; i < ja.length(); i++) {
				Paper paper = new Paper();
				obj = ja.optJSONObject(i);
				paper.setId(obj.optString("id"));
				paper.setPaperid(obj.optString("paperid"));
				paper.setVerorder(obj.optString("verorder"));
				paper.setName(obj.optString("name"));
				List<PaperItem> items = new ArrayList<PaperItem>();
				JSONArray sja = obj.optJSONArray("list");
				JSONObject sobj;
				for (int j = 0; sja != null && j < sja.length(); j++) {
					PaperItem item = new PaperItem();
					sobj = sja.optJSONObject(j);
					item.setId(sobj.optString("id"));
					item.setPaperId(obj.optString("id"));
					item.setTitle(sobj.optString("title"));
					items.add(item);
				}
				paper.setItems(items);
				// The paper is added only after its items, so a paper whose items fail midway is
				// left out.
				papers.add(paper);
			}
		} catch (Exception e) {
		}
		return papers;
	}
}
