/*
 * Persists the logged-in user's session and profile fields in the private preference file xfyy,
 * the same file ZixunFragment uses for location and tab types. Each getter returns EMPTY when its
 * key was never written, each setter writes one key and commits synchronously, and isLogin treats
 * any stored session as logged in.
 */
package gooogle.tian.yidiantong.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.math.BigInteger;
import java.security.MessageDigest;

public class LoginUtils {
	private static final String STORE = "xfyy";
	/**
	 * These key names are shared with any other code that reads this file directly, so renaming
	 * one orphans values already stored.
	 */
	public static final String SESSION = "session";
	public static final String EMPTY = "";
	public static final String LEADER = "";

	public static final String UID = "UID";

	public static final String UserName = "UserName";
	public static final String NickName = "NickName";
	public static final String Phone = "Phone";
	public static final String Email = "Email";
	public static final String Pwd = "Pwd";
	public static final String ICON = "Icon";

	/**
	 * An absent session reads back as EMPTY, which is what isLogin tests against.
	 */
	public static String getSession(Context mContext) {
		SharedPreferences store = mContext.getSharedPreferences(STORE,
				Context.MODE_PRIVATE);
		String session = store.getString(SESSION, EMPTY);
		return session;
	}

	public static void setSession(Context mContext, String session) {
		SharedPreferences store = mContext.getSharedPreferences(STORE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = store.edit();
		edit.putString(SESSION, session);
		// commit writes to disk before returning; its success flag is ignored.
		edit.commit();
	}

	/**
	 * Returns EMPTY, not null, when no uid was stored.
	 */
	public static String getUid(Context mContext) {
		SharedPreferences store = mContext.getSharedPreferences(STORE,
				Context.MODE_PRIVATE);
		String uid = store.getString(UID, EMPTY);
		return uid;
	}

	public static void setUid(Context mContext, String uid) {
		SharedPreferences store = mContext.getSharedPreferences(STORE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = store.edit();
		// Passing null acts like removing the key, so getUid then returns EMPTY again.
		edit.putString(UID, uid);
		edit.commit();
	}

	public static String getUserName(Context mContext) {
		SharedPreferences store = mContext.getSharedPreferences(STORE,
				Context.MODE_PRIVATE);
		String userName = store.getString(UserName, EMPTY);
		return userName;
	}

	public static void setUserName(Context mContext, String userName) {
		SharedPreferences store = mContext.getSharedPreferences(STORE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = store.edit();
		edit.putString(UserName, userName);
		edit.commit();
	}

	public static String getNickName(Context mContext) {
		SharedPreferences store = mContext.getSharedPreferences(STORE,
				Context.MODE_PRIVATE);
		String nickName = store.getString(NickName, EMPTY);
		return nickName;
	}

	public static void setNickName(Context mContext, String nickName) {
		SharedPreferences store = mContext.getSharedPreferences(STORE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = store.edit();
		edit.putString(NickName, nickName);
		edit.commit();
	}

	public static String getPhone(Context mContext) {
		SharedPreferences store = mContext.getSharedPreferences(STORE,
				Context.MODE_PRIVATE);
		String phone = store.getString(Phone, EMPTY);
		return phone;
	}

	public static void setPhone(Context mContext, String phone) {
		SharedPreferences store = mContext.getSharedPreferences(STORE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = store.edit();
		edit.putString(Phone, phone);
		edit.commit();
	}

	public static String getEmail(Context mContext) {
		SharedPreferences store = mContext.getSharedPreferences(STORE,
				Context.MODE_PRIVATE);
		String email = store.getString(Email, EMPTY);
		return email;
	}

	public static void setEmail(Context mContext, String email) {
		SharedPreferences store = mContext.getSharedPreferences(STORE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = store.edit();
		edit.putString(Email, email);
		edit.commit();
	}

	/**
	 * Gives back what setPwd stored, which is a hex digest rather than the plain value, so it can
	 * only be compared against another digest made the same way.
	 */
	public static String getPwd(Context mContext) {
		SharedPreferences store = mContext.getSharedPreferences(STORE,
				Context.MODE_PRIVATE);
		String pwd = store.getString(Pwd, EMPTY);
		return pwd;
	}

	/**
	 * The preference file keeps the value's SHA-256 digest (hex), not the value itself.
	 */
	public static void setPwd(Context mContext, String pwd) {
		SharedPreferences store = mContext.getSharedPreferences(STORE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = store.edit();
		try {
			// SHA-256 of the UTF-8 bytes; a null argument or an encoding failure lands in the
			// catch and leaves the old stored value unchanged.
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(pwd.getBytes("UTF-8"));
			// BigInteger with signum 1 reads the digest as positive, and %064x pads with leading
			// zeros, so the stored text is 64 hex characters even when the digest starts with zero
			// bytes.
			edit.putString(Pwd, String.format("%064x", new BigInteger(1, digest)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even after a failed digest, committing an editor with no changes.
		edit.commit();
	}

	public static String getIcon(Context mContext) {
		SharedPreferences store = mContext.getSharedPreferences(STORE,
				Context.MODE_PRIVATE);
		String icon = store.getString(ICON, EMPTY);
		return icon;
	}

	public static void setIcon(Context mContext, String icon) {
		SharedPreferences store = mContext.getSharedPreferences(STORE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = store.edit();
		edit.putString(ICON, icon);
		edit.commit();
	}

	public static String getLeader(Context mContext) {
		SharedPreferences store = mContext.getSharedPreferences(STORE,
				Context.MODE_PRIVATE);
		String leader = store.getString(LEADER, EMPTY);
		return leader;
	}

	public static void setLeader(Context mContext, String leader) {
		SharedPreferences store = mContext.getSharedPreferences(STORE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = store.edit();
		edit.putString(LEADER, leader);
		edit.commit();
	}

	public static boolean isLogin(Context mContext) {
		SharedPreferences store = mContext.getSharedPreferences(STORE,
				Context.MODE_PRIVATE);
		String session = store.getString(SESSION, EMPTY);
		// Any stored session other than EMPTY, compared ignoring case, counts as logged in;
		// nothing here checks it with the server.
		return !session.equalsIgnoreCase(EMPTY);
	}
}
