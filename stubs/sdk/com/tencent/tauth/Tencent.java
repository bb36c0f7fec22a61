// Plain stand-in for the QQ SDK's Tencent (a sign-in service that can't be had here). login starts the QQ
// sign-in (action "com.tencent.open.agent.login", extra "scope") for result with request code 10100; nothing
// here answers it, and when it does not resolve the listener gets onError. handleResultData reads the result
// intent: its String extra "key_response" (JSON, e.g. {"ret":0,"openid":..,"access_token":..,"expires_in":..})
// goes to onComplete as a JSONObject, bad JSON to onError, no extra (or no intent) to onCancel.
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	private String openId;
	private String accessToken;

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public boolean isSessionValid() {
		return openId != null && accessToken != null;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		this.accessToken = accessToken;
	}

	public void login(Activity activity, String scope, IUiListener listener) {
		try {
			activity.startActivityForResult(new Intent("com.tencent.open.agent.login").putExtra("scope", scope), 10100);
		} catch (ActivityNotFoundException e) {
			listener.onError(new UiError(-1, "QQ is not installed", e.getMessage()));
		}
	}

	public static void handleResultData(Intent data, IUiListener listener) {
		String response = data == null ? null : data.getStringExtra("key_response");
		if (response == null) {
			listener.onCancel();
			return;
		}
		try {
			listener.onComplete(new JSONObject(response));
		} catch (JSONException e) {
			listener.onError(new UiError(-4, "bad response", response));
		}
	}
}
