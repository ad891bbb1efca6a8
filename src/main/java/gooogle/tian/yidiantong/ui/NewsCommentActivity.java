/*
 * Shows the comment list for one news item whose id, title, counts and share text arrive as Intent
 * extras, and lets a logged-in user like the item, post a comment or share it. onCreate reads the
 * extras, binds the adapter to commentslist and calls getData, whose callback refills that list in
 * place and raises the shown comment count. Liking and commenting need a non-empty session from
 * LoginUtils, otherwise LoginActivity opens instead. The unsent comment draft lives under key
 * "comment" in the "comment" preferences: the popup loads it, every dismissal saves it, and a
 * successful post clears it. back hands the parsed like and comment counts back as the activity
 * result.
 */
package gooogle.tian.yidiantong.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gooogle.tian.sanxiayidiantong.R;
import gooogle.tian.yidiantong.LocationApplication;
import gooogle.tian.yidiantong.adapter.CommentsAdapter;
import gooogle.tian.yidiantong.bean.Comment;
import gooogle.tian.yidiantong.model.CommentModel;
import gooogle.tian.yidiantong.util.AppConfig;
import gooogle.tian.yidiantong.util.LoginUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsCommentActivity extends Activity implements View.OnClickListener {
	private TextView titleTx, commentTx, zanTx;
	private ImageView backImg;
	private LinearLayout commentslayout, zanLayout;
	/**
	 * Backing list shared with the adapter built in onCreate; getData only clears and refills this
	 * same instance, so notifyDataSetChanged is enough to show new rows.
	 */
	List<Comment> commentslist = new ArrayList<Comment>();

	private CommentsAdapter adapter;

	private String id;

	private PullToRefreshListView lv;
	private final int page = 1;
	private String title;
	private String comments;
	private String zan;
	private String share;
	private String shareUrl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must run first because it calls setContentView and looks up titleTx,
		// commentTx, zanTx and lv, which the lines below use.
		initViews();
		id = getIntent().getStringExtra("id");
		title = getIntent().getStringExtra("title");
		comments = getIntent().getStringExtra("comments");
		zan = getIntent().getStringExtra("zan");
		share = getIntent().getStringExtra("url");
		shareUrl=getIntent().getStringExtra("shareUrl");
		adapter = new CommentsAdapter(this, commentslist);
		lv.setAdapter(adapter);
		titleTx.setText(title);
		commentTx.setText(comments);
		zanTx.setText(zan);
		// The first load sends page 0, while the reload after a successful post in addComment
		// sends page 1.
		getData(0);
	}

	private void initViews() {
		// requestWindowFeature has to come before setContentView, or Android throws when the
		// feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_comments);
		titleTx = (TextView) findViewById(R.id.title);
		commentTx = (TextView) findViewById(R.id.textView2);
		zanTx = (TextView) findViewById(R.id.zan);

		commentslayout = (LinearLayout) findViewById(R.id.commentsLayout);
		zanLayout = (LinearLayout) findViewById(R.id.zanLayout);

		backImg = (ImageView) findViewById(R.id.leftback);
		// 刷新
		lv = (PullToRefreshListView) findViewById(R.id.tugouLists);

		backImg.setOnClickListener(this);
		commentslayout.setOnClickListener(this);
		zanLayout.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftback:
			back();
			break;
		case R.id.commentsLayout:
			// An empty session string counts as not logged in; the login screen opens and the
			// comment action is not retried when the user returns.
			if(LoginUtils.getSession(this).equals("")){
				Intent intent = new Intent(this,LoginActivity.class);
				startActivity(intent);
			}else{
				comments();
			}
			break;
		case R.id.zanLayout:
			if(LoginUtils.getSession(this).equals("")){
				Intent intent = new Intent(this,LoginActivity.class);
				startActivity(intent);
			}else{
				zan();
			}
			break;
		case R.id.share:
			share();
			break;
		}
	}

	/**
	 * Sends a GET to newstop with the item id, device IMEI, session and app version. The callback
	 * never shows anything itself: it posts 1001 for status "ok" (any case), 1002 for any other
	 * status and 1003 on network failure, each delayed 2 seconds, to handler. A reply that is not
	 * JSON is only printed, so no toast appears, and zanTx is never changed here.
	 */
	private void zan() {
		FinalHttp http = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("id", id);
		params.put("imei", AppConfig.getImei(this));
		String sessin = LoginUtils.getSession(this);
		params.put("sessionid", sessin);
		params.put("ver", LocationApplication.versionCode);
		http.get("http://api.example:9999/index.php/news/newstop", params, new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				handler.sendEmptyMessageDelayed(1003, 2 * 1000);
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject object = new JSONObject(t);
					String status = object.optString("status");
					if (status.equalsIgnoreCase("ok")) {
						handler.sendEmptyMessageDelayed(1001, 2 * 1000);
					} else {
						handler.sendEmptyMessageDelayed(1002, 2 * 1000);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Created in a field initializer, so it binds to the looper of the thread that builds the
	 * activity. Code 1001 shows the success toast, 1002 the plain failure toast, and any other
	 * code, such as 1003 from a failed request, the check-your-network toast.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1001) {
				Toast.makeText(NewsCommentActivity.this, "点赞成功，谢谢您的支持~", Toast.LENGTH_SHORT).show();
			} else if (msg.what == 1002) {
				Toast.makeText(NewsCommentActivity.this, "点赞失败，谢谢~", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(NewsCommentActivity.this, "点赞失败，请检查您的网络~", Toast.LENGTH_SHORT).show();
			}
		};
	};

	private void comments() {
		// Dims this window to 0.2 while the popup is up; the dismiss listener puts it back to 1.
		setBackgroundAlpha(0.2f);
		LayoutInflater inflater = getLayoutInflater();
		final View popupView = inflater.inflate(R.layout.dialog_comments_add, null);
		TextView closeTx = (TextView) popupView.findViewById(R.id.close);
		Button add = (Button) popupView.findViewById(R.id.add);
		comEt = (EditText) popupView.findViewById(R.id.commentEt);
		
		// Pre-fills the editor with the draft saved by an earlier dismissal, or with an empty
		// string if none was saved.
		SharedPreferences sp = getSharedPreferences("comment", Activity.MODE_PRIVATE);
		String c = sp.getString("comment", "");
		comEt.setText(c);
		
		final PopupWindow mPopupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, // 宽度
				LayoutParams.WRAP_CONTENT, // 高度
				true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		// A non-null background together with outside touch lets a tap outside the popup close it,
		// which then runs the dismiss listener.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

		final CheckBox box = (CheckBox) popupView.findViewById(R.id.checkBox1);
		closeTx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Saves the draft before dismissing; the dismiss listener then saves the same text
				// again and restores the window alpha.
				comment = comEt.getText().toString().trim();
				saveComments(comment);
				mPopupWindow.dismiss();
			}
		});
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String content = comEt.getText().toString().trim();
				// Text that is blank after trimming leaves the popup open and sends nothing. A
				// checked box is sent to the server as author "1", otherwise as "0".
				if (!content.isEmpty()) {
					addComment(content, box.isChecked());
					mPopupWindow.dismiss();
				}
			}

		});
		int[] location = new int[2];
		zanTx.getLocationOnScreen(location);// 获取点在屏幕中的坐标存于location数组中
		int mHeight = zanTx.getHeight();
		// getHeight returns the height passed to the constructor, WRAP_CONTENT (-2), not a
		// measured size. With zanTx at y=1000 and 60 px tall, the y offset is 1000 - 60 + 2 = 942
		// from the top.
		mPopupWindow.showAtLocation(zanTx, Gravity.TOP, location[0], location[1] - zanTx.getHeight() - mPopupWindow.getHeight());
		mPopupWindow.setOnDismissListener(new poponDismissListener());
	}

	private void share() {
		showShare();

	}

	/**
	 * Runs on every dismissal: the close button, a sent comment, an outside tap or back. After a
	 * send it still stores the typed text, and only the later success callback in addComment
	 * clears it, so the draft survives a failed post.
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener {
		public void onDismiss() {
			comment = comEt.getText().toString().trim();
			saveComments(comment);
			setBackgroundAlpha(1f);
		}
	}

	/**
	 * The parameter hides the page field. The same value goes out as both page and curpage, and a
	 * reply without a "list" key leaves the current rows untouched.
	 */
	private void getData(int page) {
		FinalHttp http = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("id", id);
		params.put("page", page + "");
		params.put("curpage",  page+"");// 当前页码
		params.put("ver", LocationApplication.versionCode);
		http.post("http://api.example:9999/index.php/news/newscomment", params, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject object = new JSONObject(t);
					if (object.has("list")) {
						CommentModel model = new CommentModel();
						commentslist.clear();
						commentslist.addAll(model.getComments(t));
						adapter.notifyDataSetChanged();
						// 刷新评论数量：一页的条数不少于已知的总数时才用它
						commentTx.setText(Math.max(commentslist.size(), Integer.parseInt(commentTx.getText().toString().trim()))+"");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);				
			}
			
		});
	}
	private void showShare() {
		// Initializes ShareSDK on every share, before the share panel is built.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题，在印象笔记、邮箱、信息、微信、人人网和QQ空间使用，否则可以不提供
		oks.setTitle(title);
		// text是分享文本，所有平台都需要这个字段
		oks.setText(share);
		 oks.setUrl(shareUrl);

		// site是分享此内容的网站名称，仅在QQ空间使用，否则可以不提供
		oks.setSite("宜点通");
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用，否则可以不提供
		oks.setSiteUrl(shareUrl);

		// 启动分享GUI
		oks.show(this);
	}

	// 发表评论
	private void addComment(final String content, boolean isCheck) {
		// Builds the POST for addcomment: author flag from the checkbox, latitude and longitude
		// from the application object, an empty address, plus IMEI, session and version.
		FinalHttp http = new FinalHttp();
		LocationApplication app = (LocationApplication) getApplication();
		AjaxParams params = new AjaxParams();
		params.put("id", id);
		if (isCheck) {
			params.put("author", "1");
		} else {
			params.put("author", "0");
		}
		
		params.put("content", content);
		params.put("latitude", String.valueOf(app.getLat()));// 纬度
		params.put("longitude", String.valueOf(app.getLongt()));// 经度
		params.put("address", "");
		params.put("imei", AppConfig.getImei(this));
		String sessin = LoginUtils.getSession(this);
		params.put("sessionid", sessin);
		params.put("ver", LocationApplication.versionCode);
		Log.e("ss", "http://api.example:9999/index.php/news/addcomment");
		http.post("http://api.example:9999/index.php/news/addcomment", params, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject object = new JSONObject(t);
					String status = object.optString("status");
					if (status.equalsIgnoreCase("OK")) {
						Toast.makeText(NewsCommentActivity.this, "恭喜您，发布成功~", Toast.LENGTH_SHORT).show();
						// On success the shown count goes up by one at once, e.g. "4" becomes "5",
						// then getData(1) reloads the list and the saved draft is cleared.
						int newC = -1;
						newC = Integer.parseInt(commentTx.getText().toString()) + 1;
						commentTx.setText("" + newC);
						getData(1);
						saveComments("");
					} else {
						int error = object.optInt("error");
						// Error code 202 gets the do-not-repeat-the-same-content toast; any other
						// code gets the generic failure toast.
						if(error == 202){
							Toast.makeText(NewsCommentActivity.this, "请不要重复发布相同内容~", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(NewsCommentActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * Shared between comments() and poponDismissListener; comEt stays null until comments() first
	 * opens the popup.
	 */
	private EditText comEt;
	private String comment;

	/**
	 * 设置添加屏幕的背景透明度
	 * 
	 * @param bgAlpha
	 */
	public void setBackgroundAlpha(float bgAlpha) {
		// The alpha applies to this activity's whole window, from 0.0 (transparent) to 1.0
		// (opaque); comments() sets 0.2 and the dismiss listener sets 1.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;// 0.0-1.0
		getWindow().setAttributes(lp);
	}

	@Override
	public void onBackPressed() {
		back();
	}

	private void back() {
		Intent it = new Intent();
		// If either count text does not parse as an int, no result is set and the caller gets the
		// default RESULT_CANCELED.
		try {
			int newZan = Integer.parseInt(zanTx.getText().toString().trim());
			int newCom = Integer.parseInt(commentTx.getText().toString().trim());
			it.putExtra("zan", newZan);
			it.putExtra("com", newCom);
			this.setResult(RESULT_OK, it);
		} catch (Exception e) {

		}
		super.finish();
	}
	/**
	 * 保存评论信息
	 */
	private void saveComments(String c){		
		// commit writes synchronously, so the draft is on disk before the popup finishes closing.
		SharedPreferences mySharedPreferences = getSharedPreferences("comment", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putString("comment",c); 
		editor.commit();
	}
}
