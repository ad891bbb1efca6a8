package gooogle.tian.yidiantong.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.viewpagerindicator.CirclePageIndicator;

import gooogle.tian.sanxiayidiantong.R;
import gooogle.tian.yidiantong.ServerTestBase;
import gooogle.tian.yidiantong.bean.News;
import gooogle.tian.yidiantong.util.ChildViewPager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest extends ServerTestBase {

	/** The home type's first page, the next page at the end, pull down back to page 1, the banner. */
	@Test
	public void homeListPagesAndBanner() {
		MainActivity a = MainActivityTest.start();
		View home = MainActivityTest.newsPage(a, 0).getView();
		PullToRefreshListView ptr = (PullToRefreshListView) home.findViewById(R.id.tugouLists);
		ListView lv = ptr.getRefreshableView();
		List<String> first = Arrays.asList("101", "102", "103", "104", "105");
		assertEquals(first, ids(lv));

		// the list reports its last item visible and stops
		ptr.onScroll(lv, 0, lv.getCount(), lv.getCount());
		ptr.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		settle();
		// Page 2 appends 106, 107, 111 and 112 after the first page.
		assertEquals(Arrays.asList("101", "102", "103", "104", "105", "106", "107", "111", "112"), ids(lv));
		// the next page is empty: the end after it shows the last-page notice and asks nothing
		int toasts = ShadowToast.shownToastCount();
		// The first call loads the empty page and the second only shows the notice, so exactly one
		// toast is added.
		toEnd(ptr);
		toEnd(ptr);
		assertEquals(toasts + 1, ShadowToast.shownToastCount());

		// pulled down on the first news (the banner keeps its own drags)
		drag(ptr, lv.getChildAt(1).getTop(), 400);
		// 1 s of main-looper time runs before the reload is settled and checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		settle();
		assertEquals(first, ids(lv));

		// the banner of startads (type 0: 101, 102, 104) with a dot each
		ChildViewPager pager = (ChildViewPager) home.findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		CirclePageIndicator dots = (CirclePageIndicator) home.findViewById(R.id.indicator);
		dots.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		float r = dots.getRadius();
		// Three dots of 2r each, two gaps of r and 1 more, rounded up; with r = 3 that is 6r + 2r
		// + 1 = 25 plus padding.
		assertEquals((int) Math.ceil(dots.getPaddingLeft() + dots.getPaddingRight() + 3 * 2 * r + 2 * r + 1), dots.getMeasuredWidth());
		// A drag of 0 is a tap, made here on the banner's first page (101).
		drag(pager, 0, 0);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("101", i.getStringExtra("id"));

		// another type has no banner
		assertNull(MainActivityTest.newsPage(a, 1).getView().findViewById(R.id.indicator));
	}

	/** the list reports its last item visible and stops */
	static void toEnd(PullToRefreshListView ptr) {
		ListView lv = ptr.getRefreshableView();
		ptr.onScroll(lv, 0, lv.getCount(), lv.getCount());
		ptr.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		settle();
	}

	/**
	 * Only News rows are collected, so the header, banner and footer rows are skipped.
	 */
	static List<String> ids(ListView lv) {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < lv.getCount(); i++) {
			if (lv.getItemAtPosition(i) instanceof News) {
				l.add(((News) lv.getItemAtPosition(i)).getId());
			}
		}
		return l;
	}

	/** a finger down, moved dy down in steps, and up (dy 0: a tap) */
	static void drag(View v, int y, int dy) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y + 10, 0));
		// Ten moves of dy/10 each, using integer division: dy 400 gives steps of 40, and dy 0
		// gives no moves.
		for (int k = 1; k <= 10 && dy > 0; k++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 10, MotionEvent.ACTION_MOVE, 20, y + 10 + dy * k / 10, 0));
		}
		// The finger lifts 200 ms after going down, at the full offset.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 20, y + 10 + dy, 0));
	}
}
