/*
 * Shows one news article whose id arrives in the intent extra "id". onCreate binds the views and
 * calls getData, which fetches the detail with FinalHttp, parses it with NewsDeatilModel and fills
 * in the title, source, time, html body and the comment and zan counts. Taps go through onClick.
 * The zan button needs a session and opens the login screen without one. The comments screen is
 * started for a result, and onActivityResult writes its returned counts back. The zan count lives
 * only in zanTx's text, which both the zan handler and the comments screen read.
 */
package gooogle.tian.yidiantong.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import gooogle.tian.library.simpledialog.LightProgressDialog;
import gooogle.tian.sanxiayidiantong.R;
import gooogle.tian.yidiantong.LocationApplication;
import gooogle.tian.yidiantong.bean.NewsDetail;
import gooogle.tian.yidiantong.model.NewsDeatilModel;
import gooogle.tian.yidiantong.util.AppConfig;
import gooogle.tian.yidiantong.util.DateUtils;
import gooogle.tian.yidiantong.util.LoginUtils;
import gooogle.tian.yidiantong.util.Urls;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 新闻详情：标题、来源、时间、正文，评论数和点赞数；点赞、分享、打开评论。
 */
public class NewsDetailActivity extends Activity implements View.OnClickListener {
	private ImageView back;
	private TextView titleTx, sourceTx, timeTx, commentTx, zanTx, shareTx;
	private LinearLayout commentslayout, zanLayout;
	private WebView web;
	/**
	 * The article id from the intent; it is sent with the detail and zan requests and passed on to
	 * the comments screen.
	 */
	private String id;
	// 详情未取到前是空的，打开评论、分享不会出错
	private NewsDetail detail = new NewsDetail();
	private AlertDialog loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_newsdetail);
		back = (ImageView) findViewById(R.id.back);
		titleTx = (TextView) findViewById(R.id.title);
		sourceTx = (TextView) findViewById(R.id.source);
		timeTx = (TextView) findViewById(R.id.time);
		commentTx = (TextView) findViewById(R.id.comments);
		zanTx = (TextView) findViewById(R.id.zan);
		shareTx = (TextView) findViewById(R.id.share);
		commentslayout = (LinearLayout) findViewById(R.id.commentsLayout);
		zanLayout = (LinearLayout) findViewById(R.id.zanLayout);
		web = (WebView) findViewById(R.id.webView1);
		back.setOnClickListener(this);
		shareTx.setOnClickListener(this);
		commentslayout.setOnClickListener(this);
		zanLayout.setOnClickListener(this);

		// Created once here and shown by getData; both callbacks cancel it, so it stays up until
		// the request ends either way.
		loading = LightProgressDialog.create(this, "载入中~");
		id = getIntent().getStringExtra("id");
		// The request starts at once, and the counts keep their layout text until onSuccess sets
		// them.
		getData();
	}

	private void getData() {
		AjaxParams params = new AjaxParams();
		params.put("id", id);
		// Both requests send the app's versionCode as ver.
		params.put("ver", LocationApplication.versionCode);
		loading.show();
		new FinalHttp().get(Urls.NewsDetail, params, new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				loading.cancel();
				Toast.makeText(NewsDetailActivity.this, "网络异常，请检查网络连接~", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				loading.cancel();
				// The fresh detail replaces the empty one, so later share and comments taps use
				// its title and share fields.
				detail = new NewsDeatilModel().getDetail(t);
				titleTx.setText(detail.getTitle());
				sourceTx.setText(detail.getSource());
				timeTx.setText(DateUtils.getStandardDate(detail.getFortime()));
				// With a null base url the page loads as about:blank, so relative links in the
				// content have no site to resolve against.
				web.loadDataWithBaseURL(null, detail.getContent(), "text/html", "UTF-8", null);
				commentTx.setText(detail.getComment());
				zanTx.setText(detail.getTop());
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.commentsLayout:
			Intent intent = new Intent(this, NewsCommentActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("title", detail.getTitle());
			// The counts are read from the screen, not from detail, so a zan made on this screen
			// is already included.
			intent.putExtra("comments", commentTx.getText().toString());
			intent.putExtra("zan", zanTx.getText().toString());
			intent.putExtra("url", detail.getShare());
			intent.putExtra("shareUrl", detail.getShareUrl());
			// This is the only activity started for a result here, which is why onActivityResult
			// does not check request code 1.
			startActivityForResult(intent, 1);
			break;
		case R.id.zanLayout:
			// An empty session string sends the user to login instead of sending a zan.
			if (LoginUtils.getSession(this).equals("")) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				zan();
			}
			break;
		case R.id.share:
			showShare();
			break;
		default:
			break;
		}
	}

	private void zan() {
		AjaxParams params = new AjaxParams();
		params.put("id", id);
		// The zan request carries the device imei and the session id along with the article id.
		params.put("imei", AppConfig.getImei(this));
		params.put("sessionid", LoginUtils.getSession(this));
		params.put("ver", LocationApplication.versionCode);
		new FinalHttp().get(Urls.Zannews, params, new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Toast.makeText(NewsDetailActivity.this, "点赞失败，请检查您的网络~", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject object = new JSONObject(t);
					// optString gives an empty string for a missing status, so any reply without
					// status ok counts as a failure.
					if (object.optString("status").equalsIgnoreCase("ok")) {
						Toast.makeText(NewsDetailActivity.this, "点赞成功，谢谢您的支持~", Toast.LENGTH_SHORT).show();
						// The count is raised locally from the shown text rather than fetched
						// again; non-numeric text makes parseInt throw after the success toast,
						// and the catch below takes it.
						zanTx.setText((Integer.parseInt(zanTx.getText().toString().trim()) + 1) + "");
					} else {
						Toast.makeText(NewsDetailActivity.this, "点赞失败，谢谢~", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					// This also catches a reply that is not JSON, in which case the user sees no
					// toast at all.
					e.printStackTrace();
				}
			}
		});
	}

	private void showShare() {
		// initSDK runs on every share tap, before the share panel is built.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// Before the detail loads these values are null, taken from the empty NewsDetail.
		oks.setTitle(detail.getTitle());
		oks.setText(detail.getShare());
		oks.setUrl(detail.getShareUrl());
		oks.setSite("宜点通");
		oks.setSiteUrl(detail.getShareUrl());
		// 启动分享GUI
		oks.show(this);
	}

	/**
	 * 评论界面返回时带回最新的点赞数（zan）和评论数（com）
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK that carries data updates the counts; leaving without a result keeps
		// them as they were.
		if (resultCode == RESULT_OK && data != null) {
			// Missing extras default to 0, so a result without them shows 0.
			zanTx.setText(data.getIntExtra("zan", 0) + "");
			commentTx.setText(data.getIntExtra("com", 0) + "");
		}
	}
}
