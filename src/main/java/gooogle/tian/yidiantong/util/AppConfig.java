/*
 * Holds shared constants and small helpers: case-insensitive checks of a server status string, and
 * reading the device id.
 */
package gooogle.tian.yidiantong.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 应用程序配置类
 */
public class AppConfig {
	public static final int LOADING = 0;
	public static final int UP_PTR = 1;
	public static final int DOWN_PTR = 2;
	
	public static final String AddHudongBroad="addHudongSuccess";
	
	
	private static final String RESULT_OK = "OK";
	private static final String RESULT_UNLOGIN = "UNLOGIN";

	/**
	 * 判断返回的结果是否为OK
	 * 
	 * @param statusString
	 * @return
	 */
	public static boolean isOk(String statusString) {
		// Null gives false; the match ignores case, so ok and OK both pass.
		return statusString != null
				&& statusString.equalsIgnoreCase(RESULT_OK);
	}
	
	/**
	 * 判断是否未登录
	 * @param statusString
	 * @return
	 */
	public static boolean isUnlogin(String statusString){
		return statusString!=null&&statusString.equalsIgnoreCase(RESULT_UNLOGIN);
	}
	
	public static String getImei(Context context){
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);  
		// Reads the id through the platform telephony service, which needs the phone-state
		// permission.
		return tm.getDeviceId();  
	}
}
