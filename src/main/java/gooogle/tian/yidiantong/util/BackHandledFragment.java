/*
 * Keeps the hosting activity pointed at the fragment now in view, so the back key reaches only
 * that page. onStart repeats the registration for a fragment that is already visible when it
 * starts.
 */
package gooogle.tian.yidiantong.util;

import android.support.v4.app.Fragment;

/**
 * 自己处理返回键的 Fragment：显示时告诉所在的 Activity（BackHandledInterface），返回键先问它；
 * 切走时撤下，返回键不再问一个看不见的页面。
 */
public abstract class BackHandledFragment extends Fragment {

	/**
	 * @return true 表示返回键已经处理了（例如网页后退了一页），Activity 不再处理
	 */
	public abstract boolean onBackPressed();

	@Override
	public void onStart() {
		super.onStart();
		// 告诉 Activity 现在由我来处理返回键
		if (getUserVisibleHint()) {
			((BackHandledInterface) getActivity()).setSelectedFragment(this);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Before attachment getActivity() is null, so only an added fragment reports.
		if (isAdded()) {
			((BackHandledInterface) getActivity()).setSelectedFragment(isVisibleToUser ? this : null);
		}
	}
}
