/*
 * Shows a pull-to-refresh, paged list of Hudong posts fetched over HTTP, and lets the user like,
 * share, comment on, delete or open each post. The bigtid argument chooses the list endpoint: 0
 * for the general list, and any other value for the user's own posts. onCreate picks the endpoint
 * and registers a receiver for the "addHudongSuccess" broadcast, onCreateView builds the adapter
 * over groups, and onActivityCreated creates the HTTP client and loads page 1. All reloads go
 * through getList, whose refreshType decides whether groups is replaced (0, 1) or appended to (2),
 * while pageIndex and isLastPage carry the paging state between calls.
 */
package gooogle.tian.yidiantong.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gooogle.tian.library.simpledialog.LightProgressDialog;
import gooogle.tian.sanxiayidiantong.R;
import gooogle.tian.yidiantong.LocationApplication;
import gooogle.tian.yidiantong.adapter.HddongAdapter;
import gooogle.tian.yidiantong.bean.Hudong;
import gooogle.tian.yidiantong.model.HudongModel;
import gooogle.tian.yidiantong.util.AppConfig;
import gooogle.tian.yidiantong.util.LoginUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class HudongNewFragment extends SherlockFragment {
	private static final String TAG = "NotifyFragment";
	private PullToRefreshListView groupsLv;
	/**
	 * Backing rows for the list. Adapter callbacks read it by position, and each change is
	 * followed by adapter.notifyDataSetChanged() so the screen matches it.
	 */
	private final List<Hudong> groups = new ArrayList<Hudong>();
	private HddongAdapter adapter;
	private SherlockFragmentActivity mActivity;
	private AlertDialog loading;
	/**
	 * Set when a load-more (refreshType 2) returns no items. It blocks further bottom-of-list
	 * loads until a pull refresh or the broadcast resets it.
	 */
	private boolean isLastPage = false;
	private final int sumpages = 0;
	/**
	 * Page number of the latest request, starting at 1. lastRefresh increments it before each
	 * load-more, and a failed load-more rolls it back.
	 */
	private int pageIndex = 1;
	private FinalHttp http;
	/**
	 * Value of the bigtid argument. 0 selects the general list and anything else the user's own
	 * list; it is also handed to the adapter.
	 */
	int type = 0;
	// 接口
	String url;

	/**
	 * Stores id under "bigtid" in the arguments, where onCreate reads it back. Unlike constructor
	 * parameters, arguments survive re-creation of the fragment.
	 */
	public static HudongNewFragment getInstance(int id) {
		HudongNewFragment sf = new HudongNewFragment();
		Bundle b = new Bundle();
		b.putInt("bigtid", id);
		sf.setArguments(b);
		return sf;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Cached because onCreate and the later callbacks use it as the Context. The cast requires
		// the host to be a SherlockFragmentActivity.
		mActivity = (SherlockFragmentActivity) getActivity();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shown by getList at the start of every list load and cancelled in both of its result
		// callbacks.
		loading = LightProgressDialog.create(mActivity, "载入中~");
		// Expects the fragment to be made through getInstance. Without arguments, getArguments()
		// returns null and this line throws.
		type = getArguments().getInt("bigtid");
		if (type == 0) {
			url = "http://server.example:9999/index.php/side/sidelist";
		} else {
			// 我的活动
			url = "http://server.example:9999/index.php/side/myside";
		}
		// Any broadcast with action "addHudongSuccess" reloads page 1 through
		// NetWorkChangeReceiver. It is registered here and unregistered in onDestroy, so the
		// receiver lives as long as the fragment.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("addHudongSuccess");
		netWorkChangeReceiver = new NetWorkChangeReceiver();
		getActivity().registerReceiver(netWorkChangeReceiver, intentFilter); // 注册监听函数
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (netWorkChangeReceiver != null) {
			// 取消广播监听
			getActivity().unregisterReceiver(netWorkChangeReceiver);
		}
	}

	/**
	 * Requests one page from url with the page, IMEI, session and version parameters, and keeps
	 * the loading dialog up until a result arrives. refreshType is 0 for the first load, 1 for a
	 * pull refresh or broadcast reload, and 2 for a load-more. The page number is passed as a
	 * parameter so the failure callback can roll back to the exact page it asked for.
	 */
	private void getList(final int refreshType, int pageIndex) {
		AjaxParams params = new AjaxParams();
		params.put("page", "" + pageIndex);
		params.put("imei", AppConfig.getImei(mActivity));
		String sessin = LoginUtils.getSession(mActivity);
		params.put("sessionid", sessin);
		params.put("ver", LocationApplication.versionCode);
		loading.show();
		http.get(url, params, new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				loading.cancel();
				groupsLv.onRefreshComplete();
				// Undoes the increment made in lastRefresh. If page 3 fails, the field becomes 2,
				// so the next scroll to the bottom asks for page 3 again.
				if (refreshType == 2) {
					HudongNewFragment.this.pageIndex = pageIndex - 1;
				}
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				loading.cancel();
				groupsLv.onRefreshComplete();
				try {
					// Parsing happens before groups is cleared, so a reply that fails to parse
					// leaves the current rows in place; the exception is only logged.
					HudongModel hdModel = new HudongModel();
					List<Hudong> tempgroups = hdModel.getList(t);

					// Full reloads replace all rows and load-more keeps them. An empty load-more
					// page marks the end, so lastRefresh stops requesting.
					switch (refreshType) {
					case 0:
					case 1:
						groups.clear();
						break;
					case 2:
						if (tempgroups.isEmpty()) {
							isLastPage = true;
						}
						break;
					}
					groups.addAll(tempgroups);
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The client must exist before getList runs below. The listeners are attached here because
		// groupsLv is created in onCreateView, which runs earlier.
		http = new FinalHttp();
		// 下拉刷新与底部加载
		groupsLv.setOnRefreshListener(upRefreshListener);
		groupsLv.setOnLastItemVisibleListener(lastRefresh);
		isLastPage = false;
		pageIndex = 1;
		// The first load uses refreshType 0, which clears groups before page 1 is added.
		getList(0, pageIndex);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_list, container, false);

		groupsLv = (PullToRefreshListView) v.findViewById(R.id.tugouLists);

		// Each callback gets a row position and looks the post up in groups, so positions must
		// index the same list the adapter shows.
		adapter = new HddongAdapter(mActivity, groups, type,
				new HddongAdapter.HditemListener() {

					@Override
					public void zan(int position) {
						Hudong bean = groups.get(position);
						HudongNewFragment.this.zan(position, bean.getId());
					}

					@Override
					public void showImage(int position, int which) {
						Hudong bean = groups.get(position);
						Intent i = new Intent(mActivity,
								ImageViewActivity.class);
						// putStringArrayListExtra needs an ArrayList, so getImgs must return one
						// or the cast fails. ImageViewActivity reads this list as "pics".
						i.putStringArrayListExtra("pics",
								(ArrayList<String>) bean.getImgs());
						startActivity(i);
					}

					@Override
					public void share(int position) {
						showShare(position);
					}

					@Override
					public void detail(int position) {
						Hudong bean = groups.get(position);
						Intent intent = new Intent(mActivity,
								HudongDetailActivity.class);
						intent.putExtra("id", bean.getId());
						intent.putExtra("name", bean.getAuthor());
						intent.putExtra("content", bean.getDesc());
						// The comment count is sent as a String and the like count as an int, so
						// the detail screen must read each one with the matching getter.
						intent.putExtra("comments", bean.getComnum() + "");
						intent.putExtra("zan", bean.getZannum());
						intent.putStringArrayListExtra("imgs",
								(ArrayList<String>) bean.getImgs());
						startActivity(intent);
					}

					@Override
					public void comment(final int position) {
						// Commenting needs a login. A user who is not logged in is sent to
						// LoginActivity and the popup is not opened.
						if (LoginUtils.isLogin(mActivity)) {
							Hudong bean = groups.get(position);

							comments(bean.getId());
						} else {
							Intent intent = new Intent(mActivity,
									LoginActivity.class);
							startActivity(intent);
						}
					}

					@Override
					public void del(final int position) {
						delGroup(position);
					}

				});
		groupsLv.setAdapter(adapter);
		return v;
	}

	// 一键分享
	private void showShare(int postion) {
		// Fills a one-key share panel with the post's share text, share URL and description, then
		// shows it over the activity. The SDK is initialised on every call before use.
		ShareSDK.initSDK(mActivity);
		Hudong bean = groups.get(postion);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setText(bean.getShareTxt());

		oks.setUrl(bean.getShareUrl());

		oks.setComment(bean.getDesc()); // 评论
		oks.setSite("宜点通");// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSiteUrl(bean.getShareUrl());// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		// 启动分享GUI
		oks.show(mActivity);
	}

	// 点赞
	private void zan(final int pos, String id) {
		// Sends a like for the post. On an "ok" status it adds one to the local like count and
		// refreshes the rows without refetching. Any other status, or a reply that does not parse,
		// posts message 1002; a network failure posts 1003. Both are shown by handler after 2
		// seconds. The bean is captured before the request, so the increment lands on that same
		// object.
		final Hudong bean = groups.get(pos);
		FinalHttp http = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("id", id);
		params.put("imei", AppConfig.getImei(mActivity));
		String sessin = LoginUtils.getSession(mActivity);
		params.put("sessionid", sessin);
		params.put("ver", LocationApplication.versionCode);
		Log.e("url", "http://server.example:9999/index.php/side/addzan");
		http.get("http://server.example:9999/index.php/side/addzan", params,
				new AjaxCallBack<String>() {

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						handler.sendEmptyMessageDelayed(1003, 2000);
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject obj = new JSONObject(t);
							String status = obj.optString("status");
							if (status.equalsIgnoreCase("ok")) {
								Toast.makeText(mActivity, "点赞成功，谢谢您的支持~",
										Toast.LENGTH_SHORT).show();
								int zan = bean.getZannum();
								bean.setZannum(zan + 1);
								adapter.notifyDataSetChanged();
							} else {
								handler.sendEmptyMessageDelayed(1002, 2000);
							}
						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessageDelayed(1002, 2000);
						}
					}

				});
	}

	PullToRefreshBase.OnLastItemVisibleListener lastRefresh = new PullToRefreshBase.OnLastItemVisibleListener() {
		@Override
		public void onLastItemVisible() {
			// Fires when the last row becomes visible. Unless isLastPage is set, it advances
			// pageIndex and loads the next page in append mode (2).
			if (isLastPage) {
				Toast.makeText(mActivity, "", Toast.LENGTH_SHORT).show();
				return;
			} else {
				pageIndex++;
				getList(2, pageIndex);
			}

		}
	};
	PullToRefreshBase.OnRefreshListener<ListView> upRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// Paging is reset before the reload, so a later scroll starts again from page 2.
			isLastPage = false;
			pageIndex = 1;
			getList(1, pageIndex);
		}
	};

	/**
	 * Turns the delayed codes into toasts: 1001 shows the success text, 1002 the refused-like
	 * text, and any other code the network-failure text.
	 */
	private final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1001) {
				Toast.makeText(mActivity, "点赞成功，谢谢您的支持~",
						Toast.LENGTH_SHORT).show();
			} else if (msg.what == 1002) {
				Toast.makeText(mActivity, "点赞失败，谢谢~", Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(mActivity, "点赞失败，请检查您的网络~",
						Toast.LENGTH_SHORT).show();
			}
		}

	};
	NetWorkChangeReceiver netWorkChangeReceiver;

	// 弹出对话框提示添加评论
	private void comments(final String id) {
		// Dims the activity, then shows a focusable popup with a text box and a checkbox whose
		// state becomes the author flag. The popup sits at the list's position on screen. Every
		// dismissal, including a tap outside, restores full opacity through poponDismissListener.
		setBackgroundAlpha(0.2f);
		View popupView = mActivity.getLayoutInflater().inflate(
				R.layout.dialog_comments_add, null);
		TextView closeTx = (TextView) popupView.findViewById(R.id.close);
		Button add = (Button) popupView.findViewById(R.id.add);
		// 要添加的内容
		final EditText commentEt = (EditText) popupView
				.findViewById(R.id.commentEt);
		final PopupWindow mPopupWindow = new PopupWindow(popupView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		// A background drawable is set so that touches outside the popup can dismiss it.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOnDismissListener(new poponDismissListener());
		final CheckBox box = (CheckBox) popupView.findViewById(R.id.checkBox1);
		closeTx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mPopupWindow.dismiss();
				setBackgroundAlpha(1.0f);
			}
		});
		add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String content = commentEt.getText().toString().trim();
				// Blank or whitespace-only text is ignored and the popup stays open. Otherwise the
				// comment is sent and the popup closes, which restores the background through the
				// dismiss listener.
				if (!content.isEmpty()) {
					addComment(id, content, box.isChecked());
					mPopupWindow.dismiss();
				}

			}
		});
		int[] location = new int[2];
		groupsLv.getLocationOnScreen(location);
		// getHeight() returns the height given to the constructor, WRAP_CONTENT (-2). The y offset
		// therefore comes out as the list's top plus 2 pixels.
		mPopupWindow.showAtLocation(groupsLv, Gravity.TOP, location[0],
				location[1] - mPopupWindow.getHeight());
	}

	/**
	 * Posts a removal request with the post id, session and the application's current coordinates.
	 * On "OK", the captured bean is removed from groups through remove(Object) and the rows are
	 * refreshed. Any other reply, a parse error or a network failure shows the failure toast.
	 */
	private void delGroup(final int position) {
		final Hudong bean = groups.get(position);
		AjaxParams params = new AjaxParams();
		params.put("id", bean.getId());
		params.put("imei", AppConfig.getImei(mActivity));
		params.put("ver", LocationApplication.versionCode);
		String session = LoginUtils.getSession(mActivity);
		params.put("sessionid", session);
		LocationApplication app = (LocationApplication) mActivity
				.getApplication();
		params.put("latitude", String.valueOf(app.getLat()));
		params.put("longitude", String.valueOf(app.getLongt()));
		Log.e("url", "http://server.example:9999/index.php/side/removeside");

		FinalHttp http = new FinalHttp();
		http.post("http://server.example:9999/index.php/side/removeside",
				params, new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject obj = new JSONObject(t);
							String status = obj.optString("status");
							if (status.equalsIgnoreCase("OK")) {
								Toast.makeText(mActivity, "恭喜您，删除成功~",
										Toast.LENGTH_SHORT).show();
								groups.remove(bean);
								adapter.notifyDataSetChanged();
							} else {
								Toast.makeText(mActivity, "删除失败",
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(mActivity, "删除失败",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						Toast.makeText(mActivity, "删除失败",
								Toast.LENGTH_SHORT).show();
					}

				});
	}

	/**
	 * Posts the comment with the checkbox mapped to author "1" or "0", together with coordinates
	 * and session. A non-OK reply with error 202 is reported as a duplicate post. Other errors,
	 * parse failures and network failures show the generic failure toast.
	 */
	private void addComment(String id, String content, boolean checked) {
		FinalHttp http = new FinalHttp();
		LocationApplication app = (LocationApplication) mActivity
				.getApplication();
		AjaxParams params = new AjaxParams();
		params.put("id", id);
		if (checked) {
			params.put("author", "1");
		} else {
			params.put("author", "0");
		}
		params.put("content", content);
		params.put("latitude", String.valueOf(app.getLat()));
		params.put("longitude", String.valueOf(app.getLongt()));
		params.put("imei", AppConfig.getImei(mActivity));

		String sessin = LoginUtils.getSession(mActivity);
		params.put("sessionid", sessin);
		params.put("ver", LocationApplication.versionCode);
		Log.e("url", "http://server.example:9999/index.php/side/addcomment");
		http.post("http://server.example:9999/index.php/side/addcomment",
				params, new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject obj = new JSONObject(t);
							String status = obj.optString("status");
							if (status.equalsIgnoreCase("OK")) {
								Toast.makeText(mActivity, "恭喜您，发布成功~",
										Toast.LENGTH_SHORT).show();
							} else {
								int error = obj.optInt("error");
								if (error == 202) {
									Toast.makeText(mActivity, "请不要重复发布相同内容~",
											Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(mActivity, "发布失败",
											Toast.LENGTH_SHORT).show();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(mActivity, "发布失败",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						Toast.makeText(mActivity, "发布失败",
								Toast.LENGTH_SHORT).show();
					}

				});
	}

	// 设置屏幕的背景透明度
	public void setBackgroundAlpha(float bgAlpha) {
		// Changes the alpha of the whole activity window. comments() passes 0.2 to dim it, and
		// both the close button and the dismiss listener pass 1.0 to restore it.
		mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		mActivity.getWindow().setAttributes(lp);
	}

	// 消失的监听函数
	class poponDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			setBackgroundAlpha(1f);
		}
	}

	/**
	 * Receives the "addHudongSuccess" action registered in onCreate. It clears the end-of-list
	 * flag and reloads page 1 in replace mode.
	 */
	class NetWorkChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			isLastPage = false;
			pageIndex = 1;
			getList(1, pageIndex);
		}
	}

}
