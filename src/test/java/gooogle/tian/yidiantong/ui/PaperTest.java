/*
 * Robolectric tests for the two e-paper tabs, plus the paper article screen opened on its own.
 * dailyPaper and businessPaper both run walk with their tab index and that paper's expected names,
 * titles and article id. walk starts MainActivity into the field a and reads the page picture's
 * colour at one pixel to tell page 1 from page 2. It uses the page picker, previous and next, the
 * contents view and the date picker, and ends by destroying the activity to check that
 * DataCenter's contents reference changes.
 */
package gooogle.tian.yidiantong.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import gooogle.tian.sanxiayidiantong.R;
import gooogle.tian.yidiantong.ServerTestBase;
import gooogle.tian.yidiantong.bean.Paper;
import gooogle.tian.yidiantong.bean.PaperItem;
import gooogle.tian.yidiantong.util.DataCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaperTest extends ServerTestBase {
	/** stubs/server/img/page1.jpg and page2.jpg */
	static final int PAGE1 = 0xffeeeeee, PAGE2 = 0xffcccccc;
	/**
	 * Set by walk, and used for the started intents and the final destroy.
	 */
	MainActivity a;

	/** 日报 (the news tab 日报, type 0). */
	@Test
	public void dailyPaper() throws Exception {
		// Tab 6, with the daily paper's newest date, page names, first and older contents titles
		// and the article id behind the first contents row.
		walk(6, "2024-05-03", "要闻", "城事", "全市旅游收入创新高", "长江大保护取得新进展", "601");
	}

	/** 商报 (the news tab 商报, type 1). */
	@Test
	public void businessPaper() throws Exception {
		walk(7, "2024-05-04", "财经要闻", "市场", "一季度经济运行平稳", "港口吞吐量增长", "606");
	}

	/** The article, or a message for an unknown id. */
	@Test
	public void paperArticle() {
		PaperNewsDetailActivity d = article("601");
		assertEquals("五一假期", ((TextView) d.findViewById(R.id.leadtitle)).getText().toString());
		assertEquals("全市旅游收入创新高", ((TextView) d.findViewById(R.id.title)).getText().toString());
		assertEquals("2024-05-03", ((TextView) d.findViewById(R.id.time)).getText().toString());
		assertTrue(shadowOf((WebView) d.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data.contains("三百万"));
		// An unknown id shows the no-content toast instead of an article.
		article("999");
		assertEquals("暂无该文章内容~", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Tapped from MainActivity's news tabs, with the tab bar hidden: dates, the first page's picture
	 * and contents; page picker; previous and next at both ends; the contents view opens an article;
	 * another date reloads at its first page; a date without an issue (日报) or without pages (商报)
	 * keeps the page; the contents view lets go of DataCenter when destroyed. The two papers' newest dates differ, so asking the dates with the other type loads nothing.
	 */
	private void walk(int tab, String first, String name1, String name2, String item, String older, String id)
			throws Exception {
		a = MainActivityTest.start();
		MainActivityTest.tabs(a).getChildAt(tab).performClick();
		settle();
		// While a paper tab is open, the bottom tab bar is hidden.
		assertEquals(View.GONE, a.findViewById(R.id.bottom).getVisibility());
		View v = MainActivityTest.newsPage(a, tab).getView();
		ImageView img = (ImageView) v.findViewById(R.id.imageView1);
		ExpandableListView lv = (ExpandableListView) v.findViewById(R.id.expandableListView1);
		TextView times = (TextView) v.findViewById(R.id.times);
		assertEquals(PAGE1, pixel(img));
		assertEquals(first, times.getText().toString());
		assertEquals(name1, ((Paper) lv.getExpandableListAdapter().getGroup(0)).getName());
		assertEquals(item, child(lv));

		// The page picker lists 2 pages. Picking position 1 loads page 2, and the first contents
		// group becomes name2.
		v.findViewById(R.id.bm).performClick();
		GridView g = popupGrid();
		assertEquals(2, g.getCount());
		g.performItemClick(null, 1, 1);
		settle();
		assertEquals(PAGE2, pixel(img));
		assertEquals(name2, ((Paper) lv.getExpandableListAdapter().getGroup(0)).getName());
		// Next on the last page only shows a toast; the page stays 2.
		v.findViewById(R.id.next).performClick();
		assertEquals("已经是最后页了", ShadowToast.getTextOfLatestToast());
		v.findViewById(R.id.pre).performClick();
		settle();
		assertEquals(PAGE1, pixel(img));
		// Previous on page 1 only shows a toast.
		v.findViewById(R.id.pre).performClick();
		assertEquals("没有上一版了", ShadowToast.getTextOfLatestToast());

		v.findViewById(R.id.ml).performClick();
		settle();
		assertTrue(lv.isShown());
		assertFalse(img.isShown());
		// Flat position 1 is the first child of the expanded first group, so its article id is
		// expected.
		lv.performItemClick(null, 1, 1);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(PaperNewsDetailActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(id, i.getStringExtra("id"));

		v.findViewById(R.id.wq).performClick();
		g = popupGrid();
		assertEquals(3, g.getCount());
		// Date position 1 (2024-05-02) leaves the contents view for the picture again and loads
		// that date's contents.
		g.performItemClick(null, 1, 1);
		settle();
		assertTrue(img.isShown());
		assertEquals("2024-05-02", times.getText().toString());
		assertEquals(older, child(lv));
		v.findViewById(R.id.wq).performClick();
		// Date position 2 has no issue (daily) or no pages (business), so page 1 and the older
		// contents stay.
		popupGrid().performItemClick(null, 2, 2);
		settle();
		assertEquals(PAGE1, pixel(img));
		assertEquals(older, child(lv));
		v.findViewById(R.id.next).performClick();
		settle();
		assertEquals(PAGE2, pixel(img));
		v.findViewById(R.id.wq).performClick();
		popupGrid().performItemClick(null, 0, 0);
		settle();
		// After going back to the newest date, next gives PAGE2, which shows the date pick reset
		// the paper to page 1.
		v.findViewById(R.id.next).performClick();
		settle();
		assertEquals(PAGE2, pixel(img));

		DataCenter dc = DataCenter.getInstace();
		// Tab 6 keeps its contents in getiMulu1 and tab 7 in getiMulu2; the reference is taken
		// before destroy and compared after.
		Object mulu = tab == 6 ? dc.getiMulu1() : dc.getiMulu2();
		new Instrumentation().callActivityOnDestroy(a);
		assertNotSame(mulu, tab == 6 ? dc.getiMulu1() : dc.getiMulu2());
	}

	private PaperNewsDetailActivity article(String id) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), PaperNewsDetailActivity.class).putExtra("id", id);
		PaperNewsDetailActivity d = Robolectric.buildActivity(PaperNewsDetailActivity.class, i).setup().get();
		settle();
		return d;
	}

	private static int pixel(ImageView img) {
		// One pixel at (5, 5) is enough, since each stub page is a single colour.
		return ((BitmapDrawable) img.getDrawable()).getBitmap().getPixel(5, 5);
	}

	private static String child(ExpandableListView lv) {
		ExpandableListAdapter ad = lv.getExpandableListAdapter();
		return ((PaperItem) ad.getChild(0, 0)).getTitle();
	}

	private static GridView popupGrid() {
		return (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.gridView1);
	}
}
