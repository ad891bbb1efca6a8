/*
 * Shows one newspaper article, chosen by the id passed in the Intent. onCreate binds the views and
 * starts getData, which shows a loading dialog and requests the article with the app version. On
 * success it parses the reply through PaperDetailModel into the headline views and the WebView.
 * The parsed PaperDetail is kept in detail, which the share button reads, so sharing before a
 * reply arrives uses the empty placeholder.
 */
package gooogle.tian.yidiantong.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import gooogle.tian.library.simpledialog.LightProgressDialog;
import gooogle.tian.sanxiayidiantong.R;
import gooogle.tian.yidiantong.LocationApplication;
import gooogle.tian.yidiantong.bean.PaperDetail;
import gooogle.tian.yidiantong.model.PaperDetailModel;
import gooogle.tian.yidiantong.util.Urls;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 报纸文章：引题、标题、时间、正文，可分享；没有这篇文章时提示。
 */
public class PaperNewsDetailActivity extends Activity implements View.OnClickListener {
	private ImageView back;
	private TextView leadTx, titleTx, timeTx, shareTx;
	private WebView web;
	// 取到文章前是空的，分享不会出错
	private PaperDetail detail = new PaperDetail();
	private AlertDialog loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_paper_detail);
		back = (ImageView) findViewById(R.id.back);
		shareTx = (TextView) findViewById(R.id.share);
		leadTx = (TextView) findViewById(R.id.leadtitle);
		titleTx = (TextView) findViewById(R.id.title);
		timeTx = (TextView) findViewById(R.id.time);
		web = (WebView) findViewById(R.id.webView1);
		back.setOnClickListener(this);
		shareTx.setOnClickListener(this);
		// The dialog is created once here and reused by getData, which shows it before the request
		// and cancels it in both callbacks.
		loading = LightProgressDialog.create(this, "载入中~");
		getData(getIntent().getStringExtra("id"));
	}

	private void getData(String id) {
		AjaxParams params = new AjaxParams();
		params.put("id", id);
		params.put("ver", LocationApplication.versionCode);
		loading.show();
		new FinalHttp().get(Urls.PaperDetail, params, new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				loading.cancel();
				Toast.makeText(PaperNewsDetailActivity.this, "网络异常，请检查网络连接~", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				loading.cancel();
				// A null result means the body held no article; the toast is shown and detail
				// keeps its previous value.
				PaperDetail paper = new PaperDetailModel().getDeatail(t);
				if (paper == null) {
					Toast.makeText(PaperNewsDetailActivity.this, "暂无该文章内容~", Toast.LENGTH_SHORT).show();
					return;
				}
				detail = paper;
				leadTx.setText(paper.getLeadtitle());
				titleTx.setText(paper.getTitle());
				timeTx.setText(paper.getTime());
				// The body is an HTML string, not an address, so it is rendered from data with no
				// base URL.
				web.loadDataWithBaseURL(null, paper.getContent(), "text/html", "UTF-8", null);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.share:
			showShare();
			break;
		default:
			break;
		}
	}

	private void showShare() {
		// The SDK is initialised on every share before the panel is built; the link and the site
		// link both use the article's share address.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setTitle(detail.getTitle());
		oks.setText(detail.getShareTxt());
		oks.setUrl(detail.getShareUrl());
		oks.setSite("宜点通");
		oks.setSiteUrl(detail.getShareUrl());
		// 启动分享GUI
		oks.show(this);
	}
}
