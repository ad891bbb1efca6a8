/*
 * Shows the signed-in user's profile and account menu. Each time the screen resumes it posts the
 * stored session to the server. On an "ok" reply it stores phone, email and nickname through
 * LoginUtils, keeps the parsed Userinfo in userInfo and fills the labels and avatar from it. The
 * menu rows open other screens, the sign label forwards the current userInfo fields to the sign-in
 * screen, and the exit row clears the session and goes to the login screen. The poll row is shown
 * only when LoginUtils holds a non-blank leader value.
 */
package gooogle.tian.yidiantong.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import gooogle.tian.sanxiayidiantong.R;
import gooogle.tian.yidiantong.LocationApplication;
import gooogle.tian.yidiantong.bean.Userinfo;
import gooogle.tian.yidiantong.model.UserinfoModel;
import gooogle.tian.yidiantong.util.LoginUtils;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class UserActivity extends BaseActivity implements View.OnClickListener {

	ImageView back;
	TextView signTv;

	TextView nameTv, jfTv;
	TextView uidTv, hdTv, jbTv, dzTv, plTv, zxTv, tsTv;
	RelativeLayout userinfoLayout;
	RelativeLayout settingLayout;
	RelativeLayout shareLayout;
	RelativeLayout exitLayout; // 退出登录
	RelativeLayout minyiLayout;
	ImageView img;
	/**
	 * Image loader that shows the avatar from its URL in showUserInfo.
	 */
	FinalBitmap fb;
	String minyi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_user);
		signTv = (TextView) findViewById(R.id.signTv);

		nameTv = (TextView) findViewById(R.id.name);
		jfTv = (TextView) findViewById(R.id.jfTv);
		uidTv = (TextView) findViewById(R.id.uidTv);

		hdTv = (TextView) findViewById(R.id.hdTv);
		dzTv = (TextView) findViewById(R.id.dzTv);
		plTv = (TextView) findViewById(R.id.plTv);
		zxTv = (TextView) findViewById(R.id.zxTv);
		tsTv = (TextView) findViewById(R.id.tsTv);
		jbTv = (TextView) findViewById(R.id.jbTv);

		userinfoLayout = (RelativeLayout) findViewById(R.id.userinfoLayout);
		settingLayout = (RelativeLayout) findViewById(R.id.settingLayout);
		shareLayout = (RelativeLayout) findViewById(R.id.shareLayout);
		exitLayout = (RelativeLayout) findViewById(R.id.exitLayout);
		minyiLayout = (RelativeLayout) findViewById(R.id.minyiLayout);

		back = (ImageView) findViewById(R.id.back);
		img = (ImageView) findViewById(R.id.img);

		back.setOnClickListener(this);
		signTv.setOnClickListener(this);
		userinfoLayout.setOnClickListener(this);
		settingLayout.setOnClickListener(this);
		exitLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		minyiLayout.setOnClickListener(this);

		fb = FinalBitmap.create(this);
		// A null or blank value hides the poll row and any other value shows it; this is checked
		// once on creation, not on each resume.
		minyi = LoginUtils.getLeader(this);
		if (minyi == null || minyi.trim().equals("")) {
			minyiLayout.setVisibility(View.GONE);
			
		}else {
			minyiLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResume()
    {
        super.onResume();
        // Reloading here rather than in onCreate refreshes the profile whenever the user comes
        // back from screens such as the profile editor.
        getUserInfo();
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.signTv:
			Intent signIntent = new Intent(this, SignActivity.class);
			// Uses whatever userInfo currently holds: a freshly constructed Userinfo until the
			// first successful load, then the last loaded profile.
			signIntent.putExtra("id", userInfo.getUid());
			signIntent.putExtra("url", userInfo.getPicture());
			signIntent.putExtra("jf", userInfo.getJifen());
			signIntent.putExtra("name", userInfo.getUsername());
			startActivity(signIntent);
			break;
		case R.id.userinfoLayout:
			Intent intent = new Intent(this,
					UserinfoActivity.class);
			startActivity(intent);
			break;
		case R.id.shareLayout:
			Intent shareIntent = new Intent(this,
					ShareMyappActivity.class);
			shareIntent.putExtra("url",
					"http://api.example:9999/index.php/account/friend");
			shareIntent.putExtra("title", "邀请好友 ");
			startActivity(shareIntent);
			break;
		case R.id.settingLayout:
			Intent setIntent = new Intent(this, SettingActivity.class);
			startActivity(setIntent);
			break;
		case R.id.minyiLayout:
			Intent minyiIntent = new Intent(this, WebViewActivity.class);
			minyiIntent.putExtra("title", "查看民意");
			minyiIntent.putExtra("url", "http://poll.example/");
			startActivity(minyiIntent);
			break;
		case R.id.exitLayout:
			// Overwrites the stored session with an empty string, then finishes so that back does
			// not return to this profile.
			LoginUtils.setSession(this, "");
			Intent i = new Intent(this, LoginActivity.class);
			startActivity(i);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Replaced as a whole on each successful load and never edited in place. It starts as a fresh
	 * Userinfo so the sign click has an object to read before any reply arrives.
	 */
	Userinfo userInfo = new Userinfo();

	// 用户信息
	private void getUserInfo() {
		AjaxParams params = new AjaxParams();
		String session = LoginUtils.getSession(this);
		params.put("sessionid", session);
		params.put("ver", LocationApplication.versionCode);
		FinalHttp http = new FinalHttp();
		Log.e("s","http://api.example:9999/index.php/account/userinfo");
		http.post("http://api.example:9999/index.php/account/userinfo", params,
				new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject obj = new JSONObject(t);
							// Only an "ok" status, in any letter case, counts as success; any
							// other status shows the server's error text.
							if (obj.optString("status").equalsIgnoreCase("ok")) {
								UserinfoModel model = new UserinfoModel();
								// The same resdat object is parsed into the bean and then read
								// again field by field to persist phone, email and nickname.
								Userinfo user = model.getUserinfo(obj
										.optString("resdat"));

								LoginUtils.setPhone(UserActivity.this, obj
										.optJSONObject("resdat").optString(
												"phone"));
								LoginUtils.setEmail(UserActivity.this, obj
										.optJSONObject("resdat").optString(
												"email"));
								LoginUtils.setNickName(UserActivity.this, obj
										.optJSONObject("resdat").optString(
												"nickname"));

								// Assigned before showUserInfo because that method reads the
								// field, not the local.
								userInfo = user;
								showUserInfo();
							} else {
								Toast.makeText(UserActivity.this,
										obj.optString("error"), Toast.LENGTH_SHORT)
										.show();
							}

						} catch (JSONException e) {
							// A body that is not valid JSON is reported with the same network
							// message as a failed request.
							e.printStackTrace();
							Toast.makeText(UserActivity.this, "网络异常，请检查网络连接~",
									Toast.LENGTH_SHORT).show();
						}

					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						Toast.makeText(UserActivity.this, "网络异常，请检查网络连接~",
								Toast.LENGTH_SHORT).show();
					}
				});

	}

	/**
	 * Fills each label from userInfo, adding fixed captions to the name, points and id; the other
	 * counters are shown as returned.
	 */
	private void showUserInfo() {
		nameTv.setText(userInfo.getUsername() + "    欢迎登陆");
		jfTv.setText("我的积分    " + userInfo.getJifen());
		uidTv.setText("用户ID" + userInfo.getUid());
		hdTv.setText(userInfo.getHd());
		dzTv.setText(userInfo.getDz());
		plTv.setText(userInfo.getPl());
		zxTv.setText(userInfo.getZx());
		tsTv.setText(userInfo.getTs());
		jbTv.setText(userInfo.getJb());
		fb.display(img, userInfo.getPicture());
	}
}
