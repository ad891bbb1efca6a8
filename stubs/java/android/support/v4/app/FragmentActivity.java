/*
 * Stand-in for support-v4's android.support.v4.app.FragmentActivity (support-v4 is served only as
 * r6/r7, without the child fragment managers the app uses; see Fragment). The fragments ride on the
 * platform's own fragments, so the support manager wraps the activity's platform manager.
 */
package android.support.v4.app;

import android.app.Activity;
import android.os.Bundle;

public class FragmentActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 平台重建不了 Fragment.Host 带的 fragment: 不恢复, 由 onCreate 重新加
		if (savedInstanceState != null) {
			savedInstanceState.remove("android:fragments");
		}
		super.onCreate(savedInstanceState);
	}

	public FragmentManager getSupportFragmentManager() {
		return new FragmentManager(getFragmentManager());
	}
}
