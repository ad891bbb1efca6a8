package gooogle.tian.yidiantong.util;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class DateUtilsTest {

	private static String ago(long seconds) {
		return DateUtils.getStandardDate(System.currentTimeMillis() / 1000 - seconds);
	}

	/** Each range of getStandardDate; from twelve months on a time prints its own date, without 前. */
	@Test
	public void ranges() {
		assertEquals("刚刚", ago(0));
		assertEquals("30秒前", ago(30));
		assertEquals("11分钟前", ago(630));
		assertEquals("3个小时前", ago(9000));
		assertEquals("3天前", ago(302400));
		assertEquals("3个月前", ago(75 * 86400));
		for (long days : new long[] { 400, 340 }) {
			long old = System.currentTimeMillis() / 1000 - days * 86400L;
			assertEquals(new SimpleDateFormat("yyyy.M.d H:m").format(new Date(old * 1000)),
					DateUtils.getStandardDate(old));
		}
	}
}
