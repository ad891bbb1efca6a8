/*
 * Robolectric tests of the 互动 section: the three-tab pager, its post lists, the posting form with
 * camera and gallery pictures, the post detail screen and the picture viewer. Most tests go
 * through host(), which adds HuDongFragment to MainActivity under a given session. Small helpers
 * then reach a tab's fragment by its pager tag, its inner ListView, and rows counted past the
 * list's header views. Every UI action is followed by settle() before its result is read. The form
 * fragment is held in a static, so freshForm clears it before each test, or a form left from an
 * earlier test would be reused. Media stands in for the media store so the camera path can hand
 * back a file uri.
 */
package gooogle.tian.yidiantong.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gooogle.tian.sanxiayidiantong.R;
import gooogle.tian.yidiantong.ServerTestBase;
import gooogle.tian.yidiantong.bean.Hudong;
import gooogle.tian.yidiantong.util.LoginUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class HudongTest extends ServerTestBase {
	/**
	 * Base of the picture urls the server returns in posts; the tests compare full urls built from
	 * it.
	 */
	static final String IMG = "http://server.example:9999/img/";
	MainActivity a;
	HuDongFragment hd;

	/** each test starts the app afresh: the form is one instance for the whole app, kept in a static */
	@Before
	public void freshForm() throws Exception {
		// getDeclaredField looks only in HudongAddFragment itself, so a rename of the static makes
		// every test fail here with NoSuchFieldException.
		Field f = HudongAddFragment.class.getDeclaredField("fragment");
		// setAccessible lets the reflective write go through whatever access modifier the field
		// has.
		f.setAccessible(true);
		// The first argument is null because the field is static, and the second null clears the
		// held form.
		f.set(null, null);
	}

	/** 互动 hosted in MainActivity's container, with the given session */
	private void host(String sid) {
		a = Robolectric.setupActivity(MainActivity.class);
		LoginUtils.setSession(a, sid);
		hd = new HuDongFragment();
		a.getSupportFragmentManager().beginTransaction().add(R.id.container, hd).commit();
		settle();
	}

	private ViewPager pager() {
		// Looked up inside the hosted fragment's view, not the activity, so it finds the 互动 pager
		// and not another view with the same id.
		return (ViewPager) hd.getView().findViewById(R.id.pager);
	}

	private View page(int i) {
		// FragmentPagerAdapter tags each fragment it adds as android:switcher:<pager id>:<item
		// id>; the item id is the position here, so page(1) is the 我要说 form.
		return hd.getChildFragmentManager().findFragmentByTag("android:switcher:" + pager().getId() + ":" + i).getView();
	}

	private ListView list(int i) {
		// PullToRefreshListView wraps the real ListView, and getRefreshableView returns that inner
		// list, which the row and count helpers work on.
		return ((PullToRefreshListView) page(i).findViewById(R.id.tugouLists)).getRefreshableView();
	}

	/** the i-th post's row in tab t */
	private View row(int t, int i) {
		ListView lv = list(t);
		// Adapter positions and child indexes both count the header views first, so post i sits at
		// headerCount + i. This only holds while the list is scrolled to the top.
		return lv.getChildAt(lv.getHeaderViewsCount() + i);
	}

	private Hudong post(int t, int i) {
		ListView lv = list(t);
		// Same offset as row(), but read from the adapter, so it works for posts that have
		// scrolled off screen.
		return (Hudong) lv.getAdapter().getItem(lv.getHeaderViewsCount() + i);
	}

	private int posts(int t) {
		ListView lv = list(t);
		// Example: an adapter count of 7 with one header and one footer gives 5 posts, the figure
		// listActions expects for tab 0.
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	private void click(View v, int id) {
		v.findViewById(id).performClick();
		settle();
	}

	/** taps id in v, writes text in the comment box and sends it */
	private void comment(View v, int id, String text) {
		click(v, id);
		// The comment box is a PopupWindow, which is not in the activity's view tree. It is
		// fetched from the application shadow's latest popup instead.
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((EditText) pop.findViewById(R.id.commentEt)).setText(text);
		click(pop, R.id.add);
	}

	/** scrolls tab 0 to its last post */
	private void bottom() {
		// Reuses the scroll-to-end helper from NewsFragmentTest, which reaches the list end and so
		// triggers loading of the next page.
		NewsFragmentTest.toEnd((PullToRefreshListView) page(0).findViewById(R.id.tugouLists));
	}

	private String started() {
		// Consumes the queued intent, so two calls in a row read two different started activities.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	/** Three tabs; 我说的 asks for login first, as does a comment */
	@Test
	public void tabsAskForLogin() {
		// An empty session id stands for a logged-out user, the state in which 我说的 and commenting
		// are refused.
		host("");
		// The indicator's first child is the layout that holds one view per tab, in tab order.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) hd.getView().findViewById(R.id.indicator)).getChildAt(0);
		String[] titles = new String[3];
		for (int i = 0; i < 3; i++) {
			titles[i] = ((TextView) tabs.getChildAt(i)).getText().toString();
		}
		assertArrayEquals(new String[] { "最新说", "我要说", "我说的" }, titles);
		tabs.getChildAt(2).performClick();
		settle();
		assertEquals(LoginActivity.class.getName(), started());
		// The pager stays on tab 0, which shows the tab switch was refused and not just paired
		// with a login screen.
		assertEquals(0, pager().getCurrentItem());
		click(row(0, 0), R.id.comLayout);
		assertEquals(LoginActivity.class.getName(), started());

		// The same tab view is tapped again once a session exists, and this time the pager moves
		// to index 2.
		LoginUtils.setSession(a, "sid-zhangsan");
		tabs.getChildAt(2).performClick();
		settle();
		assertEquals(2, pager().getCurrentItem());
	}

	/** The lists, paging, zan, pictures, detail, share, comment and delete */
	@Test
	public void listActions() {
		host("sid-zhangsan");
		assertEquals(5, posts(0));
		View r = row(0, 0);
		assertEquals("张三", ((TextView) r.findViewById(R.id.name)).getText().toString());
		assertEquals("今天的江边好热闹", ((TextView) r.findViewById(R.id.desc)).getText().toString());
		// The delete button stays hidden on a post in 最新说, while row(2, 0) in 我说的 below shows it.
		assertEquals(View.GONE, r.findViewById(R.id.imgDel).getVisibility());

		click(row(0, 0), R.id.topLayout);
		assertEquals("点赞成功，谢谢您的支持~", ShadowToast.getTextOfLatestToast());
		// The zan count on row 0 goes from 5 to 6. The row is fetched again, because the list may
		// rebuild its row views after the change.
		assertEquals("6", ((TextView) row(0, 0).findViewById(R.id.topTx)).getText().toString());

		GridView g = (GridView) row(0, 0).findViewById(R.id.gridView1);
		// Tapping the second picture still passes the whole list, in order, to the viewer.
		g.performItemClick(g.getChildAt(1), 1, 1);
		Intent pics = shadowOf(a).getNextStartedActivity();
		assertEquals(ImageViewActivity.class.getName(), pics.getComponent().getClassName());
		assertEquals(Arrays.asList(IMG + "a.png", IMG + "b.png"), pics.getStringArrayListExtra("pics"));

		click(row(0, 0), R.id.contentLayout);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals("201", detail.getStringExtra("id"));
		// The detail intent carries the zan count after the tap above, 6 and not 5.
		assertEquals(6, detail.getIntExtra("zan", 0));

		click(row(0, 0), R.id.shareLayout);
		// The share action starts a chooser, and the actual send intent is the one held in its
		// EXTRA_INTENT extra.
		Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("今天的江边好热闹 http://server.example:9999/share/side/201", send.getStringExtra(Intent.EXTRA_TEXT));

		comment(row(0, 1), R.id.comLayout, "我也想问");
		assertEquals("恭喜您，发布成功~", ShadowToast.getTextOfLatestToast());

		// The first scroll to the end loads page two, which adds one post, making 5 then 6.
		bottom();
		assertEquals(6, posts(0));
		// an empty page ends the paging; a new post's refresh starts it again from page one
		bottom();
		bottom();
		assertEquals("", ShadowToast.getTextOfLatestToast());
		// The broadcast action is the one the list listens on after a post; its refresh reloads
		// page one, so the count drops back to 5 and paging works again.
		a.sendBroadcast(new Intent("addHudongSuccess"));
		settle();
		assertEquals(5, posts(0));
		bottom();
		assertEquals(6, posts(0));

		assertEquals(3, posts(2));
		assertEquals(View.VISIBLE, row(2, 0).findViewById(R.id.imgDel).getVisibility());
		// Deleting the first of three own posts leaves two, and the old second post moves up to
		// index 0.
		click(row(2, 0), R.id.imgDel);
		assertEquals("恭喜您，删除成功~", ShadowToast.getTextOfLatestToast());
		assertEquals(2, posts(2));
		assertEquals("小区门口的路灯坏了", post(2, 0).getDesc());
	}

	/** the media store, as far as the camera's file uri needs it (a target below 30 has it scanned) */
	public static class Media extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle b = new Bundle();
			b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return b;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			return null;
		}

		@Override
		public String getType(Uri u) {
			return null;
		}

		@Override
		public Uri insert(Uri u, ContentValues v) {
			return null;
		}

		@Override
		public int delete(Uri u, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri u, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	/** a picture of w x h written to f */
	private static Uri picture(File f, int w, int h) throws Exception {
		// The parent folder is made first because a path taken from the camera intent can point
		// into a folder that does not exist yet.
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		// A blank ARGB bitmap is enough, since the tests check only its size once it comes back
		// from the server.
		Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return Uri.fromFile(f);
	}

	/** taps the free picture place of the form and chooses camera (0) or gallery (1) */
	private Intent choose(View form, int id, int which) {
		// The free place opens a chooser dialog; clickOnItem with 0 picks camera and 1 picks
		// gallery, in the dialog's item order.
		click(form, id);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
		// Returns the camera or gallery intent the choice started, so the caller can check its
		// action and feed back a result.
		return shadowOf(a).getNextStartedActivity();
	}

	/** Counter, login first, pictures from camera and gallery (one removed), the post and the refresh */
	@Test
	public void post() throws Exception {
		host("");
		View form = page(1);
		EditText content = (EditText) form.findViewById(R.id.content);
		TextView num = (TextView) form.findViewById(R.id.textView1);
		assertEquals("可输入240个字", num.getText().toString());
		// new char[241] is 241 NUL characters, turned into 241 x. The field keeps 240, so the
		// counter reads 0 left.
		content.setText(new String(new char[241]).replace('\0', 'x'));
		assertEquals(240, content.length());
		assertEquals("可输入0个字", num.getText().toString());
		content.setText("江边散步");
		// Four characters typed leave 240 - 4 = 236.
		assertEquals("可输入236个字", num.getText().toString());
		click(form, R.id.apply);
		assertEquals(LoginActivity.class.getName(), started());
		LoginUtils.setSession(a, "sid-zhangsan");

		// The provider is registered before the camera choice, because the camera path resolves
		// its output file through the media store.
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		Intent camera = choose(form, R.id.imageView1, 0);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The test plays the camera: it writes a 40 x 30 picture to the uri the app put in
		// EXTRA_OUTPUT.
		picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 40, 30);
		// The camera result comes back with null data, so the app has to read the picture from the
		// output file it chose.
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		Intent gallery = choose(form, R.id.imageView2, 1);
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		Uri pick = picture(new File(a.getCacheDir(), "pick.png"), 60, 20);
		// The gallery result carries the picked 60 x 20 file as the intent data.
		shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(pick));
		settle();
		assertEquals(View.VISIBLE, form.findViewById(R.id.del2).getVisibility());
		click(form, R.id.del1);
		// Removing the first picture, the camera one, moves the gallery picture into place 1, so
		// place 2's delete button is hidden again.
		assertEquals(View.INVISIBLE, form.findViewById(R.id.del2).getVisibility());

		click(form, R.id.apply);
		assertEquals("恭喜您，发布成功~", ShadowToast.getTextOfLatestToast());
		// After a post the form is emptied: the text is cleared, no picture is left, and the pager
		// moves to 我说的.
		assertEquals("", content.getText().toString());
		assertEquals(View.INVISIBLE, form.findViewById(R.id.del1).getVisibility());
		assertEquals(2, pager().getCurrentItem());
		Hudong mine = post(2, 0);
		assertEquals("江边散步", mine.getDesc());
		assertEquals(1, mine.getImgs().size());
		Bitmap sent = BitmapFactory.decodeStream(new URL(mine.getImgs().get(0)).openStream());
		// A width of 60 shows that the picture sent is the gallery one, not the removed 40-wide
		// camera one.
		assertEquals(60, sent.getWidth());

		content.setText("江边散步");
		click(form, R.id.apply);
		// Posting the same text again is refused with the duplicate message.
		assertEquals("请不要重复发布相同内容~", ShadowToast.getTextOfLatestToast());
	}

	/** nine pictures fill the three rows and leave no place to add one more */
	@Test
	public void ninePicturesAtMost() throws Exception {
		host("sid-zhangsan");
		View form = page(1);
		// The same 20 x 20 file goes in nine times, since only the number of pictures matters
		// here.
		Intent data = new Intent().setData(picture(new File(a.getCacheDir(), "pick.png"), 20, 20));
		for (int i = 0; i < 9; i++) {
			// Results are delivered straight to the activity with request code 2015 and reach the
			// form from there, with no chooser involved.
			a.onActivityResult(2015, Activity.RESULT_OK, data);
		}
		assertEquals(View.VISIBLE, form.findViewById(R.id.group3).getVisibility());
		assertEquals(View.VISIBLE, form.findViewById(R.id.del9).getVisibility());
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		click(form, R.id.imageView9);
		// With nine pictures a tap on the ninth place opens no new chooser, so the latest dialog
		// is still the one from before.
		assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());
	}

	/** a form brought back with its activity (made as a restore makes it) takes the picture results */
	@Test
	public void restoredFormTakesPictures() throws Exception {
		host("sid-zhangsan");
		// newInstance calls the no-argument constructor, as the framework does when it restores a
		// fragment, so this instance is not the one held in the static.
		HudongAddFragment f = HudongAddFragment.class.newInstance();
		a.getSupportFragmentManager().beginTransaction().add(R.id.container, f).commit();
		settle();
		// The picture result goes to the activity, and the restored form must still take it: its
		// first delete button shows.
		a.onActivityResult(2015, Activity.RESULT_OK, new Intent().setData(picture(new File(a.getCacheDir(), "pick.png"), 20, 20)));
		assertEquals(View.VISIBLE, f.getView().findViewById(R.id.del1).getVisibility());
	}

	/** The post's text, pictures, comments, zan and a new comment (a repeated one refused) */
	@Test
	public void detail() {
		host("sid-zhangsan");
		click(row(0, 0), R.id.contentLayout);
		// The detail activity is built from the intent the row tap started, so it gets the post id
		// and zan count chosen in the list.
		HudongDetailActivity d = Robolectric.buildActivity(HudongDetailActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		settle();
		assertEquals("今天的江边好热闹", ((TextView) d.findViewById(R.id.desc)).getText().toString());
		assertEquals("2", ((TextView) d.findViewById(R.id.comments)).getText().toString());
		ListView comments = ((PullToRefreshListView) d.findViewById(R.id.tugouLists)).getRefreshableView();
		// The first comment row sits after the header views, like the post rows.
		assertEquals("晚上更好看", ((TextView) comments.getChildAt(comments.getHeaderViewsCount()).findViewById(R.id.desc)).getText().toString());

		GridView g = (GridView) d.findViewById(R.id.gridView1);
		g.performItemClick(g.getChildAt(0), 0, 0);
		Intent pics = shadowOf(d).getNextStartedActivity();
		assertEquals(ImageViewActivity.class.getName(), pics.getComponent().getClassName());
		assertEquals(2, pics.getStringArrayListExtra("pics").size());

		// The zan and comment controls sit in the window's bar and are found from the decor view.
		click(d.getWindow().getDecorView(), R.id.zanLayout);
		assertEquals("点赞成功，谢谢您的支持~", ShadowToast.getTextOfLatestToast());
		assertEquals("6", ((TextView) d.findViewById(R.id.zan)).getText().toString());

		View bar = d.getWindow().getDecorView();
		comment(bar, R.id.commentsLayout, "晚上更好看");
		// The same text as an existing comment is refused as a repeat, while new text is accepted.
		assertEquals("请不要重复发布相同内容~", ShadowToast.getTextOfLatestToast());
		comment(bar, R.id.commentsLayout, "灯光很美");
		assertEquals("恭喜您，发布成功~", ShadowToast.getTextOfLatestToast());

		// The session is cleared on the detail activity, so the next zan tap starts LoginActivity
		// instead of counting.
		LoginUtils.setSession(d, "");
		click(bar, R.id.zanLayout);
		assertEquals(LoginActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
	}

	/** The picture viewer shows one page a picture */
	@Test
	public void pictures() throws Exception {
		ArrayList<String> pics = new ArrayList<String>(Arrays.asList(IMG + "a.png", IMG + "b.png"));
		// The viewer is started with just the pics list, the same extra the list and detail
		// screens put into its intent.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ImageViewActivity.class).putStringArrayListExtra("pics", pics);
		ImageViewActivity v = Robolectric.buildActivity(ImageViewActivity.class, i).setup().get();
		settle();
		ViewPager p = (ViewPager) v.findViewById(R.id.pager);
		assertEquals(2, p.getAdapter().getCount());
		for (int k = 0; k < 2; k++) {
			// p.getChildAt(k) assumes the pager has laid out both pages, which it does for two
			// pages with the default offscreen limit of one.
			ImageView iv = (ImageView) p.getChildAt(k).findViewById(R.id.imageView1);
			Bitmap shown = ((BitmapDrawable) iv.getDrawable()).getBitmap();
			Bitmap served = BitmapFactory.decodeStream(new URL(pics.get(k)).openStream());
			// sameAs compares size, config and pixels, so the viewer must show exactly the served
			// picture.
			assertTrue(served.sameAs(shown));
		}
	}
}
