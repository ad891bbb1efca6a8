/*
 * Stand-in for support-v4's android.support.v4.view.ViewConfigurationCompat (support-v4 is served
 * only as r6/r7; see android.support.v4.app.Fragment). The ViewPagerIndicator sources call it.
 */
package android.support.v4.view;

import android.view.ViewConfiguration;

public class ViewConfigurationCompat {

	public static int getScaledPagingTouchSlop(ViewConfiguration config) {
		return config.getScaledPagingTouchSlop();
	}
}
