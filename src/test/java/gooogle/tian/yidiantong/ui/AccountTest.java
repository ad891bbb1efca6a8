package gooogle.tian.yidiantong.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import gooogle.tian.sanxiayidiantong.R;
import gooogle.tian.yidiantong.ServerTestBase;
import gooogle.tian.yidiantong.util.LoginUtils;
import gooogle.tian.yidiantong.util.Urls;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ServerTestBase {

	/** 我的 logged out, then logged in: rows, clear cache, logout. */
	@Test
	public void myPage() throws Exception {
		// The controller is kept so the activity can be paused and resumed after the login below.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity a = c.get();
		settle();
		a.findViewById(R.id.btmLayou3).performClick();
		settle();
		// The tab's fragment is found by the tag built from the container id and the bottom
		// button's id.
		View v = a.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.container + ":" + R.id.btmLayou3).getView();
		// Logged out: the login row is shown and the logout button is hidden.
		assertEquals(View.VISIBLE, v.findViewById(R.id.loginLayout).getVisibility());
		assertEquals(View.GONE, v.findViewById(R.id.button3).getVisibility());
		assertOpens(a, v, R.id.button1, RegActivity.class);
		assertOpens(a, v, R.id.button2, LoginActivity.class);
		assertOpens(a, v, R.id.infoTv, LoginActivity.class);
		assertOpens(a, v, R.id.yaoqingTv, ShareMyappActivity.class);

		// Login is written straight into the stored session. The tab only reads it again when the
		// activity resumes, hence the pause and resume.
		login(a, "sid-zhangsan", "zhangsan", "");
		c.pause().resume();
		assertEquals("欢迎你  zhangsan", ((TextView) v.findViewById(R.id.nameTv)).getText().toString());
		assertEquals(View.GONE, v.findViewById(R.id.loginLayout).getVisibility());
		assertOpens(a, v, R.id.infoTv, UserinfoActivity.class);
		assertEquals("使用帮助", assertOpens(a, v, R.id.helpTv, WebViewActivity.class).getStringExtra("title"));
		// A file one folder below the cache directory shows that the clear reaches nested folders,
		// not just top-level files.
		File cached = new File(new File(a.getCacheDir(), "img"), "a.png");
		cached.getParentFile().mkdirs();
		cached.createNewFile();
		v.findViewById(R.id.clearTv).performClick();
		assertFalse(cached.exists());
		assertEquals("清空缓存中,请稍候~", ShadowToast.getTextOfLatestToast());

		// button3 is logout; it clears the session and brings the login row back at once, with no
		// resume needed.
		v.findViewById(R.id.button3).performClick();
		assertFalse(LoginUtils.isLogin(a));
		assertEquals(View.VISIBLE, v.findViewById(R.id.loginLayout).getVisibility());
		assertOpens(a, v, R.id.infoTv, LoginActivity.class);
	}

	/** Registration keeps the new user logged in; from the guide it goes on to the main screen. */
	@Test
	public void register() {
		// The first flag marks a registration started from the guide, which must open MainActivity
		// and finish.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), RegActivity.class).putExtra("first", true);
		RegActivity a = Robolectric.buildActivity(RegActivity.class, i).setup().get();
		a.findViewById(R.id.button1).performClick();
		// All three fields are empty, so the form is refused.
		assertEquals("请填写资料完整", ShadowToast.getTextOfLatestToast());
		fill(a, "wangwu", "111111", "13700000003");
		assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(LoginUtils.isLogin(a));
		assertEquals("wangwu", LoginUtils.getUserName(a));
		assertTrue(a.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		a = Robolectric.buildActivity(RegActivity.class).setup().get();
		fill(a, "zhangsan", "1", "13700000004");
		assertEquals("注册失败：用户名已存在", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
	}

	/** A leader's figures, 查看民意 and the rows; logout clears the session and opens login. */
	@Test
	public void userCentre() {
		// Leader "1" makes 查看民意 visible; an empty leader, as in the refused case, hides it.
		UserActivity a = centre("sid-liming", "liming", "1");
		assertEquals("liming    欢迎登陆", text(a, R.id.name));
		assertEquals("我的积分    50", text(a, R.id.jfTv));
		assertEquals("用户ID2", text(a, R.id.uidTv));
		assertEquals("3", text(a, R.id.hdTv));
		assertEquals(View.VISIBLE, a.findViewById(R.id.minyiLayout).getVisibility());
		assertEquals("查看民意", assertOpens(a, a.getWindow().getDecorView(), R.id.minyiLayout, WebViewActivity.class)
				.getStringExtra("title"));
		assertOpens(a, a.getWindow().getDecorView(), R.id.settingLayout, SettingActivity.class);
		a.findViewById(R.id.exitLayout).performClick();
		assertFalse(LoginUtils.isLogin(a));
		assertTrue(a.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	/** A session the server refuses shows its error; not a leader, no 查看民意. */
	@Test
	public void userCentreRefused() {
		UserActivity a = centre("sid-gone", "x", "");
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, a.findViewById(R.id.minyiLayout).getVisibility());
	}

	/** Sign from the user centre once a day. */
	@Test
	public void sign() {
		// Each test starts with fresh server data, so this first sign succeeds and the second one
		// on the same day is refused.
		UserActivity u = centre("sid-zhangsan", "zhangsan", "");
		SignActivity a = open(u, R.id.signTv, SignActivity.class);
		settle();
		assertEquals("zhangsan", text(a, R.id.name));
		assertEquals("签到成功", text(a, R.id.result));
		assertEquals("我的积分    25", text(a, R.id.jfTv));
		a = open(u, R.id.signTv, SignActivity.class);
		settle();
		assertEquals("今天已经签到过了", text(a, R.id.result));
	}

	/** The info screen shows what the user centre fetched; saving keeps the new nickname. */
	@Test
	public void editUserinfo() {
		// The profile fields come from what the user centre fetched before the row was clicked.
		UserinfoActivity a = open(centre("sid-zhangsan", "zhangsan", ""), R.id.userinfoLayout, UserinfoActivity.class);
		assertEquals("13800000001", text(a, R.id.phone));
		assertEquals("zhangsan@mail.example", text(a, R.id.email));
		((TextView) a.findViewById(R.id.nickname)).setText("老张");
		a.findViewById(R.id.apply).performClick();
		settle();
		assertEquals("恭喜您，修改成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		// Opening the centre again fetches the profile, so the stored nickname reflects what the
		// server saved.
		centre("sid-zhangsan", "zhangsan", "");
		assertEquals("老张", LoginUtils.getNickName(a));
	}

	/** Settings rows open find password and the web pages. */
	@Test
	public void settings() {
		SettingActivity a = open(centre("sid-zhangsan", "zhangsan", ""), R.id.settingLayout, SettingActivity.class);
		View v = a.getWindow().getDecorView();
		assertOpens(a, v, R.id.zhmmTv, FindPwdActivity.class);
		assertEquals(Urls.Setting_About, assertOpens(a, v, R.id.aboutTv, WebViewActivity.class).getStringExtra("url"));
		assertEquals("意见反馈", assertOpens(a, v, R.id.feedbackTv, WebViewActivity.class).getStringExtra("title"));
		assertEquals(Urls.Setting_Help, assertOpens(a, v, R.id.helpTv, WebViewActivity.class).getStringExtra("url"));
	}

	/** The invite page and its share. */
	@Test
	public void inviteFriends() {
		ShareMyappActivity a = open(centre("sid-zhangsan", "zhangsan", ""), R.id.shareLayout, ShareMyappActivity.class);
		// The trailing space is part of the title text.
		assertEquals("邀请好友 ", text(a, R.id.title));
		a.findViewById(R.id.share).performClick();
		// The share goes through a chooser, and the text is carried by the intent it wraps under
		// EXTRA_INTENT.
		Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("邀请好友 http://api.example:9999/index.php/account/friend", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	/**
	 * Writes the stored login fields directly, skipping the login screen. Leader "1" marks a
	 * leader and an empty string marks none.
	 */
	static void login(Context c, String sid, String name, String leader) {
		LoginUtils.setSession(c, sid);
		LoginUtils.setUserName(c, name);
		LoginUtils.setLeader(c, leader);
	}

	/**
	 * Logs in as given, opens the user centre and waits for its profile request to finish.
	 */
	private UserActivity centre(String sid, String name, String leader) {
		login(RuntimeEnvironment.getApplication(), sid, name, leader);
		UserActivity a = Robolectric.setupActivity(UserActivity.class);
		settle();
		return a;
	}

	/**
	 * getNextStartedActivity takes the oldest unread start off the queue, so it is called right
	 * after each click. If nothing started it returns null and the test fails.
	 */
	private static Intent assertOpens(Activity a, View v, int id, Class<?> cls) {
		v.findViewById(id).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return i;
	}

	/**
	 * The new activity is built from the very intent the click started, so its extras reach it.
	 */
	private static <T extends Activity> T open(Activity from, int id, Class<T> cls) {
		return Robolectric.buildActivity(cls, assertOpens(from, from.getWindow().getDecorView(), id, cls)).setup().get();
	}

	/**
	 * Fills the three fields, submits, then waits for the server's answer.
	 */
	private static void fill(RegActivity a, String user, String pwd, String phone) {
		((TextView) a.findViewById(R.id.user)).setText(user);
		((TextView) a.findViewById(R.id.pwd)).setText(pwd);
		((TextView) a.findViewById(R.id.phone)).setText(phone);
		a.findViewById(R.id.button1).performClick();
		settle();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
