/*
 * Settings menu in which each row opens a screen; every row except password recovery reuses
 * WebViewActivity with a title and one of the Urls addresses.
 */
package gooogle.tian.yidiantong.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import gooogle.tian.sanxiayidiantong.R;
import gooogle.tian.yidiantong.util.Urls;

/**
 * 系统设置：找回密码、关于我们、意见反馈、使用帮助。
 */
public class SettingActivity extends Activity implements View.OnClickListener {
	ImageView back;
	TextView zhmmTv, aboutTv, feedTv, helpTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setting);
		back = (ImageView) findViewById(R.id.back);
		zhmmTv = (TextView) findViewById(R.id.zhmmTv);
		aboutTv = (TextView) findViewById(R.id.aboutTv);
		feedTv = (TextView) findViewById(R.id.feedbackTv);
		helpTv = (TextView) findViewById(R.id.helpTv);
		back.setOnClickListener(this);
		zhmmTv.setOnClickListener(this);
		aboutTv.setOnClickListener(this);
		feedTv.setOnClickListener(this);
		helpTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The Intent is built before the switch as the default target. The password row replaces
		// it with FindPwdActivity, and the web rows only add extras.
		Intent i = new Intent(this, WebViewActivity.class);
		switch (v.getId()) {
		case R.id.back:
			finish();
			// Returning here, and for unknown ids below, skips the startActivity at the end.
			return;
		case R.id.zhmmTv:
			i = new Intent(this, FindPwdActivity.class);
			break;
		case R.id.aboutTv:
			i.putExtra("title", "关于我们");
			i.putExtra("url", Urls.Setting_About);
			break;
		case R.id.feedbackTv:
			i.putExtra("title", "意见反馈");
			i.putExtra("url", Urls.Setting_Feed);
			break;
		case R.id.helpTv:
			i.putExtra("title", "使用帮助");
			i.putExtra("url", Urls.Setting_Help);
			break;
		default:
			return;
		}
		startActivity(i);
	}
}
