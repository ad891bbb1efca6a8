/*
 * Submits a question, complaint or report. onClick first sends users who are not logged in to
 * LoginActivity, then requires a non-empty title and content. add maps the checked radio button to
 * the server's type code and posts it with the IMEI and the session. A success closes the screen,
 * and any status that is not OK shows one generic failure message.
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
import android.widget.RadioGroup;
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
 * 我要提问：标题、内容和类别（咨询、投诉、举报），先登录再提交。
 */
public class TiwenActivity extends Activity implements View.OnClickListener {
	ImageView back;
	Button applyBtn;
	EditText titleEt, contentEt;
	RadioGroup typeGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tiwen);
		back = (ImageView) findViewById(R.id.back);
		applyBtn = (Button) findViewById(R.id.apply);
		titleEt = (EditText) findViewById(R.id.title);
		contentEt = (EditText) findViewById(R.id.content);
		typeGroup = (RadioGroup) findViewById(R.id.typeGroup);
		back.setOnClickListener(this);
		applyBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.apply:
			String title = titleEt.getText().toString().trim();
			String content = contentEt.getText().toString().trim();
			// The login check comes first, so a signed-out user is sent to log in even with empty
			// fields, and this screen stays open with the typed text.
			if (!LoginUtils.isLogin(this)) {
				startActivity(new Intent(this, LoginActivity.class));
			} else if (title.isEmpty() || content.isEmpty()) {
				Toast.makeText(this, "请填写资料完整", Toast.LENGTH_SHORT).show();
			} else {
				add(title, content);
			}
			break;
		default:
			break;
		}
	}

	private void add(String title, String content) {
		// 类别的服务端编号：咨询 2，投诉 0，举报 1（同 BangbanDetailActivity）
		String type;
		switch (typeGroup.getCheckedRadioButtonId()) {
		case R.id.tousu:
			type = "0";
			break;
		case R.id.jubao:
			type = "1";
			break;
		// This branch is also reached when no button is checked, because the id is then -1, so an
		// unanswered choice is sent as a consultation.
		default:
			type = "2";
			break;
		}
		AjaxParams params = new AjaxParams();
		params.put("title", title);
		params.put("content", content);
		params.put("type", type);
		params.put("imei", AppConfig.getImei(this));
		params.put("sessionid", LoginUtils.getSession(this));
		params.put("ver", LocationApplication.versionCode);
		new FinalHttp().post(Urls.BangBan_Add, params, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject obj = new JSONObject(t);
					if (AppConfig.isOk(obj.optString("status"))) {
						Toast.makeText(TiwenActivity.this, "恭喜您，提交成功~", Toast.LENGTH_SHORT).show();
						finish();
					} else {
						// The server's error text is not shown; every failure status gives the
						// same message.
						Toast.makeText(TiwenActivity.this, "提交失败：请重新再试", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// A reply that is not JSON is only logged; the screen stays open with no
					// message.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Toast.makeText(TiwenActivity.this, "网络异常，请检查网络连接~", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
