package gooogle.tian.yidiantong.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gooogle.tian.sanxiayidiantong.R;
import gooogle.tian.yidiantong.ServerTestBase;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ZhuantiTest extends ServerTestBase {

	private static ListView list(View root) {
		return ((PullToRefreshListView) root.findViewById(R.id.tugouLists)).getRefreshableView();
	}

	private static void settleAnimations() {
		settle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** The topic list, a topic's news, back to the list; a news opens its detail. */
	@Test
	public void topicsThenTopicNewsThenBack() {
		MainActivity a = Robolectric.setupActivity(MainActivity.class);
		ZhuantiBaseFragment base = new ZhuantiBaseFragment();
		a.getSupportFragmentManager().beginTransaction().add(R.id.container, base).commit();
		settle();
		ListView topics = list(base.ztFragment.getView());
		assertEquals(2, topics.getAdapter().getCount() - topics.getHeaderViewsCount() - topics.getFooterViewsCount());
		// the end after the empty next page shows the last-page notice
		int toasts = ShadowToast.shownToastCount();
		NewsFragmentTest.toEnd((PullToRefreshListView) base.ztFragment.getView().findViewById(R.id.tugouLists));
		NewsFragmentTest.toEnd((PullToRefreshListView) base.ztFragment.getView().findViewById(R.id.tugouLists));
		assertEquals(toasts + 1, ShadowToast.shownToastCount());

		topics.performItemClick(null, 1, 0);
		settleAnimations();
		ZhuantlistFragment news = base.ztListfFragment;
		assertEquals("401", news.id);
		assertEquals("http://server.example:9999/img/a.png", news.url);
		assertEquals(View.GONE, base.ztFragment.getView().getVisibility());
		ListView newsList = list(news.getView());
		View row = newsList.getAdapter().getView(1, null, newsList);
		assertEquals("三峡大坝迎来旅游旺季", ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertEquals(3, news.zts.size());

		newsList.performItemClick(null, 2, 0);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("104", i.getStringExtra("id"));

		news.getView().findViewById(R.id.back).performClick();
		settleAnimations();
		assertEquals(View.VISIBLE, base.ztFragment.getView().getVisibility());
		assertEquals(View.GONE, news.getView().getVisibility());
	}

	/** The topic news screen shows the topic's news; a news opens its detail. */
	@Test
	public void topicNewsScreen() {
		Intent in = new Intent().putExtra("id", "402").putExtra("url", "http://server.example:9999/img/b.png");
		ZhuantiListActivity a = Robolectric.buildActivity(ZhuantiListActivity.class, in).setup().get();
		settle();
		assertEquals(2, a.zts.size());
		ListView lv = a.lv.getRefreshableView();
		lv.performItemClick(null, 2, 0);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("108", i.getStringExtra("id"));
	}
}
