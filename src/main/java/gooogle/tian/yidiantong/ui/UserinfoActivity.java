/*
 * Edits the nickname, email and phone of the signed-in user. onCreate fills the fields from
 * LoginUtils, and the save button passes the trimmed values to edit, which posts them with the
 * session. Only after an OK status are the same values written back to LoginUtils and the screen
 * closed.
 */
package gooogle.tian.yidiantong.ui;

import android.app.Activity;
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
 * 编辑个人资料：昵称、邮箱、手机，保存成功后记入 LoginUtils。
 */
public class UserinfoActivity extends Activity implements View.OnClickListener {
	Button saveBtn;
	ImageView back;
	EditText nickEt, emailEt, phoneEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_userinfo);
		saveBtn = (Button) findViewById(R.id.apply);
		back = (ImageView) findViewById(R.id.back);
		nickEt = (EditText) findViewById(R.id.nickname);
		emailEt = (EditText) findViewById(R.id.email);
		phoneEt = (EditText) findViewById(R.id.phone);
		back.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
		nickEt.setText(LoginUtils.getNickName(this));
		emailEt.setText(LoginUtils.getEmail(this));
		phoneEt.setText(LoginUtils.getPhone(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.apply:
			// No field is checked here, so an empty field is sent as an empty value.
			edit(nickEt.getText().toString().trim(), emailEt.getText().toString().trim(),
					phoneEt.getText().toString().trim());
			break;
		default:
			break;
		}
	}

	/**
	 * The values are final because the success callback saves exactly what was sent.
	 */
	private void edit(final String nickname, final String email, final String phone) {
		AjaxParams params = new AjaxParams();
		params.put("sessionid", LoginUtils.getSession(this));
		params.put("nickname", nickname);
		params.put("email", email);
		params.put("phone", phone);
		params.put("ver", LocationApplication.versionCode);
		new FinalHttp().post(Urls.Edit, params, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject obj = new JSONObject(t);
					// Saving only on success keeps the local copy in step with what the server
					// accepted; on failure the old values remain and the server's error is shown.
					if (AppConfig.isOk(obj.optString("status"))) {
						LoginUtils.setNickName(UserinfoActivity.this, nickname);
						LoginUtils.setEmail(UserinfoActivity.this, email);
						LoginUtils.setPhone(UserinfoActivity.this, phone);
						Toast.makeText(UserinfoActivity.this, "恭喜您，修改成功！", Toast.LENGTH_SHORT).show();
						finish();
					} else {
						Toast.makeText(UserinfoActivity.this, "修改失败：" + obj.optString("error"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// A reply that is not JSON is only logged and the screen stays open.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Toast.makeText(UserinfoActivity.this, "网络异常，请检查网络连接~", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
