/*
 * Shows the terms page by writing a fixed title and Urls.YHXY into its own intent, then starting
 * the web page as usual.
 */
package gooogle.tian.yidiantong.ui;

import android.os.Bundle;

import gooogle.tian.yidiantong.util.Urls;

/**
 * 用户协议（服务条款）页面
 */
public class YhxyActivity extends WebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("title", "用户协议");
		getIntent().putExtra("url", Urls.YHXY);
		super.onCreate(savedInstanceState);
	}
}
