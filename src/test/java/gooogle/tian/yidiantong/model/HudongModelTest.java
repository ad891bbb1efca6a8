package gooogle.tian.yidiantong.model;

import static org.junit.Assert.*;

import gooogle.tian.yidiantong.bean.Hudong;
import gooogle.tian.yidiantong.util.MyStringUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class HudongModelTest {

	/** pictures without urls are left out; a post without pictures (or no "img" at all) stays, with none; escapes are decoded */
	@Test
	public void picturesAndEscapes() {
		List<Hudong> l = new HudongModel().getList("{\"list\":["
				+ "{\"id\":\"1\",\"content\":\"\\\\u6C5F\\\\u8fb9\",\"img\":[{\"url\":\"\"},{\"url\":\" \"},{\"url\":\"http://h/p.png\"}]},"
				+ "{\"id\":\"3\",\"content\":\"晴\"},"
				+ "{\"id\":\"2\",\"content\":\"雨\",\"img\":[]}]}");
		assertEquals(3, l.size());
		assertEquals("江边", l.get(0).getDesc());
		assertEquals(Arrays.asList("http://h/p.png"), l.get(0).getImgs());
		assertEquals(Collections.emptyList(), l.get(1).getImgs());
		// Order is kept: id 2 stays after id 3.
		assertEquals("2", l.get(2).getId());
		assertEquals(Collections.emptyList(), l.get(2).getImgs());
	}

	/** only a backslash, u and four hex digits is an escape; anything else is kept as it is */
	@Test
	public void unicodeToUtf8() {
		assertEquals("a你b好", MyStringUtils.unicodeToUtf8("a\\u4f60b\\u597d"));
		assertEquals("\\u4g60 c:\\path \\u12", MyStringUtils.unicodeToUtf8("\\u4g60 c:\\path \\u12"));
	}
}
