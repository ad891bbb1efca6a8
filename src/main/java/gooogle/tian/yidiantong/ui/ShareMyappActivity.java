/*
 * Adds a share button to WebViewActivity's page. After the parent lays out the screen, onCreate
 * shows the share view and wires it up. onClick sends share clicks to showShare and passes every
 * other click, such as back, to the parent.
 */
package gooogle.tian.yidiantong.ui;

import android.os.Bundle;
import android.view.View;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import gooogle.tian.sanxiayidiantong.R;

/**
 * 邀请好友：显示邀请页面（Intent 的 url、title），标题栏的“分享”把应用分享出去。
 */
public class ShareMyappActivity extends WebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View share = findViewById(R.id.share);
		share.setVisibility(View.VISIBLE);
		share.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.share) {
			showShare();
		} else {
			super.onClick(v);
		}
	}

	private void showShare() {
		String url = getIntent().getStringExtra("url");
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setTitle(getString(R.string.app_name));
		// The share text is the page's title extra, trimmed; the link and the site link are both
		// the page url.
		oks.setText(getIntent().getStringExtra("title").trim());
		oks.setUrl(url);
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(url);
		// 启动分享GUI
		oks.show(this);
	}
}
