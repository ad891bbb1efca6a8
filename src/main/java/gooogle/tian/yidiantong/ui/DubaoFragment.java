/*
 * Creates the fragment through WebViewFragment's init with the page url and title.
 */
package gooogle.tian.yidiantong.ui;

/**
 * 市民e家页签：带标题栏的网页（WebViewFragment）
 */
public class DubaoFragment extends WebViewFragment {

	public static DubaoFragment getInstance(String url, String title) {
		return init(new DubaoFragment(), url, title);
	}
}
