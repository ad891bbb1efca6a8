/*
 * Stand-in for Umeng's update SDK (com.umeng.update.UmengUpdateAgent): a vendor update service
 * that no package registry here serves and that cannot be reached. MainActivity calls
 * update(Context) at start; the stand-in checks nothing and offers no update.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	public static void update(Context context) {
	}
}
