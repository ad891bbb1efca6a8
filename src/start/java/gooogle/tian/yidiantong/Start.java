package gooogle.tian.yidiantong;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import gooogle.tian.sanxiayidiantong.R;
import gooogle.tian.yidiantong.bean.News;
import gooogle.tian.yidiantong.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): the content server's stand-in comes up on loopback with the JVM's proxy
 * pointed at it, Robolectric starts the app as Android does (LocationApplication, then the
 * launcher MainActivity), its requests finish, and what the first screen shows is printed.
 * Run by `mvn test -Dtest=Start`; `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Start extends ServerTestBase {

	@Test
	public void start() {
		// setupActivity runs create, start and resume, so the startup requests are already sent.
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// settle waits for those requests, so the tabs and list are filled before they are read.
		settle();
		StringBuilder out = new StringBuilder("\n== 底部标签: ");
		// The five bottom tab labels, in the order they are printed.
		for (int id : new int[] { R.id.btmTv0, R.id.btmTv1, R.id.btmTvZb, R.id.btmTv2, R.id.btmTv3 }) {
			out.append(((TextView) main.findViewById(id)).getText()).append("  ");
		}
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		out.append("\n== 新闻栏目: ");
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			out.append(pager.getAdapter().getPageTitle(i)).append("  ");
		}
		out.append("\n== 第一个列表:\n");
		// list is null when no ListView is shown; then the loop prints nothing.
		ListView list = firstList(pager);
		for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			// Only News items are printed; the adapter's other items are skipped.
			if (item instanceof News) {
				out.append("   ").append(((News) item).getTitle()).append('\n');
			}
		}
		System.out.println(out);
	}

	/**
	 * Depth-first, in child order: the first shown ListView found is returned.
	 */
	private static ListView firstList(View v) {
		// isShown skips lists on pages that are not visible, so the one on screen is found.
		if (v instanceof ListView && v.isShown()) {
			return (ListView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView found = firstList(((ViewGroup) v).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
