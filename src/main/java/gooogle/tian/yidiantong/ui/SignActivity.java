/*
 * Signs the user in for the day as soon as the screen opens. onCreate fills the avatar, name, user
 * id and points from the Intent extras, then sign posts the stored session. On an OK status the
 * points line is replaced with the server's new total; otherwise the server's error text appears
 * in the result line.
 */
package gooogle.tian.yidiantong.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import gooogle.tian.sanxiayidiantong.R;
import gooogle.tian.yidiantong.LocationApplication;
import gooogle.tian.yidiantong.util.AppConfig;
import gooogle.tian.yidiantong.util.LoginUtils;
import gooogle.tian.yidiantong.util.Urls;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到：显示用户（UserActivity 传来的 id、url 头像、jf 积分、name），打开即签到并显示结果。
 */
public class SignActivity extends Activity implements View.OnClickListener {
	ImageView back, img;
	TextView nameTv, uidTv, jfTv, resultTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sign);
		back = (ImageView) findViewById(R.id.back);
		img = (ImageView) findViewById(R.id.img);
		nameTv = (TextView) findViewById(R.id.name);
		uidTv = (TextView) findViewById(R.id.uidTv);
		jfTv = (TextView) findViewById(R.id.jfTv);
		resultTv = (TextView) findViewById(R.id.result);
		back.setOnClickListener(this);

		Intent recv = getIntent();
		nameTv.setText(recv.getStringExtra("name"));
		// The extras are shown as passed, and a missing one appears as the text "null" after its
		// label.
		uidTv.setText("用户ID" + recv.getStringExtra("id"));
		jfTv.setText("我的积分    " + recv.getStringExtra("jf"));
		FinalBitmap.create(this).display(img, recv.getStringExtra("url"));
		// Sign-in runs on every creation of this screen, so opening it again sends another
		// request.
		sign();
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

	private void sign() {
		AjaxParams params = new AjaxParams();
		params.put("sessionid", LoginUtils.getSession(this));
		params.put("ver", LocationApplication.versionCode);
		new FinalHttp().post(Urls.Sign, params, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject obj = new JSONObject(t);
					if (AppConfig.isOk(obj.optString("status"))) {
						// 回答的是签到后的积分
						resultTv.setText("签到成功");
						jfTv.setText("我的积分    " + obj.optString("jifen"));
					} else {
						resultTv.setText(obj.optString("error"));
					}
				} catch (JSONException e) {
					// A reply that is not JSON is only logged, and the result line is left
					// unchanged.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Toast.makeText(SignActivity.this, "网络异常，请检查网络连接~", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
