/*
 * Registers a new account and, when the server accepts it, stores the returned session and profile
 * through LoginUtils so the user is signed in at once. onClick checks that the three trimmed
 * fields are filled before reg posts them with the device IMEI and the app version. The first
 * flag, read from the Intent, decides whether a successful registration opens MainActivity before
 * this screen closes.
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
import android.widget.Toast;

import gooogle.tian.sanxiayidiantong.R;
import gooogle.tian.yidiantong.LocationApplication;
import gooogle.tian.yidiantong.util.AppConfig;
import gooogle.tian.yidiantong.util.LoginUtils;
import gooogle.tian.yidiantong.util.Urls;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册：成功后像登录一样保存会话；从引导页（first）来的进入主界面。
 */
public class RegActivity extends Activity implements View.OnClickListener {

	Button regBtn;
	EditText userEt, pwdEt, phoneEt;
	ImageView back;
	/**
	 * This defaults to false, so MainActivity is started after registering only for callers that
	 * pass the "first" extra as true.
	 */
	boolean first = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_reg);
		regBtn = (Button) findViewById(R.id.button1);
		userEt = (EditText) findViewById(R.id.user);
		pwdEt = (EditText) findViewById(R.id.pwd);
		phoneEt = (EditText) findViewById(R.id.phone);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		regBtn.setOnClickListener(this);
		first = getIntent().getBooleanExtra("first", false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			String user = userEt.getText().toString().trim();
			String pwd = pwdEt.getText().toString().trim();
			String phone = phoneEt.getText().toString().trim();
			// Because the text is trimmed first, a field holding only spaces counts as empty and
			// no request is sent.
			if (user.isEmpty() || pwd.isEmpty() || phone.isEmpty()) {
				Toast.makeText(this, "请填写资料完整", Toast.LENGTH_SHORT).show();
			} else {
				reg(user, pwd, phone);
			}
			break;
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * pwd and phone are final because the callback stores them; the username saved later comes
	 * from the server reply, not from the typed value.
	 */
	private void reg(String user, final String pwd, final String phone) {
		AjaxParams params = new AjaxParams();
		params.put("username", user);
		params.put("password", pwd);
		params.put("phone", phone);
		params.put("imei", AppConfig.getImei(this));
		params.put("ver", LocationApplication.versionCode);
		new FinalHttp().post(Urls.Reg, params, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject obj = new JSONObject(t);
					// The status is matched ignoring case, so "ok" or "Ok" also count as success.
					if (obj.optString("status").equalsIgnoreCase("OK")) {
						Toast.makeText(RegActivity.this, "注册成功！", Toast.LENGTH_SHORT).show();
						// 注册即登录，与 LoginActivity 保存相同的资料
						JSONObject ob = obj.optJSONObject("resdat");
						LoginUtils.setPwd(RegActivity.this, pwd);
						LoginUtils.setPhone(RegActivity.this, phone);
						LoginUtils.setSession(RegActivity.this, ob.optString("sid"));
						LoginUtils.setUid(RegActivity.this, ob.optString("uid"));
						LoginUtils.setUserName(RegActivity.this, ob.optString("username"));
						LoginUtils.setNickName(RegActivity.this, ob.optString("nickname"));
						LoginUtils.setLeader(RegActivity.this, ob.optString("leader"));
						if (first) {
							startActivity(new Intent(RegActivity.this, MainActivity.class));
						}
						finish();
					} else if (obj.optString("status").equalsIgnoreCase("ERROR")) {
						Toast.makeText(RegActivity.this, "注册失败：" + obj.optString("error"), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(RegActivity.this, "注册失败：服务器正在维护", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// A reply that is not JSON is only logged; the user sees no message and stays
					// on the form.
					e.printStackTrace();
				}
			}
		});
	}
}
