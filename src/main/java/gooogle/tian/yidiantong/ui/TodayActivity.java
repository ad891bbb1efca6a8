/*
 * Shows one piece of content fetched from the server. On creation it posts the app version, parses
 * the reply into a Today bean, puts its title in the header and renders its HTML in a WebView. The
 * only other action is the back button, which closes the screen.
 */
package gooogle.tian.yidiantong.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import gooogle.tian.sanxiayidiantong.R;
import gooogle.tian.yidiantong.LocationApplication;
import gooogle.tian.yidiantong.bean.Today;
import gooogle.tian.yidiantong.model.TodayModel;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class TodayActivity extends BaseActivity implements View.OnClickListener {
	ImageView back;
	TextView xyTv;
	FinalHttp http;
	WebView web;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		http = new FinalHttp();
		initViews();
		// Runs after initViews so the views the callback writes to already exist.
		getHis();
	}
	
	private void initViews(){
		setContentView(R.layout.activity_today);
		xyTv = (TextView)findViewById(R.id.title);
		web = (WebView)findViewById(R.id.webView1);
		back = (ImageView)findViewById(R.id.back);
		back.setOnClickListener(this);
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
	//获取历史上的今天接口
	private void getHis() {
		AjaxParams params = new AjaxParams();
		params.put("ver", LocationApplication.versionCode);
		http.post("http://api.example:9999/index.php/service/today_content", params,
				new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						TodayModel model = new TodayModel();
						Today to = model.getBean(s);
						
							xyTv.setText(to.getTitle());
							// The content is passed as an HTML string rather than a URL and is
							// decoded as UTF-8.
							web.loadDataWithBaseURL(null, to.getContent(), "text/html",  "UTF-8", null);
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						// A failure is silent: the title and web view keep what the layout gives
						// them.
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}
}
