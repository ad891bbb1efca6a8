package gooogle.tian.yidiantong.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gooogle.tian.yidiantong.bean.Zhuanti;
import gooogle.tian.yidiantong.bean.ZhuantiList;

import java.util.List;

import org.junit.Test;

public class ZhuantiModelTest {

	/** Topics: imgsrc becomes the picture, fortime a number; a broken entry stops at the items before it. */
	@Test
	public void topics() {
		List<Zhuanti> l = new ZhuantiModel().getList(
				"{\"list\":[{\"id\":401,\"imgsrc\":\"http://x/a.png\",\"fortime\":1714700000,\"desc\":\"三峡\"},7,{\"id\":402}]}");
		// The 7 ends the parse, so id 402 is dropped.
		assertEquals(1, l.size());
		// The numeric id 401 reads as the string "401".
		assertEquals("401", l.get(0).getId());
		assertEquals("http://x/a.png", l.get(0).getImg());
		// Here fortime is read as a long; in ZhuantiList it stays text.
		assertEquals(1714700000L, l.get(0).getFortime());
		assertTrue(new ZhuantiModel().getList("<html>").isEmpty());
		assertTrue(new ZhuantiModel().getList("{\"status\":\"ERROR\"}").isEmpty());
	}

	/** A topic's news: comment and top kept as text; broken answers give an empty list. */
	@Test
	public void topicNews() {
		List<ZhuantiList> l = new ZhuantiListModel().getList(
				"{\"list\":[{\"id\":101,\"title\":\"大坝\",\"fortime\":1714720000,\"comment\":2,\"top\":12}]}");
		assertEquals("101", l.get(0).getId());
		assertEquals("大坝", l.get(0).getTitle());
		// fortime stays text: "1714720000".
		assertEquals("1714720000", l.get(0).getFortime());
		assertEquals("12", l.get(0).getTop());
		assertTrue(new ZhuantiListModel().getList("").isEmpty());
		assertTrue(new ZhuantiListModel().getList("{}").isEmpty());
	}
}
