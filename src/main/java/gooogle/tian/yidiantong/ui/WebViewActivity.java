/*
 * Full-screen page that shows the title extra in its header and loads the url extra in a WebView
 * with JavaScript on; the back button closes it. Subclasses such as ShareMyappActivity reuse
 * onCreate and pass the clicks they don't handle to onClick here.
 */
package gooogle.tian.yidiantong.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import gooogle.tian.sanxiayidiantong.R;

/**
 * 网页界面：标题栏显示 title，WebView 打开 url（两者都由 Intent 传入）。
 */
public class WebViewActivity extends Activity implements View.OnClickListener {
	ImageView back;
	TextView titleTv;
	WebView web;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_webview);
		titleTv = (TextView) findViewById(R.id.title);
		web = (WebView) findViewById(R.id.webView1);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		titleTv.setText(getIntent().getStringExtra("title"));
		web.getSettings().setJavaScriptEnabled(true);
		// With a WebViewClient set, links clicked in the page load inside this WebView instead of
		// being handed to another app.
		web.setWebViewClient(new WebViewClient());
		web.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}
}
