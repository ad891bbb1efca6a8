/*
 * Account tab that switches between a logged-out view with login and register buttons and a
 * logged-in view with a welcome line and a logout button. loginState reads the login flag from
 * LoginUtils into isLogin and sets visibility. It runs when the view is built and on every resume,
 * so returning from the login screen updates the tab. onClick uses isLogin to decide whether a
 * menu item opens its screen or sends the user to the login screen.
 */
package gooogle.tian.yidiantong.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import gooogle.tian.sanxiayidiantong.R;
import gooogle.tian.yidiantong.util.LoginUtils;
import gooogle.tian.yidiantong.util.Util;

public class UserFragment extends BaseFragment implements
		android.view.View.OnClickListener {
	private Button lgnBtn, regBtn, outBtn;
	private TextView userTv, infoTv, aboutTv, feedTv, yaoTv, helpTv, clearTv;
	private LinearLayout lgnLayout;

	/**
	 * Cached result of the last loginState call; onClick relies on it rather than checking again.
	 */
	boolean isLogin = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View layout = inflater.inflate(R.layout.fragment_user,
				container, false);
		regBtn = (Button) layout.findViewById(R.id.button1);
		lgnBtn = (Button) layout.findViewById(R.id.button2);
		outBtn = (Button) layout.findViewById(R.id.button3);

		userTv = (TextView) layout.findViewById(R.id.nameTv);
		infoTv = (TextView) layout.findViewById(R.id.infoTv);
		aboutTv = (TextView) layout.findViewById(R.id.aboutTv);
		feedTv = (TextView) layout.findViewById(R.id.feedbackTv);
		yaoTv = (TextView) layout.findViewById(R.id.yaoqingTv);
		helpTv = (TextView) layout.findViewById(R.id.helpTv);
		clearTv = (TextView) layout.findViewById(R.id.clearTv);

		lgnLayout = (LinearLayout) layout.findViewById(R.id.loginLayout);
		// Runs before the listeners are attached and needs lgnLayout, userTv and outBtn already
		// looked up.
		loginState();
		regBtn.setOnClickListener(this);
		lgnBtn.setOnClickListener(this);
		outBtn.setOnClickListener(this);

		infoTv.setOnClickListener(this);
		aboutTv.setOnClickListener(this);
		feedTv.setOnClickListener(this);
		yaoTv.setOnClickListener(this);
		helpTv.setOnClickListener(this);
		clearTv.setOnClickListener(this);

		return layout;
	}

	@Override
	public void onClick(View v) {
		Intent i = null;
		// Register and invite open whether or not the user is logged in. Every other click needs
		// isLogin, and without it opens the login screen.
		if (v.getId() == R.id.button1) {
			i = new Intent(getActivity(), RegActivity.class);
		} else if (v.getId() == R.id.yaoqingTv) {
			i = new Intent(getActivity(), ShareMyappActivity.class);
			i.putExtra("url", "http://api.example:9999/index.php/account/friend");
			i.putExtra("title", "邀请好友 ");
		} else if (isLogin) {
			switch (v.getId()) {
			case R.id.infoTv:
				i = new Intent(getActivity(), UserinfoActivity.class);
				break;
			case R.id.aboutTv:
				i = new Intent(getActivity(), WebViewActivity.class);
				i.putExtra("title", "关于我们");
				i.putExtra("url", "http://api.example:9999/index.php/account/aboutus");
				break;
			case R.id.feedbackTv:
				i = new Intent(getActivity(), WebViewActivity.class);
				i.putExtra("title", "意见反馈");
				i.putExtra("url", "http://api.example:9999/index.php/account/feedback");
				break;
			case R.id.yaoqingTv:
				i = new Intent(getActivity(), ShareMyappActivity.class);
				i.putExtra("url", "http://api.example:9999/index.php/account/friend");
				i.putExtra("title", "邀请好友 ");
				break;
			case R.id.helpTv:
				i = new Intent(getActivity(), WebViewActivity.class);
				i.putExtra("title", "使用帮助");
				i.putExtra("url", "http://api.example:9999/index.php/account/help");
				break;
			// Cache clearing and logout act in place and return early, so no activity is started
			// for them.
			case R.id.clearTv:
				cache_sizeClicked();
				return;
			case R.id.button3:
				// Clears the stored session, then re-runs loginState so isLogin and the visible
				// controls follow the new state.
				LoginUtils.setSession(mActivity, "");
				loginState();
				return;
			}
		} else {
			i = new Intent(getActivity(), LoginActivity.class);
		}
		startActivity(i);
	}

	/**
	 * Shows the notice first, then clears the cache through Util; no message follows when it
	 * finishes.
	 */
	void cache_sizeClicked() {
		Toast.makeText(getActivity(), "清空缓存中,请稍候~", Toast.LENGTH_SHORT).show();
		Util.clearAppCache(getActivity());

	}

	private void loginState() {
		isLogin = LoginUtils.isLogin(getActivity());

		if (isLogin) {
			lgnLayout.setVisibility(View.GONE);
			userTv.setVisibility(View.VISIBLE);
			outBtn.setVisibility(View.VISIBLE);

			// The welcome text uses the name stored by LoginUtils, not a server reply.
			userTv.setText("欢迎你  " + LoginUtils.getUserName(getActivity()));
		} else {
			lgnLayout.setVisibility(View.VISIBLE);
			userTv.setVisibility(View.GONE);
			outBtn.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		loginState();
	}

}
