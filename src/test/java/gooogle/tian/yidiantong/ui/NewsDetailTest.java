/*
 * Robolectric tests for how news opens from the home list, the news detail screen and the comment
 * screen, with ServerTestBase's settle() run after each action before anything is asserted. A user
 * is logged in by storing a session through LoginUtils, and only the tests or steps that call
 * login() have one. That lets the same screen be checked twice: once sending the user to
 * LoginActivity, and once doing the action. Counts travel between the detail and comment screens
 * as string extras on the way in and int extras in the result.
 */
package gooogle.tian.yidiantong.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gooogle.tian.sanxiayidiantong.R;
import gooogle.tian.yidiantong.LocationApplication;
import gooogle.tian.yidiantong.ServerTestBase;
import gooogle.tian.yidiantong.util.DateUtils;
import gooogle.tian.yidiantong.util.LoginUtils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest extends ServerTestBase {

	/**
	 * The openNews link assertion expects this session value as the sessionid parameter.
	 * commentRules relies on its user having already posted the repeated text.
	 */
	private static void login() {
		LoginUtils.setSession(RuntimeEnvironment.getApplication(), "sid-zhangsan");
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the newest popup the application has shown, so call it right after the click that
	 * opens the box; a later popup replaces it.
	 */
	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/**
	 * Settles after every click so the assertions that follow see the screen's response.
	 */
	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		settle();
	}

	/**
	 * Starts the comment screen with 3 comments and 12 zan, the numbers comments() and
	 * commentRules() count from.
	 */
	private static Intent commentsIntent() {
		return new Intent(RuntimeEnvironment.getApplication(), NewsCommentActivity.class).putExtra("id", "101")
				.putExtra("title", "三峡大坝迎来旅游旺季").putExtra("comments", "3").putExtra("zan", "12")
				.putExtra("url", "分享文字").putExtra("shareUrl", "http://news.example:9999/share/news/101");
	}

	/** A news of type 0-2 opens the detail; another type opens its link with the session parameters. */
	@Test
	public void openNews() {
		// Latitude, longitude and device id are set because they end up as parameters on the
		// opened link.
		login();
		LocationApplication app = (LocationApplication) RuntimeEnvironment.getApplication();
		app.setLat(30.7);
		app.setLongt(111.3);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860001");
		MainActivity a = Robolectric.setupActivity(MainActivity.class);
		settle();
		PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.tugouLists);
		ListView lv = ptr.getRefreshableView();
		// 首页：列表头和滚动图占前两行
		lv.performItemClick(null, 2, 0);
		// getNextStartedActivity removes the intent it returns, so each later call sees only the
		// next start.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("101", i.getStringExtra("id"));
		// 104（类型 3）和 105（类型 4，链接已带参数）打开链接
		String[] urls = { "http://cdn.example/app/yejing.html?sessionid", "http://cdn.example/app/jiancha.html?from=app&sessionid" };
		for (int k = 0; k < urls.length; k++) {
			// Position 2 is the first news row, 101, so 2 + 3 + k skips 101 to 103: k = 0 taps 104
			// and k = 1 taps 105.
			lv.performItemClick(null, 2 + 3 + k, 0);
			i = shadowOf(a).getNextStartedActivity();
			assertEquals(WebViewActivity.class.getName(), i.getComponent().getClassName());
			// The session, imei, latitude and longitude are joined after each link's existing
			// query. For k = 1 the expected url is
			// "...jiancha.html?from=app&sessionid=sid-zhangsan&imei=860001&latitude=30.7&longitude=111.3".
			assertEquals(urls[k] + "=sid-zhangsan&imei=860001&latitude=30.7&longitude=111.3", i.getStringExtra("url"));
		}
	}

	/** The detail shows the news; zan (login first), share, and comments whose counts come back. */
	@Test
	public void newsDetail() {
		// Only the id is passed; title, source, time, body and counts all come from the load.
		Intent start = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("id", "101");
		NewsDetailActivity a = Robolectric.buildActivity(NewsDetailActivity.class, start).setup().get();
		settle();
		assertEquals("三峡大坝迎来旅游旺季", text(a, R.id.title));
		assertEquals("三峡日报", text(a, R.id.source));
		// The expected time is built by DateUtils.getStandardDate from the stamp 1714720000, not
		// written as a fixed string.
		assertEquals(DateUtils.getStandardDate(1714720000L), text(a, R.id.time));
		assertTrue(shadowOf((WebView) a.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data.contains("三峡大坝景区"));
		assertEquals("3", text(a, R.id.comments));
		assertEquals("12", text(a, R.id.zan));

		// No session is stored yet, so the first zan tap opens LoginActivity. After login() the
		// second tap succeeds and raises 12 to 13.
		click(a, R.id.zanLayout);
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		login();
		click(a, R.id.zanLayout);
		assertEquals("点赞成功，谢谢您的支持~", ShadowToast.getTextOfLatestToast());
		assertEquals("13", text(a, R.id.zan));

		click(a, R.id.share);
		// The share tap starts a chooser, and the text intent sits inside it under EXTRA_INTENT.
		Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("三峡大坝迎来旅游旺季 http://news.example:9999/share/news/101", send.getStringExtra(Intent.EXTRA_TEXT));

		click(a, R.id.commentsLayout);
		Intent c = shadowOf(a).getNextStartedActivity();
		assertEquals(NewsCommentActivity.class.getName(), c.getComponent().getClassName());
		// The comment screen gets the zan count after the like (13), not the starting 12.
		assertEquals("13", c.getStringExtra("zan"));
		assertEquals("3", c.getStringExtra("comments"));
		assertEquals("http://news.example:9999/share/news/101", c.getStringExtra("shareUrl"));
		// The returned ints, zan 14 and com 4, replace both shown counts.
		shadowOf(a).receiveResult(c, Activity.RESULT_OK, new Intent().putExtra("zan", 14).putExtra("com", 4));
		assertEquals("14", text(a, R.id.zan));
		assertEquals("4", text(a, R.id.comments));
	}

	/** The list, an anonymous comment, zan, share, and back hands the counts back. */
	@Test
	public void comments() {
		login();
		NewsCommentActivity a = Robolectric.buildActivity(NewsCommentActivity.class, commentsIntent()).setup().get();
		settle();
		ListView lv = ((PullToRefreshListView) a.findViewById(R.id.tugouLists)).getRefreshableView();
		// Header and footer rows are subtracted so only the three comment rows are counted.
		assertEquals(3, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());

		click(a, R.id.commentsLayout);
		View box = popup().getContentView();
		((EditText) box.findViewById(R.id.commentEt)).setText("写得好");
		((CheckBox) box.findViewById(R.id.checkBox1)).setChecked(true);
		// With checkBox1 checked, the new comment shows the anonymous name in the first row after
		// the headers, and the count goes from 3 to 4.
		box.findViewById(R.id.add).performClick();
		settle();
		assertEquals("恭喜您，发布成功~", ShadowToast.getTextOfLatestToast());
		assertEquals("4", text(a, R.id.textView2));
		assertEquals("匿名用户", ((TextView) lv.getChildAt(lv.getHeaderViewsCount()).findViewById(R.id.name)).getText());

		click(a, R.id.zanLayout);
		// The like's toast is checked only after the main looper is moved two seconds ahead.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("点赞成功，谢谢您的支持~", ShadowToast.getTextOfLatestToast());

		click(a, R.id.share);
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());

		click(a, R.id.leftback);
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// Leaving hands back the comment count after one post (4) and a zan count of 12.
		assertEquals(4, shadowOf(a).getResultIntent().getIntExtra("com", -1));
		assertEquals(12, shadowOf(a).getResultIntent().getIntExtra("zan", -1));
	}

	/** Login first; empty text is not sent; the draft is kept when the box closes; a repeat gets 202. */
	@Test
	public void commentRules() {
		NewsCommentActivity a = Robolectric.buildActivity(NewsCommentActivity.class, commentsIntent()).setup().get();
		settle();
		click(a, R.id.commentsLayout);
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		login();

		click(a, R.id.commentsLayout);
		PopupWindow pop = popup();
		// An empty box is not sent: the popup stays open and the count stays 3.
		pop.getContentView().findViewById(R.id.add).performClick();
		settle();
		assertTrue(pop.isShowing());
		((EditText) pop.getContentView().findViewById(R.id.commentEt)).setText("景色真美，值得一去。");
		pop.getContentView().findViewById(R.id.close).performClick();
		assertFalse(pop.isShowing());

		// Reopening the box shows the text typed before it was closed.
		click(a, R.id.commentsLayout);
		pop = popup();
		EditText et = (EditText) pop.getContentView().findViewById(R.id.commentEt);
		assertEquals("景色真美，值得一去。", et.getText().toString());
		// 张三已在 101 下发过这句
		pop.getContentView().findViewById(R.id.add).performClick();
		settle();
		assertEquals("请不要重复发布相同内容~", ShadowToast.getTextOfLatestToast());
		assertEquals("3", text(a, R.id.textView2));
	}
}
