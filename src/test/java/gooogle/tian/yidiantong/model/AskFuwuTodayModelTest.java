/*
 * Checks three JSON readers on good and broken answers: asks in a list or alone, service items
 * from a bare array, and the single today item.
 */
package gooogle.tian.yidiantong.model;

import static org.junit.Assert.*;

import gooogle.tian.yidiantong.bean.Ask;
import gooogle.tian.yidiantong.bean.FuwuItem;
import gooogle.tian.yidiantong.bean.Today;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AskFuwuTodayModelTest {

	@Test
	public void askModel() {
		List<Ask> l = new AskModel().getList("{\"list\":[{\"id\":1,\"type\":\"咨询\",\"isreply\":\"未回复\"},{\"id\":2,\"num\":4}]}");
		assertEquals(2, l.size());
		// A missing num is read as the text "0", while the second ask's num 4 becomes "4".
		assertEquals("0", l.get(0).getWatched());
		assertEquals("未回复", l.get(0).isReply());
		assertEquals("4", l.get(1).getWatched());
		// An answer without a list, or one that is not JSON, gives an empty list rather than null
		// or an exception.
		assertTrue(new AskModel().getList("{\"status\":\"ERROR\"}").isEmpty());
		assertTrue(new AskModel().getList("<html>").isEmpty());
		Ask a = new AskModel().getAsk("{\"id\":7,\"name\":\"张三\",\"content\":\"c\"}");
		assertEquals("张三", a.getAname());
		assertEquals("0", a.getWatched());
		// Unreadable input still returns an Ask, only with its fields unset.
		assertNull(new AskModel().getAsk("oops").getTitle());
	}

	@Test
	public void fuwuitemModel() {
		// Items come from a bare array keyed with Id; a wrapped list object yields none.
		List<FuwuItem> l = new FuwuitemModel().getList("[{\"Id\":3,\"name\":\"公交\",\"url\":\"u\"}]");
		assertEquals(1, l.size());
		assertEquals("u", l.get(0).getUrl());
		assertTrue(new FuwuitemModel().getList("{\"list\":[]}").isEmpty());
	}

	@Test
	public void todayModel() {
		Today t = new TodayModel().getBean("{\"title\":\"t\",\"content\":\"<p>c</p>\"}");
		assertEquals("t", t.getTitle());
		assertEquals("<p>c</p>", t.getContent());
		// An empty answer gives empty strings, not null, for both title and content.
		t = new TodayModel().getBean("");
		assertEquals("", t.getTitle());
		assertEquals("", t.getContent());
	}
}
