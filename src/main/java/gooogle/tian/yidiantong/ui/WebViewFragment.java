/*
 * The arguments carry the url and title set by init, and onCreateView reads them each time the
 * view is created. The WebView field built there is what onBackPressed consults. getInstance
 * passes a null title, so fragments made through it have no header.
 */
package gooogle.tian.yidiantong.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import gooogle.tian.sanxiayidiantong.R;
import gooogle.tian.yidiantong.util.BackHandledFragment;

/**
 * 网页页面：WebView 打开 url；给了标题的（getInstance 的页签）显示标题栏。
 * 返回键先在网页的历史中后退，退不了才交给 MainActivity。
 */
public class WebViewFragment extends BackHandledFragment {
	WebView web;

	public static WebViewFragment getInstance(String url) {
		return init(new WebViewFragment(), url, null);
	}

	/**
	 * 给页面放入网址和标题（标题为 null 时不显示标题栏）
	 */
	static <T extends WebViewFragment> T init(T fragment, String url, String title) {
		Bundle args = new Bundle();
		args.putString("url", url);
		args.putString("title", title);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_webview, container, false);
		TextView titleTv = (TextView) v.findViewById(R.id.title);
		String title = getArguments().getString("title");
		if (title == null) {
			titleTv.setVisibility(View.GONE);
		} else {
			titleTv.setText(title);
		}
		web = (WebView) v.findViewById(R.id.webView1);
		web.getSettings().setJavaScriptEnabled(true);
		// 页面里的链接在本页打开，返回键才有历史可退
		web.setWebViewClient(new WebViewClient());
		web.loadUrl(getArguments().getString("url"));
		return v;
	}

	@Override
	public boolean onBackPressed() {
		// web is null until the view exists, so an early back press returns false; returning true
		// tells the caller the key was used here.
		if (web != null && web.canGoBack()) {
			web.goBack();
			return true;
		}
		return false;
	}
}
