/*
 * Runs the sign-in screen. When both trimmed fields are filled in, the login button posts the
 * username, password, device IMEI and app version code to the account server and reads the JSON
 * reply by its "status" field. On "OK" the password and the session, uid, names and leader fields
 * from "resdat" are saved through LoginUtils, and the screen closes. On "ERROR" the server's error
 * text is shown; any other status shows a maintenance message. The remaining views open
 * registration, the user-agreement page, the password-recovery page, or close the screen.
 */
package gooogle.tian.yidiantong.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import gooogle.tian.sanxiayidiantong.R;
import gooogle.tian.yidiantong.LocationApplication;
import gooogle.tian.yidiantong.util.AppConfig;
import gooogle.tian.yidiantong.util.LoginUtils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener {

	Button loginBtn;
	Button RegBtn;
	TextView xyTv;
	TextView leftTv;
	EditText userEt;
	EditText pwdEt;
	ImageView back;
	FinalHttp http;
	/**
	 * Taken from the "detail" intent extra; when true, a successful login opens UserActivity
	 * before this screen finishes. MainActivity.login sets it to true.
	 */
	boolean toDetail = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, which initViews calls, or the
		// framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		http = new FinalHttp();
		initViews();
		// Defaults to false when the launching intent has no "detail" extra.
		toDetail = getIntent().getBooleanExtra("detail", false);
	}

	private void initViews() {
		setContentView(R.layout.activity_login);
		loginBtn = (Button) findViewById(R.id.button1);
		RegBtn = (Button) findViewById(R.id.button2);
		xyTv = (TextView) findViewById(R.id.yhxy);
		leftTv = (TextView) findViewById(R.id.wjmm);
		userEt = (EditText) findViewById(R.id.user);
		pwdEt = (EditText) findViewById(R.id.editText2);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
		RegBtn.setOnClickListener(this);
		xyTv.setOnClickListener(this);
		leftTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.button1:
			String user = userEt.getText().toString().trim();
			String pwd = pwdEt.getText().toString().trim();
			// Because both values are trimmed, a field holding only spaces counts as empty, shows
			// the toast and sends no request.
			if (!user.isEmpty() && !pwd.isEmpty()) {
				login(user, pwd);
			} else {
				Toast.makeText(this, "请填写用户名或密码完整", Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.button2:
			Intent intent = new Intent(this, RegActivity.class);
			startActivity(intent);

			break;
		case R.id.back:
			finish();
			break;
		case R.id.yhxy:
			Intent protocolIntent = new Intent(this, WebViewActivity.class);
			protocolIntent.putExtra("url", "http://api.example:9999/index.php/account/protocol");
			protocolIntent.putExtra("title", "用户协议");
			startActivity(protocolIntent);
			break;
		case R.id.wjmm:
			Intent findPwdIntent = new Intent(this, WebViewActivity.class);
			findPwdIntent.putExtra("url", "http://api.example:9999/index.php/account/get_password");
			findPwdIntent.putExtra("title", "找回密码");
			startActivity(findPwdIntent);
			break;
		default:
			break;
		}
	}

	private void login(final String user, final String pwd) {
		AjaxParams params = new AjaxParams();
		params.put("username", user);
		params.put("password", pwd);
		params.put("imei", AppConfig.getImei(this));
		params.put("ver", LocationApplication.versionCode);
		http.post("http://api.example:9999/index.php/account/login", params, new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);

				try {
					JSONObject obj = new JSONObject(t);
					// The match ignores case, so "ok" also succeeds; a missing status makes
					// optString return "", which falls through to the maintenance branch.
					if (obj.optString("status").equalsIgnoreCase("OK")) {
						Toast.makeText(LoginActivity.this, "登陆成功！", Toast.LENGTH_SHORT).show();
						JSONObject ob = obj.optJSONObject("resdat");
						// Each value is read with optString, so a key missing from "resdat" is
						// stored as an empty string.
						LoginUtils.setPwd(LoginActivity.this, pwd);
						LoginUtils.setSession(LoginActivity.this, ob.optString("sid"));
						LoginUtils.setUid(LoginActivity.this, ob.optString("uid"));
						LoginUtils.setUserName(LoginActivity.this, ob.optString("username"));
						LoginUtils.setNickName(LoginActivity.this, ob.optString("nickname"));
						LoginUtils.setLeader(LoginActivity.this, ob.optString("leader"));
						if (toDetail) {
							Intent intent = new Intent(LoginActivity.this, UserActivity.class);
							startActivity(intent);
						}
						// The screen finishes in both cases, so back navigation returns to the
						// caller instead of this form.
						finish();
					} else if (obj.optString("status").equalsIgnoreCase("ERROR")) {
						Toast.makeText(LoginActivity.this, "登陆失败：" + obj.optString("error"), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(LoginActivity.this, "登陆失败：服务器正在维护", Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					// A reply that is not valid JSON only prints a stack trace, and no toast is
					// shown.
					e.printStackTrace();
				} catch (Exception e) {
				}

			}

		});
	}

}
