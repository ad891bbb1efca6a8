/*
 * Robolectric tests for three screens: keyword search with its results list, the type ordering
 * screen and how MainActivity's news tabs follow it, and the plain web page screen. The ordering
 * test keeps one MainActivity alive and opens OrdertypeActivity twice with the intent MainActivity
 * started. Pausing that screen is the step after which the tabs and the saved preference are
 * checked.
 */
package gooogle.tian.yidiantong.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gooogle.tian.sanxiayidiantong.R;
import gooogle.tian.yidiantong.ServerTestBase;
import gooogle.tian.yidiantong.bean.Type;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchOrderWebTest extends ServerTestBase {

	/** An empty key gives a message; a key lists the news holding it; a tap opens the detail. */
	@Test
	public void search() {
		SearchActivity a = Robolectric.setupActivity(SearchActivity.class);
		a.findViewById(R.id.imageView1).performClick();
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.editText1)).setText("宜昌");
		a.findViewById(R.id.imageView1).performClick();
		settle();
		ListView lv = ((PullToRefreshListView) a.findViewById(R.id.tugouLists)).getRefreshableView();
		assertEquals(2, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
		// Position 1 opens the detail for news 110.
		lv.performItemClick(null, 1, 0);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("110", i.getStringExtra("id"));
	}

	/** A tap moves a type across (id 0 stays); leaving saves the order, and the news tabs follow it. */
	@Test
	public void orderTypes() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		settle();
		ViewPager tabs = (ViewPager) main.findViewById(R.id.pager);
		// Eight news tabs before any change.
		assertEquals(8, tabs.getAdapter().getCount());

		// 手机上是点的，格子不在按键选择状态
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		main.findViewById(R.id.right).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		ActivityController<OrdertypeActivity> c = Robolectric.buildActivity(OrdertypeActivity.class, open).setup();
		GridView selected = (GridView) c.get().findViewById(R.id.gridView1);
		GridView others = (GridView) c.get().findViewById(R.id.gridView2);
		// The tap at position 0 (id 0) leaves it in place. The tap at position 2 moves that type
		// out, so 8 selected become 7 and it heads the other grid.
		selected.performItemClick(null, 0, 0);
		selected.performItemClick(null, 2, 0);
		assertEquals(7, selected.getAdapter().getCount());
		assertEquals("时政", ((Type) others.getAdapter().getItem(0)).getTypename());
		c.get().findViewById(R.id.imageView1).performClick();
		// The order is checked only after pause, following the imageView1 tap.
		c.pause();
		settle();
		assertEquals(7, tabs.getAdapter().getCount());
		assertEquals("首页", tabs.getAdapter().getPageTitle(0));
		// With the third type removed, position 2 now shows what was at position 3.
		assertEquals("社会", tabs.getAdapter().getPageTitle(2));
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("xfyy", 0)
				.getString("types-selected", "").contains("时政"));

		// 再打开：存下的已选和全部分开解析，未选的只有时政
		c = Robolectric.buildActivity(OrdertypeActivity.class, open).setup();
		selected = (GridView) c.get().findViewById(R.id.gridView1);
		others = (GridView) c.get().findViewById(R.id.gridView2);
		// The second opening reads the saved selection, so only the removed type is left
		// unselected. Tapping it appends it as the eighth tab.
		assertEquals(1, others.getAdapter().getCount());
		others.performItemClick(null, 0, 0);
		assertEquals(8, selected.getAdapter().getCount());
		c.pause();
		settle();
		assertEquals("时政", tabs.getAdapter().getPageTitle(7));
	}

	/** The web page screen shows the title and loads the url. */
	@Test
	public void webPage() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
				.putExtra("title", "龙舟赛").putExtra("url", "http://cdn.example/app/longzhou.html");
		WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class, i).setup().get();
		assertEquals("龙舟赛", ((TextView) a.findViewById(R.id.title)).getText().toString());
		assertEquals("http://cdn.example/app/longzhou.html", shadowOf((WebView) a.findViewById(R.id.webView1)).getLastLoadedUrl());
	}
}
