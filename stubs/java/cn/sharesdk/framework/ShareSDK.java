/*
 * Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK): a vendor sharing service that no
 * package registry here serves and that cannot be reached. initSDK has nothing to set up: the
 * stand-in OnekeyShare shares through Android's own share chooser.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
