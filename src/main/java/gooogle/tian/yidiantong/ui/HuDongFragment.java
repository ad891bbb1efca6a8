/*
 * Hosts the interaction tabs in a ViewPager driven by HudongPagerAdapter, with a TabPageIndicator
 * above it. A receiver registered on the activity in onCreate listens for the "addHudongSuccess"
 * action, jumps to page 2, and is unregistered in onDestroy. A shared page listener lets page 2
 * open only with a non-empty login session. Without one, it starts LoginActivity and moves both
 * the pager and the indicator back to page 0.
 */
package gooogle.tian.yidiantong.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.viewpagerindicator.TabPageIndicator;

import gooogle.tian.sanxiayidiantong.R;
import gooogle.tian.yidiantong.adapter.HudongPagerAdapter;
import gooogle.tian.yidiantong.util.LoginUtils;

/**
 * 
 * 互动 fragment
 * 
 */
public class HuDongFragment extends BaseFragment {

	private static final String TAG = "NewsFragment";
	private TabPageIndicator indicator;
	private ViewPager pager;
	HudongPagerAdapter adapter;
	View layout;
	NetWorkChangeReceiver netWorkChangeReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The child fragment manager is used because the pages are fragments nested inside this
		// one.
		adapter = new HudongPagerAdapter(getChildFragmentManager());
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("addHudongSuccess");
		netWorkChangeReceiver = new NetWorkChangeReceiver();
		getActivity().registerReceiver(netWorkChangeReceiver, intentFilter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layout = inflater.inflate(R.layout.fragment_news, container, false);
		indicator = (TabPageIndicator) layout.findViewById(R.id.indicator);
		pager = (ViewPager) layout.findViewById(R.id.pager);
		pager.setAdapter(adapter);
		indicator.setViewPager(pager);
		// Keeps up to three pages on each side of the current one alive instead of recreating them
		// while swiping.
		pager.setOffscreenPageLimit(3);
		pager.setOnPageChangeListener(listener);
		indicator.setOnPageChangeListener(listener);
		return layout;
	}

	/**
	 * 监听广播
	 * 
	 */
	class NetWorkChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Index 2 is the page onPageSelected guards, so switching here still goes through the
			// login check.
			pager.setCurrentItem(2);
		}

	}

	private final ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			String sessin = LoginUtils.getSession(mActivity);
			// An empty session counts as logged out: the login screen opens, and both views return
			// to page 0 so the guarded tab is not left selected.
			if(arg0 == 2 && sessin.equals("")){
				Intent intent = new Intent(mActivity,LoginActivity.class);
				startActivity(intent);
				pager.setCurrentItem(0);
				indicator.setCurrentItem(0);
			} else {
				pager.setCurrentItem(arg0);
				indicator.setCurrentItem(arg0);
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver is created and registered in onCreate, so this removes that one
		// registration from the same activity.
		if (netWorkChangeReceiver != null) {
			getActivity().unregisterReceiver(netWorkChangeReceiver);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
