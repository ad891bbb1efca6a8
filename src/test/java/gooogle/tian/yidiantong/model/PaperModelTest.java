/*
 * Feeds good JSON and broken answers to three paper readers: page items, an issue with its pages,
 * and one article. The checks show which broken cases give an empty list and which give null.
 */
package gooogle.tian.yidiantong.model;

import static org.junit.Assert.*;

import gooogle.tian.yidiantong.bean.PaperDetail;
import gooogle.tian.yidiantong.bean.PaperItem;
import gooogle.tian.yidiantong.bean.PapernewsT;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The paper models on good and broken answers. */
@RunWith(RobolectricTestRunner.class)
public class PaperModelTest {

	@Test
	public void pageItems() {
		List<PaperItem> items = new PaperModel().getPaperItemList("{\"id\":\"501\",\"list\":[{\"id\":\"601\",\"title\":\"甲\"},{\"id\":\"602\",\"title\":\"乙\"}]}");
		assertEquals(2, items.size());
		assertEquals("602", items.get(1).getId());
		assertEquals("乙", items.get(1).getTitle());
		// A page without a list, or HTML in place of JSON, gives an empty list rather than null.
		assertTrue(new PaperModel().getPaperItemList("{\"id\":\"501\"}").isEmpty());
		assertTrue(new PaperModel().getPaperItemList("<html>").isEmpty());
	}

	@Test
	public void issue() {
		// Here id is a number, while the page ids inside the list are text.
		PapernewsT t = new PaperTModel().getPaperT("{\"id\":501,\"fortime\":\"2024-05-03\",\"list\":[{\"id\":\"5011\",\"vername\":\"要闻\",\"verorder\":\"1\",\"imgsrc\":\"http://x/p1.jpg\"}]}");
		assertEquals(501, t.getId());
		assertEquals("要闻", t.getNews().get(0).getVername());
		// Each page's imgsrc is returned as its url.
		assertEquals("http://x/p1.jpg", t.getNews().get(0).getUrl());
		// 当天没有报纸、id 为 0、不是 JSON：都没有刊期
		assertNull(new PaperTModel().getPaperT("{}"));
		// An id of 0 counts as no issue, even though the list key is present.
		assertNull(new PaperTModel().getPaperT("{\"id\":0,\"list\":[]}"));
		assertNull(new PaperTModel().getPaperT("<html>"));
	}

	@Test
	public void article() {
		PaperDetail d = new PaperDetailModel().getDeatail("{\"leadtitle\":\"引\",\"title\":\"题\",\"content\":\"<p>文</p>\",\"time\":\"2024-05-03\",\"share\":\"分享\",\"share_url\":\"http://x/s\"}");
		assertEquals("题", d.getTitle());
		// The share and share_url keys come back as the share text and the share url.
		assertEquals("分享", d.getShareTxt());
		assertEquals("http://x/s", d.getShareUrl());
		// An answer carrying an error key instead of an article gives null, as does input that is
		// not JSON.
		assertNull(new PaperDetailModel().getDeatail("{\"error\":\"文章不存在\"}"));
		assertNull(new PaperDetailModel().getDeatail("<html>"));
	}
}
