/*
 * Stand-in for afinal's net.tsz.afinal.http.AjaxCallBack (the afinal library is served by no
 * package registry reachable here). Written from the app's callers: they override onSuccess and
 * onFailure and call super, so both have empty bodies. FinalHttp calls them on the main thread.
 */
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	/** 请求成功: t为服务器的应答 */
	public void onSuccess(T t) {
	}

	/** 请求失败: errorNo为HTTP状态码(连接失败时为0), strMsg为说明 */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
