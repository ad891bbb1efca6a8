package gooogle.tian.yidiantong.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gooogle.tian.sanxiayidiantong.R;
import gooogle.tian.yidiantong.ServerTestBase;
import gooogle.tian.yidiantong.bean.Ask;
import gooogle.tian.yidiantong.model.AskModel;
import gooogle.tian.yidiantong.util.LoginUtils;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BangbanTest extends ServerTestBase {

	/** A request to the server as the app makes it (through the proxy). */
	private static String call(String query) throws Exception {
		InputStream in = new URL("http://api.example:9999/index.php/comp/" + query).openStream();
		// The \A delimiter matches only the start of input, so next() returns the whole body.
		return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
	}

	/** The first page; the end of the list loads page 2 and appends it; a row opens its detail; ask and search open their screens. */
	@Test
	public void listPagesOpensAskAndSearch() throws Exception {
		// Two questions are posted as sid-liming with type 1 before the screen loads. The newer
		// one, 问题1, comes first in the list.
		for (int i = 0; i < 2; i++) {
			call("insertcomp?sessionid=sid-liming&type=1&content=c&title=" + URLEncoder.encode("问题" + i, "UTF-8"));
		}
		MainActivity a = Robolectric.setupActivity(MainActivity.class);
		// The fragment is added on its own into MainActivity's container, so its view can be
		// reached directly.
		BangbanFragment f = new BangbanFragment();
		a.getSupportFragmentManager().beginTransaction().add(R.id.container, f).commit();
		settle();
		PullToRefreshListView ptr = (PullToRefreshListView) f.getView().findViewById(R.id.tugouLists);
		ListView lv = ptr.getRefreshableView();
		assertEquals(5, f.groups.size());
		assertEquals("问题1", f.groups.get(0).getTitle());
		// Reports rows 0 to 5 visible out of 7, which puts the list's end in view. The idle scroll
		// state that follows is what starts loading page 2.
		ptr.onScroll(lv, 0, 6, 7);
		ptr.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		settle();
		assertEquals(6, f.groups.size());
		assertEquals("公交卡优惠政策", f.groups.get(5).getTitle());

		// List position 2 is the row for groups index 1, as the checks below show: positions run
		// one ahead of the groups index.
		lv.performItemClick(null, 2, 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(BangbanDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("问题0", f.groups.get(1).getTitle());
		assertEquals(f.groups.get(1).getId(), detail.getStringExtra("id"));
		// Type 1, as posted, shows as 举报.
		assertEquals("举报", detail.getStringExtra("type"));
		f.getView().findViewById(R.id.askEt).performClick();
		assertEquals(TiwenActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		f.getView().findViewById(R.id.searchImg).performClick();
		assertEquals(TiwenSearchActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Opens a question's detail by id and type, then waits for it to load.
	 */
	private BangbanDetailActivity detail(String id, String type) {
		Intent i = new Intent().putExtra("id", id).putExtra("type", type);
		BangbanDetailActivity d = Robolectric.buildActivity(BangbanDetailActivity.class, i).setup().get();
		settle();
		return d;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A question with a reply shows it, one without hides the reply; each view counts; 我要提问 opens the ask screen. */
	@Test
	public void detailWithAndWithoutReply() {
		BangbanDetailActivity d = detail("301", "咨询");
		assertEquals("社保卡怎么补办", text(d, R.id.title));
		assertEquals("张三", text(d, R.id.name));
		assertEquals("社保卡丢了，需要带哪些材料？", text(d, R.id.desc));
		assertEquals("9", text(d, R.id.gtv));
		assertEquals("市人社局", text(d, R.id.textView2));
		assertEquals("带身份证到社保窗口办理。", text(d, R.id.reply));
		assertEquals(View.VISIBLE, d.findViewById(R.id.hfLayout).getVisibility());

		d = detail("302", "投诉");
		assertEquals("夜间施工噪音扰民", text(d, R.id.title));
		assertEquals(View.GONE, d.findViewById(R.id.hfLayout).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.reply).getVisibility());
		// 我要提问 on the detail opens the ask screen and closes the detail.
		d.findViewById(R.id.commentsLayout).performClick();
		assertEquals(TiwenActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
		assertTrue(d.isFinishing());
	}

	/** An empty key gives a message; a key lists what holds it; a key found nowhere gives the no-result message. */
	@Test
	public void searchQuestions() {
		TiwenSearchActivity s = Robolectric.setupActivity(TiwenSearchActivity.class);
		EditText et = (EditText) s.findViewById(R.id.editText1);
		View go = s.findViewById(R.id.imageView1);
		// With the field empty, the search is refused.
		go.performClick();
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
		et.setText("公交");
		go.performClick();
		settle();
		assertEquals(1, s.groups.size());
		assertEquals("公交卡优惠政策", s.groups.get(0).getTitle());
		et.setText("火星");
		go.performClick();
		settle();
		// A key that matches nothing empties the list left by the earlier search.
		assertEquals(0, s.groups.size());
		assertEquals("没有找到结果，换个关键词试试？", ShadowToast.getTextOfLatestToast());
	}

	/** Login first; empty fields give a message; a question goes with its type and the screen closes; a session the server refuses fails. */
	@Test
	public void askQuestion() throws Exception {
		// No session is stored at this point, so submitting first sends the user to login.
		TiwenActivity t = Robolectric.setupActivity(TiwenActivity.class);
		View apply = t.findViewById(R.id.apply);
		apply.performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(t).getNextStartedActivity().getComponent().getClassName());

		// With a session set, an empty title and content are refused.
		LoginUtils.setSession(t, "sid-zhangsan");
		apply.performClick();
		assertEquals("请填写资料完整", ShadowToast.getTextOfLatestToast());
		((EditText) t.findViewById(R.id.title)).setText("路灯不亮");
		((EditText) t.findViewById(R.id.content)).setText("滨江路路灯坏了");
		t.findViewById(R.id.tousu).performClick();
		apply.performClick();
		settle();
		assertEquals("恭喜您，提交成功~", ShadowToast.getTextOfLatestToast());
		assertTrue(t.isFinishing());
		List<Ask> l = new AskModel().getList(call("complist?keywords=" + URLEncoder.encode("路灯", "UTF-8")));
		assertEquals(1, l.size());
		assertEquals("投诉", l.get(0).getType());

		t = Robolectric.setupActivity(TiwenActivity.class);
		LoginUtils.setSession(t, "sid-gone");
		((EditText) t.findViewById(R.id.title)).setText("a");
		((EditText) t.findViewById(R.id.content)).setText("b");
		t.findViewById(R.id.apply).performClick();
		settle();
		assertEquals("提交失败：请重新再试", ShadowToast.getTextOfLatestToast());
		assertFalse(t.isFinishing());
	}
}
