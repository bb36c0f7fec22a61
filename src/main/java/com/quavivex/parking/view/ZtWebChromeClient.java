/*
 * Grants every page's geolocation request at once: the callback gets allow true and retain false,
 * so the grant is not kept for later requests.
 */
package com.quavivex.parking.view;

import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

/**
 * ZtWebView 开启了定位，这里允许网页的定位请求。
 */
public class ZtWebChromeClient extends WebChromeClient {

	public ZtWebChromeClient(ZtWebView webView) {
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
		callback.invoke(origin, true, false);
	}
}
