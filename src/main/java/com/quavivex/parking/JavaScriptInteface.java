/*
 * Each method is an empty default: both getters return null and the six void methods do nothing
 * until a subclass overrides them.
 */
package com.quavivex.parking;

/**
 * 网页 JS 对象 parking 的基类；ZtWebView 覆盖这些方法并加上 @JavascriptInterface。
 */
public class JavaScriptInteface {

	public String getUserName() {
		return null;
	}

	public String getUserPassword() {
		return null;
	}

	public void loginOut() {
	}

	public void saveUser(String username, String password) {
	}

	public void checkUpdate() {
	}

	public void tenpay(String orderId) {
	}

	public void alipay(String orderId) {
	}

	public void weixinLogin() {
	}
}
