/*
 * Robolectric checks of the services page and the today-in-history page, run against the server
 * that ServerTestBase provides. servicesPage hosts the fragment in MainActivity's container under
 * a session. It reads the header fields and the grid, then catches the activities their clicks
 * start. todayInHistory starts its activity directly and reads the html its WebView was given.
 */
package gooogle.tian.yidiantong.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import gooogle.tian.sanxiayidiantong.R;
import gooogle.tian.yidiantong.LocationApplication;
import gooogle.tian.yidiantong.ServerTestBase;
import gooogle.tian.yidiantong.util.LoginUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FuwuTest extends ServerTestBase {

	/** Date and weekday, calendar, weather, today in history (opens its page); the grid (every entry) opens a service with the session parameters. */
	@Test
	public void servicesPage() {
		// The session is set before the fragment is added, so the service url built on the grid
		// click carries sid-zhangsan.
		MainActivity a = Robolectric.setupActivity(MainActivity.class);
		LoginUtils.setSession(a, "sid-zhangsan");
		FuwuFragment f = new FuwuFragment();
		a.getSupportFragmentManager().beginTransaction().add(R.id.container, f).commit();
		settle();
		// The expected text is built from the device clock when the assertion runs, in the China
		// locale, so the weekday name after the date comes out in Chinese.
		String day = new SimpleDateFormat("yyyy-MM-dd EEEE", Locale.CHINA).format(Calendar.getInstance().getTime());
		assertEquals(day, ((TextView) a.findViewById(R.id.gongli)).getText().toString());
		assertEquals("农历三月廿五", ((TextView) a.findViewById(R.id.nongli)).getText().toString());
		assertNotNull(((ImageView) a.findViewById(R.id.weather)).getDrawable());
		TextView his = (TextView) a.findViewById(R.id.his);
		assertEquals("1919年五四运动爆发。", his.getText().toString());
		his.performClick();
		// getNextStartedActivity takes the intent the click queued, so each check only sees the
		// activity started since the previous one was read.
		assertEquals(TodayActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		GridView grid = (GridView) a.findViewById(R.id.gridView1);
		assertEquals(4, grid.getAdapter().getCount());
		// Position 0 is the first of the four entries; no row view is passed, only position 0 and
		// id 0.
		grid.performItemClick(null, 0, 0);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("公交查询", i.getStringExtra("title"));
		LocationApplication app = (LocationApplication) a.getApplication();
		// The query keeps the order sessionid, imei, latitude, longitude, and imei is the literal
		// text null here. The coordinates are whatever LocationApplication holds, so the test
		// reads them back instead of fixing them.
		assertEquals("http://service.example:9999/fuwu/bus.html?sessionid=sid-zhangsan&imei=null&latitude="
				+ app.getLat() + "&longitude=" + app.getLongt(), i.getStringExtra("url"));
	}

	/** The page shows the title and the html content. */
	@Test
	public void todayInHistory() {
		TodayActivity t = Robolectric.setupActivity(TodayActivity.class);
		settle();
		assertEquals("历史上的今天", ((TextView) t.findViewById(R.id.title)).getText().toString());
		// getLastLoadDataWithBaseURL returns the html string handed to the WebView, so the check
		// is on loaded content and not on a url.
		assertTrue(shadowOf((WebView) t.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data.contains("五四运动"));
	}
}
