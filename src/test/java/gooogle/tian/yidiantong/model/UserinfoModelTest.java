package gooogle.tian.yidiantong.model;

import static org.junit.Assert.*;

import gooogle.tian.yidiantong.bean.Userinfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserinfoModelTest {

	/** Numbers come back as the server's text, missing keys empty; a broken answer still gives a bean. */
	@Test
	public void parses() {
		Userinfo u = new UserinfoModel().getUserinfo("{\"uid\":2,\"username\":\"liming\",\"jifen\":50}");
		// uid 2 and jifen 50 are JSON numbers but are read back as strings.
		assertEquals("2", u.getUid());
		assertEquals("50", u.getJifen());
		// A missing key reads as "", not null.
		assertEquals("", u.getHd());
		u = new UserinfoModel().getUserinfo("<html>");
		assertNotNull(u);
		// HTML still gives a bean, but its fields stay null, unlike missing keys, which read as
		// empty.
		assertNull(u.getUsername());
	}
}
