/*
 * Stand-in for JPush's cn.jpush.android.api.JPushInterface: a vendor push service that no
 * package registry here serves and that cannot be reached. LocationApplication calls init(Context)
 * and setAliasAndTags(Context, String, null); the stand-in only keeps what it was given.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

	private static Context context;
	private static String alias;
	private static Set<String> tags;

	public static void init(Context ctx) {
		context = ctx.getApplicationContext();
	}

	public static void setAliasAndTags(Context ctx, String aliasName, Set<String> tagSet) {
		alias = aliasName;
		tags = tagSet;
	}
}
