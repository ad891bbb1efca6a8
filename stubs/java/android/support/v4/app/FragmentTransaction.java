/*
 * Stand-in for support-v4's android.support.v4.app.FragmentTransaction (support-v4 is served only
 * as r6/r7; see Fragment). It wraps a platform transaction on the fragments' hosts. The custom
 * animations are view animations (R.anim); Fragment.Host plays them on the fragment's view.
 */
package android.support.v4.app;

public class FragmentTransaction {

	private final android.app.FragmentTransaction mTransaction;

	FragmentTransaction(android.app.FragmentTransaction transaction) {
		mTransaction = transaction;
	}

	public FragmentTransaction add(int containerViewId, Fragment fragment) {
		mTransaction.add(containerViewId, fragment.mHost);
		return this;
	}

	public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
		mTransaction.add(containerViewId, fragment.mHost, tag);
		return this;
	}

	public FragmentTransaction attach(Fragment fragment) {
		mTransaction.attach(fragment.mHost);
		return this;
	}

	public FragmentTransaction detach(Fragment fragment) {
		mTransaction.detach(fragment.mHost);
		return this;
	}

	public FragmentTransaction hide(Fragment fragment) {
		mTransaction.hide(fragment.mHost);
		return this;
	}

	public FragmentTransaction show(Fragment fragment) {
		mTransaction.show(fragment.mHost);
		return this;
	}

	public FragmentTransaction setCustomAnimations(int enter, int exit) {
		mTransaction.setCustomAnimations(enter, exit);
		return this;
	}

	public int commit() {
		return mTransaction.commit();
	}

	public int commitAllowingStateLoss() {
		return mTransaction.commitAllowingStateLoss();
	}
}
