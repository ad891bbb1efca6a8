/*
 * Hosts the app's five bottom tabs in one FrameLayout, building each tab's fragment through a
 * FragmentPagerAdapter whose positions are the tab layouts' view ids. It also tracks which
 * BackHandledFragment gets the first chance at the back key. At start-up it runs an Umeng update
 * check and its own version check, and registers with DataCenter so mainUpdate can show or hide
 * the bottom bar. It then selects the first tab and fetches news types, caching the raw reply in
 * SharedPreferences and broadcasting that it changed. A back press goes first to the registered
 * fragment, then pops the fragment back stack, and only then asks whether to exit.
 */
package gooogle.tian.yidiantong.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.update.UmengUpdateAgent;

import gooogle.tian.library.simpledialog.IPositive;
import gooogle.tian.library.simpledialog.LightProgressDialog;
import gooogle.tian.library.simpledialog.SimpleDialog;
import gooogle.tian.sanxiayidiantong.R;
import gooogle.tian.yidiantong.LocationApplication;
import gooogle.tian.yidiantong.bean.Type;
import gooogle.tian.yidiantong.bean.Ver;
import gooogle.tian.yidiantong.interfaces.IMainUpdate;
import gooogle.tian.yidiantong.model.TypeModel;
import gooogle.tian.yidiantong.model.VerModel;
import gooogle.tian.yidiantong.util.BackHandledFragment;
import gooogle.tian.yidiantong.util.BackHandledInterface;
import gooogle.tian.yidiantong.util.DataCenter;
import gooogle.tian.yidiantong.util.LoginUtils;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MainActivity extends BaseActivity implements IMainUpdate, View.OnClickListener, BackHandledInterface {

	private LinearLayout layout0;
	private LinearLayout layout1;
	private LinearLayout layout2;
	private LinearLayout layout3;
	private LinearLayout layoutZb;
    private LinearLayout bottom;
	private ImageView iv0;
	private ImageView iv1;
	private ImageView iv2;
	private ImageView iv3;
	private ImageView ivZb;
	private TextView tv0;
	private TextView tv1;
	private TextView tv2;
	private TextView tv3;
	private TextView tvZb;
    
	private FinalHttp http;

	private AlertDialog loading;

	private FrameLayout mContainer;
	/**
	 * View id of the selected tab, also used as the adapter position; it is 0 until the first tab
	 * is chosen.
	 */
	private int currentId;
	private boolean hadIntercept;
	/**
	 * Receives back presses before the activity does; fragments hand themselves in through
	 * setSelectedFragment.
	 */
	private BackHandledFragment mBackHandedFragment;
	/** 不是网页的页签（资讯）切走时由哪一页处理返回键：切回来时，它还显示着就交还给它 */
	private final SparseArray<BackHandledFragment> mBackHandedOfTab = new SparseArray<BackHandledFragment>();

	@Override
	public void setSelectedFragment(BackHandledFragment selectedFragment) {
		this.mBackHandedFragment = selectedFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView; the action bar is then
        // hidden a few lines below.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.activity_main);
		UmengUpdateAgent.update(this);
		getActionBar().hide();
		http = new FinalHttp();
		DataCenter.getInstace().setMainUpdate(this);
		// Runs asynchronously, so any update dialog appears after the views below are set up.
		update();
		loading = LightProgressDialog.create(this, "数据加载中，请稍后~");
		layout0 = (LinearLayout) findViewById(R.id.btmLayou0);
		layout1 = (LinearLayout) findViewById(R.id.btmLayou1);
		layout2 = (LinearLayout) findViewById(R.id.btmLayou2);
		layout3 = (LinearLayout) findViewById(R.id.btmLayou3);
		layoutZb = (LinearLayout) findViewById(R.id.btmLayouZb);
		iv0 = (ImageView) findViewById(R.id.btmImg0);
		iv1 = (ImageView) findViewById(R.id.btmImg1);
		iv2 = (ImageView) findViewById(R.id.btmImg2);
		iv3 = (ImageView) findViewById(R.id.btmImg3);
		ivZb = (ImageView) findViewById(R.id.btmImgZb);
		tv0 = (TextView) findViewById(R.id.btmTv0);
		tv1 = (TextView) findViewById(R.id.btmTv1);
		tv2 = (TextView) findViewById(R.id.btmTv2);
		tv3 = (TextView) findViewById(R.id.btmTv3);
		tvZb = (TextView) findViewById(R.id.btmTvZb);
		mContainer = (FrameLayout) findViewById(R.id.container);
        bottom = (LinearLayout) findViewById(com.viewpagerindicator.R.id.bottom);
		layout0.setOnClickListener(this);
		layout1.setOnClickListener(this);
		layout2.setOnClickListener(this);
		layout3.setOnClickListener(this);
		layoutZb.setOnClickListener(this);
		// Goes through onClick into transTextview, so the first tab is highlighted and its
		// fragment is created.
		layout0.performClick();
		getTypes();
	}

	private void update() {
		AjaxParams params = new AjaxParams();
		params.put("ver", LocationApplication.versionCode);
		http.get("http://update.example/update", params, new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					VerModel vModel = new VerModel();
					Ver ver = vModel.getVer(t);
					// An empty URL means there is no newer version; exceptions raised while
					// parsing the reply are ignored.
					if (!TextUtils.isEmpty(ver.getUrl())) {
						showUpdataDialog(ver);
					}
				} catch (Exception e) {
				}
			}
		});
	}

	protected void showUpdataDialog(final Ver ver) {
		AlertDialog.Builder builer = new AlertDialog.Builder(this);
		builer.setTitle("版本升级");
		builer.setMessage(ver.getContent());
		// 当点确定按钮时打开新版本的下载地址
		builer.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				downLoadApk(ver.getUrl());
			}
		});
		// 当点取消按钮时不做任何举动
		if (ver.getShouldbe() == 0) {
			builer.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});
		}
		AlertDialog dialog = builer.create();
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * 下载新版本
	 */
	private void downLoadApk(String url) {
		// Hands the URL to whichever app handles ACTION_VIEW for it, typically a browser.
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}

	/**
	 * colorG colours the labels of unselected tabs; colorO colours the selected tab's label.
	 */
	int colorG = Color.parseColor("#747474");
	int colorO = Color.parseColor("#2181cb");

	/**
	 * Swaps the tab icons and label colours for the chosen tab, then attaches and shows that tab's
	 * fragment and restores the tab's back-key handler.
	 */
	public void transTextview(int id) {
		switch (id) {
		case R.id.btmLayou0:
			iv0.setBackgroundResource(R.drawable.zixun02);
			iv1.setBackgroundResource(R.drawable.minyitong01);
			iv2.setBackgroundResource(R.drawable.smyj01);
			iv3.setBackgroundResource(R.drawable.wode01);
			ivZb.setBackgroundResource(R.drawable.rmt01);
			tv0.setTextColor(colorO);
			tv1.setTextColor(colorG);
			tv2.setTextColor(colorG);
			tv3.setTextColor(colorG);
			tvZb.setTextColor(colorG);
			break;
		case R.id.btmLayou1:
			iv0.setBackgroundResource(R.drawable.zixun01);
			iv1.setBackgroundResource(R.drawable.minyitong02);
			iv2.setBackgroundResource(R.drawable.smyj01);
			iv3.setBackgroundResource(R.drawable.wode01);
			ivZb.setBackgroundResource(R.drawable.rmt01);
			tv0.setTextColor(colorG);
			tv1.setTextColor(colorO);
			tv2.setTextColor(colorG);
			tv3.setTextColor(colorG);
			tvZb.setTextColor(colorG);
			break;
		case R.id.btmLayouZb:
			iv0.setBackgroundResource(R.drawable.zixun01);
			iv1.setBackgroundResource(R.drawable.minyitong01);
			iv2.setBackgroundResource(R.drawable.smyj01);
			iv3.setBackgroundResource(R.drawable.wode01);
			ivZb.setBackgroundResource(R.drawable.rmt01);
			tv0.setTextColor(colorG);
			tv1.setTextColor(colorG);
			tv2.setTextColor(colorG);
			tv3.setTextColor(colorG);
			tvZb.setTextColor(colorO);
			break;
		case R.id.btmLayou2:
			iv0.setBackgroundResource(R.drawable.zixun01);
			iv1.setBackgroundResource(R.drawable.minyitong01);
			iv2.setBackgroundResource(R.drawable.smyj02);
			iv3.setBackgroundResource(R.drawable.wode01);
			ivZb.setBackgroundResource(R.drawable.rmt01);
			tv0.setTextColor(colorG);
			tv1.setTextColor(colorG);
			tv2.setTextColor(colorO);
			tv3.setTextColor(colorG);
			tvZb.setTextColor(colorG);
			break;
		case R.id.btmLayou3:
			iv0.setBackgroundResource(R.drawable.zixun01);
			iv1.setBackgroundResource(R.drawable.minyitong01);
			iv2.setBackgroundResource(R.drawable.smyj01);
			iv3.setBackgroundResource(R.drawable.wode02);
			ivZb.setBackgroundResource(R.drawable.rmt01);
			tv0.setTextColor(colorG);
			tv1.setTextColor(colorG);
			tv2.setTextColor(colorG);
			tv3.setTextColor(colorO);
			tvZb.setTextColor(colorG);
			break;

		default:
			break;
		}
		// Saves the handler of the tab being left under its id before currentId moves on, so
		// returning to that tab can restore it.
		mBackHandedOfTab.put(currentId, mBackHandedFragment);
		currentId = id;
		// FragmentPagerAdapter tags each fragment by container id and position, so a tab visited
		// again reuses its existing fragment instead of calling getItem.
		Fragment fragment = (Fragment) mFragmentPagerAdapter.instantiateItem(mContainer, id);
		// setPrimaryItem marks this fragment as user-visible and clears that hint on the previous
		// primary fragment, which the getUserVisibleHint check below relies on; the position
		// argument is not used by the base adapter.
		mFragmentPagerAdapter.setPrimaryItem(mContainer, 0, fragment);
		// Commits the transaction opened by instantiateItem, so the fragment's view is in the
		// container before the visibility loop runs.
		mFragmentPagerAdapter.finishUpdate(mContainer);
		// Every tab shown stays attached in the container: only the chosen one is visible.
		for (int i = 0; i < mContainer.getChildCount(); i++) {
			mContainer.getChildAt(i).setVisibility(mContainer.getChildAt(i) == fragment.getView() ? View.VISIBLE : View.GONE);
		}
		if (!(fragment instanceof BackHandledFragment)) {
			BackHandledFragment shown = mBackHandedOfTab.get(id);
			// The saved handler is kept only while it is still user-visible; otherwise it is
			// cleared, so back presses fall through to the back stack or the exit dialog.
			mBackHandedFragment = shown != null && shown.getUserVisibleHint() ? shown : null;
		}
	}

	/**
	 * Built while the activity is constructed. Positions are view ids rather than 0 to 4, so
	 * getItem returns null for any other value.
	 */
	private final FragmentPagerAdapter mFragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			switch (position) {
			case R.id.btmLayou0:
				fragment = new ZixunFragment();
				break;
			case R.id.btmLayou1:
				fragment = MytFragment.getInstance("http://feedback.example/", "民意通");
				break;
			case R.id.btmLayouZb:
				fragment = WeiboFragment.getInstance("http://cdn.example/app/rmt.html", "融媒体");
				break;
			case R.id.btmLayou2:
				fragment = DubaoFragment.getInstance("http://cdn.example/app/smej.html", "市民e家");
				break;
			case R.id.btmLayou3:
				fragment = new UserFragment();
				break;
			default:
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			// Matches the five tabs; the direct instantiateItem calls above do not consult it.
			return 5;
		}

	};

	public void loadingCancel() {
		// The check guards against a null dialog, and cancel exceptions are swallowed, so calling
		// this when nothing is showing does nothing.
		if (loading != null && loading.isShowing()) {
			try {
				loading.cancel();
			} catch (Exception e) {
			}
		}
	};

	public void loadingShow() {
		if (!loading.isShowing()) {
			loading.show();
		}
	}

	@Override
	public void mainUpdate(boolean visable) {
		// True shows the bottom tab bar; false sets it to GONE, so it also takes no layout space.
		if (visable) {
			bottom.setVisibility(View.VISIBLE);
		} else {
			bottom.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search:
			Intent i = new Intent(this, SearchActivity.class);
			startActivity(i);
			break;
		case R.id.btmLayou0:
		case R.id.btmLayou1:
		case R.id.btmLayouZb:
		case R.id.btmLayou2:
		case R.id.btmLayou3:
			transTextview(v.getId());
			break;
		// Login routes to UserActivity or LoginActivity depending on the stored login state; see
		// login().
		case R.id.login:
			login();
			break;

		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The base call first lets the framework dispatch the result as usual.
		super.onActivityResult(requestCode, resultCode, data);
		// Keeps the low 17 bits of the request code before forwarding to HudongAddFragment's
		// shared instance; for example, 131073 becomes 1, while 65537 is unchanged.
		HudongAddFragment.getInstance().onActivityResult(requestCode % (1 << 17), resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 ignores the auto-repeated events sent while the key is held down.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// If the registered fragment consumes the press, nothing else happens.
			if (mBackHandedFragment != null && mBackHandedFragment.onBackPressed()) {
			} else {
				// Exit is offered only when there is no fragment back stack to pop; confirming
				// calls finish and cancelling does nothing.
				if (getSupportFragmentManager().getBackStackEntryCount() == 0) {

					SimpleDialog.showAlertDialog(MainActivity.this, "退出", "确定要退出" + getString(com.torvevan.photo.R.string.app_name) + "？", "确定",
							new IPositive() {

								@Override
								public void onClicked() {
									finish();
								}
							}, "取消", new IPositive() {

								@Override
								public void onClicked() {
								}
							});

				} else {
					getSupportFragmentManager().popBackStack();
				}
			}
			// Every back press is reported as consumed, so the default Activity back handling
			// never runs.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

    private void getTypes() {
        // This local client shadows the field of the same name.
        FinalHttp http = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("ver", LocationApplication.versionCode);
        http.post("http://api.example:9999/news/types", params, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                List<Type> types = new TypeModel().getList(t);
                // Only a non-empty list is cached. The raw reply text, not the parsed list, is
                // stored under "types" in the "xfyy" preferences.
                if (types != null && !types.isEmpty()) {
                    SharedPreferences mSharedPreferences = getSharedPreferences("xfyy", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = mSharedPreferences.edit();
                    edit.putString("types", t);
                    // commit writes synchronously, so receivers of the broadcast below read the
                    // new value.
                    edit.commit();
                    Intent intent = new Intent("gooogle.tian.yidiantong.ui.types");
                    sendBroadcast(intent);
                }
            }
        });
    }

    private void login() {
        boolean isLogin = LoginUtils.isLogin(this);
        if(isLogin){
            Intent intent = new Intent(this, UserActivity.class);
            startActivity(intent);
        }else{
            Intent intent = new Intent(this, LoginActivity.class);
            // With "detail" set to true, a successful login continues to UserActivity instead of
            // just returning here.
            intent.putExtra("detail", true);
            startActivity(intent);
        }
        
    }
}
