/*
 * Builds the tab's page by passing a new instance, its url and its title to WebViewFragment's
 * init.
 */
package gooogle.tian.yidiantong.ui;

/**
 * 融媒体页签：带标题栏的网页（WebViewFragment）
 */
public class WeiboFragment extends WebViewFragment {

	public static WeiboFragment getInstance(String url, String title) {
		return init(new WeiboFragment(), url, title);
	}
}
