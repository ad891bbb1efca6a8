/*
 * Robolectric test for the area news fragment, added to MainActivity's container with the news
 * tabs fragment it reports to. It checks the banner and first row, then the area picker's marked
 * cell and the reload after a pick. The test also covers the last-page notice and that a recreated
 * view loads page 1 again. The pick is read back from the "xfyy" preferences and from the list's
 * rows.
 */
package gooogle.tian.yidiantong.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gooogle.tian.sanxiayidiantong.R;
import gooogle.tian.yidiantong.ServerTestBase;
import gooogle.tian.yidiantong.bean.News;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class YichangTest extends ServerTestBase {

	/**
	 * Each cell is built fresh through the adapter with no view to reuse, and its text colour is
	 * read.
	 */
	private static int color(GridView grid, int pos) {
		return ((TextView) grid.getAdapter().getView(pos, null, grid)).getCurrentTextColor();
	}

	/** Area news with the banner; the picker marks the area, and a pick goes to the tabs and reloads. */
	@Test
	public void areaNewsAndPicker() {
		MainActivity a = Robolectric.setupActivity(MainActivity.class);
		settle();
		// The tag uses FragmentPagerAdapter's android:switcher:container:itemId form, so this is
		// the tabs fragment shown for btmLayou0.
		ZixunFragment tabs = (ZixunFragment) a.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.container + ":" + R.id.btmLayou0);
		YichangFragment yc = YichangFragment.getInstance(tabs, "0");
		a.getSupportFragmentManager().beginTransaction().add(R.id.container, yc).commit();
		settle();
		View v = yc.getView();
		assertEquals(View.VISIBLE, v.findViewById(R.id.top).getVisibility());
		assertEquals(3, yc.pager.getAdapter().getCount());
		ListView list = ((PullToRefreshListView) v.findViewById(R.id.tugouLists)).getRefreshableView();
		ListAdapter news = list.getAdapter();
		assertEquals("101", ((News) news.getItem(1)).getId());

		v.findViewById(R.id.icLoc).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		GridView grid = (GridView) popup.getContentView().findViewById(R.id.gridView1);
		assertEquals(15, grid.getCount());
		// The current area's cell is blue and the others black.
		assertEquals(Color.BLUE, color(grid, 0));
		assertEquals(Color.BLACK, color(grid, 1));

		// Picking position 1 closes the picker, saves that area under "loc" and reloads the list
		// with its single news, 106.
		grid.performItemClick(null, 1, 0);
		settle();
		assertFalse(popup.isShowing());
		assertEquals("宜都", a.getSharedPreferences("xfyy", Context.MODE_PRIVATE).getString("loc", null));
		assertEquals("106", ((News) news.getItem(1)).getId());
		assertEquals(1, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

		// 宜都 has one page: the end after the empty next page shows the last-page notice
		int toasts = ShadowToast.shownToastCount();
		NewsFragmentTest.toEnd((PullToRefreshListView) v.findViewById(R.id.tugouLists));
		// The first toEnd loads the empty next page, and only the second shows the notice, so
		// exactly one toast is added.
		NewsFragmentTest.toEnd((PullToRefreshListView) v.findViewById(R.id.tugouLists));
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		// a new view of the fragment loads from page 1 again
		a.getSupportFragmentManager().beginTransaction().detach(yc).commit();
		settle();
		a.getSupportFragmentManager().beginTransaction().attach(yc).commit();
		settle();
		list = ((PullToRefreshListView) yc.getView().findViewById(R.id.tugouLists)).getRefreshableView();
		assertEquals(Arrays.asList("106"), NewsFragmentTest.ids(list));
	}
}
