/*
 * Robolectric tests of MainActivity's start and navigation against the stub server. start() builds
 * the activity and settles, and the helpers reach the bottom tabs' fragments and 资讯's news tabs by
 * the pager tags FragmentPagerAdapter gives them. Colours and background resources show which
 * bottom tab is selected. Version checks go through the static LocationApplication.versionCode,
 * and one test restarts the stub server on a copy of its data to make an update forced.
 */
package gooogle.tian.yidiantong.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import gooogle.tian.sanxiayidiantong.R;
import gooogle.tian.yidiantong.LocationApplication;
import gooogle.tian.yidiantong.ServerTestBase;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServerTestBase {
	/**
	 * Text colours of a selected (BLUE) and an unselected (GREY) bottom tab.
	 */
	static final int BLUE = Color.parseColor("#2181cb"), GREY = Color.parseColor("#747474");
	/**
	 * The news types in the order the stub server lists them; index k is tab k of 资讯's indicator.
	 */
	static final List<String> SERVER_TYPES = Arrays.asList("首页", "宜昌", "时政", "社会", "快评", "视频", "日报", "商报");

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The application starts, the tab bar shows 资讯 selected and the news tabs from the server. */
	@Test
	public void startShowsNewsTab() {
		MainActivity a = start();
		// The app reports version a_34, below the server's 35, which is why the update dialog
		// appears.
		assertEquals("a_34", LocationApplication.versionCode);
		assertEquals(R.drawable.zixun02, icon(a, R.id.btmImg0));
		assertEquals(BLUE, color(a, R.id.btmTv0));
		assertEquals(GREY, color(a, R.id.btmTv3));
		assertTrue(page(a, R.id.btmLayou0) instanceof ZixunFragment);
		assertEquals(SERVER_TYPES, tabTitles(a));
	}

	/** A newer version shows 版本升级 with its text and 取消; 确定 opens its url. */
	@Test
	public void newerVersionOffersUpdate() {
		MainActivity a = start();
		AlertDialog d = dialog("版本升级");
		assertEquals("新版本35：修复已知问题，新增报纸往期查看。", shadowOf(d).getMessage().toString());
		// An update that is not forced keeps 取消, the negative button, visible.
		assertEquals(View.VISIBLE, d.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("http://update.example/app/yidiantong-35.apk", i.getDataString());
	}

	/** The current version gets no dialog; a forced update (shouldbe 1) has no 取消. */
	@Test
	public void updateBranches() throws Exception {
		// With a_35 the app is already at the server's version, so no dialog is shown.
		LocationApplication.versionCode = "a_35";
		start();
		assertNull(dialog("版本升级"));

		// the server's version record made forced
		server.stop();
		File dir = tmp.newFolder();
		String data = new String(Files.readAllBytes(new File("stubs/server/data.json").toPath()), StandardCharsets.UTF_8);
		// The replace depends on the exact text "shouldbe": 0 with one space; if the data file is
		// written another way nothing changes and the forced check below fails.
		Files.write(new File(dir, "data.json").toPath(), data.replace("\"shouldbe\": 0", "\"shouldbe\": 1").getBytes(StandardCharsets.UTF_8));
		server = new StubServer(dir, 0);
		// The proxy port now points at the new server, so the next start reads the forced record.
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		// Set back below 35, or the second start would not offer any update.
		LocationApplication.versionCode = "a_34";
		start();
		AlertDialog d = dialog("版本升级");
		assertEquals(View.VISIBLE, d.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
		// A forced update hides 取消, so the user can only accept.
		assertEquals(View.GONE, d.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
	}

	/** Types kept and broadcast; a type with a url is a web page; 日报 and 商报 hide the tab bar. */
	@Test
	public void typesBuildTabsAndPapersHideBar() {
		MainActivity a = start();
		String kept = a.getSharedPreferences("xfyy", Context.MODE_PRIVATE).getString("types", "");
		// The server's types are kept as JSON under "types" in the xfyy preferences; 快评 keeps its
		// url, which is why it becomes a web page.
		assertTrue(kept, kept.contains("\"typename\":\"快评\",\"url\":\"http://cdn.example/app/kuaiping.html\""));
		boolean sent = false;
		for (Intent i : shadowOf(a.getApplication()).getBroadcastIntents()) {
			// Scans every broadcast the application sent, so the check passes whatever other
			// broadcasts went out.
			sent |= "gooogle.tian.yidiantong.ui.types".equals(i.getAction());
		}
		assertTrue(sent);
		assertTrue(newsPage(a, 0) instanceof NewsFragment);
		// Tab 4 is 快评, the type with a url.
		assertTrue(newsPage(a, 4) instanceof WebViewFragment);
		View bottom = a.findViewById(R.id.bottom);
		// Taps alternate between paper and non-paper types (日报, 首页, 商报, 视频), so the bar is checked
		// to hide and to come back.
		int[] taps = { 6, 0, 7, 5 };
		int[] shown = { View.GONE, View.VISIBLE, View.GONE, View.VISIBLE };
		for (int k = 0; k < taps.length; k++) {
			tabs(a).getChildAt(taps[k]).performClick();
			settle();
			// The message is the tapped type's name.
			assertEquals(SERVER_TYPES.get(taps[k]), shown[k], bottom.getVisibility());
		}
	}

	/** A saved order of types wins over the server's list. */
	@Test
	public void savedSelectionWins() {
		RuntimeEnvironment.getApplication().getSharedPreferences("xfyy", Context.MODE_PRIVATE).edit()
				.putString("types-selected", "[{\"id\":13,\"typename\":\"商报\"},{\"id\":0,\"typename\":\"首页\"}]").commit();
		MainActivity a = start();
		// Only the two saved types appear, in their saved order with 商报 first, not the server's
		// full list.
		assertEquals(Arrays.asList("商报", "首页"), tabTitles(a));
	}

	/** Each bottom tab shows its page alone, with its title, icon and colour; 资讯 comes back. */
	@Test
	public void bottomTabsShowTheirPages() {
		MainActivity a = start();
		// Each row lists a tab's layout, icon view, text view and the drawable its icon shows when
		// selected.
		int[][] tabs = { { R.id.btmLayou1, R.id.btmImg1, R.id.btmTv1, R.drawable.minyitong02 },
				{ R.id.btmLayouZb, R.id.btmImgZb, R.id.btmTvZb, R.drawable.rmt01 },
				{ R.id.btmLayou2, R.id.btmImg2, R.id.btmTv2, R.drawable.smyj02 },
				{ R.id.btmLayou3, R.id.btmImg3, R.id.btmTv3, R.drawable.wode02 } };
		Class<?>[] pages = { MytFragment.class, WeiboFragment.class, DubaoFragment.class, UserFragment.class };
		String[] titles = { "民意通", "融媒体", "市民e家" };
		String[] urls = { "http://feedback.example/", "http://cdn.example/app/rmt.html", "http://cdn.example/app/smej.html" };
		for (int k = 0; k < tabs.length; k++) {
			a.findViewById(tabs[k][0]).performClick();
			settle();
			Fragment f = page(a, tabs[k][0]);
			assertTrue(pages[k].isInstance(f));
			assertTrue(f.getView().isShown());
			// Only the first three tabs are web pages with a title and url; the user tab is
			// checked for its class, icon and colour alone.
			if (k < titles.length) {
				assertEquals(titles[k], ((TextView) f.getView().findViewById(R.id.title)).getText().toString());
				assertEquals(urls[k], shadowOf((WebView) f.getView().findViewById(R.id.webView1)).getLastLoadedUrl());
			}
			assertEquals(tabs[k][3], icon(a, tabs[k][1]));
			assertEquals(BLUE, color(a, tabs[k][2]));
			// Every other tab leaves 资讯 unselected, with its 01 icon and grey text.
			assertEquals(R.drawable.zixun01, icon(a, R.id.btmImg0));
			assertEquals(GREY, color(a, R.id.btmTv0));
		}
		a.findViewById(R.id.btmLayou0).performClick();
		// Going back to 资讯 shows its page again and hides the last tab's page.
		assertTrue(page(a, R.id.btmLayou0).getView().isShown());
		assertFalse(page(a, R.id.btmLayou3).getView().isShown());
	}

	/**
	 * Back goes back in the shown web page's history first (a web tab's, or 快评's in 资讯), then
	 * asks to exit; 确定 closes the app.
	 */
	@Test
	public void backGoesBackThenAsksToExit() {
		MainActivity a = start();
		tabs(a).getChildAt(4).performClick();
		settle();
		// Two entries in the shadow history let 快评's page go back one step.
		WebView kp = history((WebView) newsPage(a, 4).getView().findViewById(R.id.webView1));
		// a page switched away from is not asked
		a.findViewById(R.id.btmLayou3).performClick();
		// The current page is the user tab, so back asks to exit and 快评 is not asked; 取消 then
		// dismisses the dialog.
		back(a);
		dialog("退出").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals(0, shadowOf(kp).getGoBackInvocations());
		a.findViewById(R.id.btmLayou1).performClick();
		settle();
		// The 民意通 page gets the same two-entry history.
		WebView web = history((WebView) page(a, R.id.btmLayou1).getView().findViewById(R.id.webView1));
		// 快评 is asked again when 资讯 comes back
		a.findViewById(R.id.btmLayou0).performClick();
		// With 资讯 shown again, back steps 快评 back once and leaves the hidden 民意通 page alone.
		back(a);
		assertEquals(1, shadowOf(kp).getGoBackInvocations());
		assertEquals(0, shadowOf(web).getGoBackInvocations());
		a.findViewById(R.id.btmLayou1).performClick();
		// On 民意通 back steps its page back once, and no exit dialog appears.
		back(a);
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertNull(dialog("退出"));
		// One step has used up the history, so this back asks to exit, and the activity only
		// finishes after 确定.
		back(a);
		AlertDialog d = dialog("退出");
		assertFalse(a.isFinishing());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertTrue(a.isFinishing());
	}

	private static WebView history(WebView web) {
		// The urls only fill the history; nothing is loaded from them.
		shadowOf(web).pushEntryToHistory("http://cdn.example/app/1.html");
		shadowOf(web).pushEntryToHistory("http://cdn.example/app/2.html");
		return web;
	}

	static MainActivity start() {
		MainActivity a = Robolectric.setupActivity(MainActivity.class);
		settle();
		return a;
	}

	static Fragment page(MainActivity a, int tab) {
		// FragmentPagerAdapter tags pages as android:switcher:<view id>:<item id>; the bottom tab
		// layout id is used as the item id, so each tab is looked up by its own layout id.
		return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.container + ":" + tab);
	}

	/** the fragment of a news tab in 资讯's pager */
	static Fragment newsPage(MainActivity a, int position) {
		// Looked up in 资讯's child fragment manager, since the news pages live in the pager inside
		// that fragment.
		return page(a, R.id.btmLayou0).getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
	}

	/** the tab views of the news indicator (TabPageIndicator holds one layout of tabs) */
	static ViewGroup tabs(MainActivity a) {
		return (ViewGroup) ((ViewGroup) page(a, R.id.btmLayou0).getView().findViewById(R.id.indicator)).getChildAt(0);
	}

	static List<String> tabTitles(MainActivity a) {
		List<String> l = new ArrayList<String>();
		// tabs(a) is fetched again on each step; the count and the views come from the same
		// indicator layout.
		for (int i = 0; i < tabs(a).getChildCount(); i++) {
			l.add(((TextView) tabs(a).getChildAt(i)).getText().toString());
		}
		return l;
	}

	static int icon(MainActivity a, int id) {
		// The shadow records which drawable resource the background was loaded from, so icons
		// compare as resource ids.
		return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
	}

	static int color(MainActivity a, int id) {
		return ((TextView) a.findViewById(id)).getCurrentTextColor();
	}

	static AlertDialog dialog(String title) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// Returns the first shown AlertDialog that is still showing and has this title; a
			// dismissed one is skipped, and null means none matched.
			if (d instanceof AlertDialog && d.isShowing() && title.equals(String.valueOf(shadowOf(d).getTitle()))) {
				return (AlertDialog) d;
			}
		}
		return null;
	}

	static void back(MainActivity a) {
		// Only the key-down event is dispatched.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		settle();
	}
}
