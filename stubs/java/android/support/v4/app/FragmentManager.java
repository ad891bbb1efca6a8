/*
 * Stand-in for support-v4's android.support.v4.app.FragmentManager (support-v4 is served only as
 * r6/r7, without getChildFragmentManager; see Fragment). It wraps a platform manager: the
 * activity's, or a host fragment's child manager, and gives back the support fragments.
 */
package android.support.v4.app;

public class FragmentManager {

	private final android.app.FragmentManager mManager;

	FragmentManager(android.app.FragmentManager manager) {
		mManager = manager;
	}

	public FragmentTransaction beginTransaction() {
		return new FragmentTransaction(mManager.beginTransaction());
	}

	public Fragment findFragmentByTag(String tag) {
		return Fragment.of(mManager.findFragmentByTag(tag));
	}

	public boolean executePendingTransactions() {
		return mManager.executePendingTransactions();
	}

	public int getBackStackEntryCount() {
		return mManager.getBackStackEntryCount();
	}

	public void popBackStack() {
		mManager.popBackStack();
	}
}
