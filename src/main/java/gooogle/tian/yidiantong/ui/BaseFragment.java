package gooogle.tian.yidiantong.ui;

import android.app.Activity;

import com.actionbarsherlock.app.SherlockFragment;

/**
 * 所有 Fragment 的父类；mActivity 在 onAttach 时就有了，onCreate 里已经可以用。
 */
public class BaseFragment extends SherlockFragment {

	/**
	 * Stays set after onDetach. Nothing here clears it.
	 */
	protected Activity mActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}
}
