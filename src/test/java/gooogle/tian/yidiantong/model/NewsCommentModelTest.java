package gooogle.tian.yidiantong.model;

import static org.junit.Assert.*;

import gooogle.tian.yidiantong.bean.Comment;
import gooogle.tian.yidiantong.bean.News;

import java.util.List;

import org.junit.Test;

public class NewsCommentModelTest {

	/** The wrapped list keeps the link and drops blank pictures; an item without img is kept without pictures. */
	@Test
	public void newsWrappedList() {
		List<News> l = new NewsModel().getList("{\"list\":["
				+ "{\"id\":\"1\",\"title\":\"a\",\"fortime\":100,\"type\":\"5\",\"link\":\"http://x.example/a\","
				+ "\"img\":[{\"url\":\"http://x.example/1.png\"},{\"url\":\" \"}]},"
				+ "{\"id\":\"2\",\"title\":\"b\"},{\"id\":\"3\",\"img\":[]}]}");
		assertEquals(3, l.size());
		// An item without img gets an empty list, not null.
		assertTrue(l.get(1).getImg().isEmpty());
		assertEquals("http://x.example/a", l.get(0).getLink());
		// The " " url is dropped, which leaves one picture.
		assertEquals(1, l.get(0).getImg().size());
		assertTrue(new NewsModel().getList("[]").isEmpty());
	}

	/** The bare array form reads the same fields but not the link. */
	@Test
	public void newsBareArray() {
		List<News> l = new NewsModel().getListArray("[{\"id\":\"7\",\"type\":\"1\",\"link\":\"http://x.example/a\","
				+ "\"img\":[{\"url\":\"http://x.example/1.png\"}]}]");
		assertEquals("7", l.get(0).getId());
		assertEquals("1", l.get(0).getType());
		// getListArray does not read link, so it stays null.
		assertNull(l.get(0).getLink());
		assertEquals(1, l.get(0).getImg().size());
		// A wrapped object given to the array reader yields nothing.
		assertTrue(new NewsModel().getListArray("{\"list\":[]}").isEmpty());
	}

	/** Comments: username is the author, a missing time is 0; a non-object entry ends the parse; no list, none. */
	@Test
	public void comments() {
		List<Comment> l = new CommentModel().getComments("{\"list\":[{\"id\":\"9\",\"content\":\"c\",\"username\":\"u\"},"
				+ "\"x\",{\"id\":\"10\"}]}");
		// The string "x" stops the parse, so id 10 after it is lost and only id 9 remains.
		assertEquals(1, l.size());
		assertEquals("u", l.get(0).getAuthor());
		// A missing time reads as 0.
		assertEquals(0, l.get(0).getTimes());
		assertTrue(new CommentModel().getComments("{\"status\":\"ERROR\"}").isEmpty());
	}
}
