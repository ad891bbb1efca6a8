/*
 * Creates the fragment through WebViewFragment's init with the page url and title.
 */
package gooogle.tian.yidiantong.ui;

/**
 * 民意通页签：带标题栏的网页（WebViewFragment）
 */
public class MytFragment extends WebViewFragment {

	public static MytFragment getInstance(String url, String title) {
		return init(new MytFragment(), url, title);
	}
}
