/*
 * Stand-in for support-v4's android.support.v4.app.Fragment. The registries serve support-v4 only
 * as r6/r7, which have no getChildFragmentManager (ZixunFragment, HuDongFragment, NewsFragment and
 * YichangFragment call it), and the served ActionBarSherlock 4.4.0 reaches into r7 internals; so
 * this small fragment is written from the app's callers. Each fragment rides on a platform
 * android.app.Fragment (Host): the platform runs the lifecycle, the child managers, the container
 * look-up inside the parent's view and the activity results, and Host hands each callback on.
 */
package android.support.v4.app;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class Fragment {

	/** 平台的 fragment: 平台的每个回调都转给它带着的 Fragment */
	public static class Host extends android.app.Fragment {
		Fragment mFragment;

		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
			mFragment.onAttach(activity);
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			mFragment.onCreate(savedInstanceState);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			return mFragment.onCreateView(inflater, container, savedInstanceState);
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			mFragment.onActivityCreated(savedInstanceState);
		}

		@Override
		public void onStart() {
			super.onStart();
			mFragment.onStart();
		}

		@Override
		public void onResume() {
			super.onResume();
			mFragment.onResume();
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			mFragment.onDestroy();
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			mFragment.onActivityResult(requestCode, resultCode, data);
		}

		/**
		 * setCustomAnimations gets view animations (R.anim), which a platform transaction cannot
		 * load: the animator handed back only times the change and plays the view animation on
		 * this fragment's view, so a hidden view goes away when the animation has run.
		 */
		@Override
		public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
			final View view = getView();
			if (nextAnim == 0 || view == null) {
				return null;
			}
			final Animation animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
			ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(animation.getDuration());
			animator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationStart(Animator a) {
					view.startAnimation(animation);
				}
			});
			return animator;
		}
	}

	final Host mHost = new Host();

	public Fragment() {
		mHost.mFragment = this;
	}

	/** 平台 fragment 对应的 Fragment (不是本类带的就是 null) */
	static Fragment of(android.app.Fragment host) {
		return host instanceof Host ? ((Host) host).mFragment : null;
	}

	public void setArguments(Bundle args) {
		mHost.setArguments(args);
	}

	public Bundle getArguments() {
		return mHost.getArguments();
	}

	public FragmentActivity getActivity() {
		return (FragmentActivity) mHost.getActivity();
	}

	public Resources getResources() {
		return mHost.getResources();
	}

	public View getView() {
		return mHost.getView();
	}

	public boolean isAdded() {
		return mHost.isAdded();
	}

	/** 放着本 fragment 的管理器 (活动的, 或父 fragment 的子管理器) */
	public FragmentManager getFragmentManager() {
		android.app.FragmentManager manager = mHost.getFragmentManager();
		return manager == null ? null : new FragmentManager(manager);
	}

	public FragmentManager getChildFragmentManager() {
		return new FragmentManager(mHost.getChildFragmentManager());
	}

	public void startActivity(Intent intent) {
		mHost.startActivity(intent);
	}

	public void startActivityForResult(Intent intent, int requestCode) {
		mHost.startActivityForResult(intent, requestCode);
	}

	/**
	 * Kept here, as support-v4 does: the platform's hint, for a target of 22, starts a fragment that
	 * a pager has not added yet, so its own children would be added before it.
	 */
	private boolean mUserVisibleHint = true;

	public void setUserVisibleHint(boolean isVisibleToUser) {
		mUserVisibleHint = isVisibleToUser;
	}

	public boolean getUserVisibleHint() {
		return mUserVisibleHint;
	}

	public void setMenuVisibility(boolean menuVisible) {
		mHost.setMenuVisibility(menuVisible);
	}

	public void onAttach(Activity activity) {
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
	}

	public void onStart() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
