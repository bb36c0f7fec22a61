// Plain stand-in for the WeChat SDK's WXAPIFactory and IWXAPI (a sign-in, share and billing service that can't
// be had here). WeChat is not installed: registerApp returns true, sendReq returns false and nothing is sent or
// paid. The context is never used (callers may pass an activity that is not attached yet).
// handleIntent reads a callback intent's extras and calls handler.onResp; it returns false, calling nothing,
// when the intent has no "_wxapi_command_type":
//   "_wxapi_command_type"         int: 1 sign-in (a SendAuth.Resp), 2 send message, 5 pay, any other: a BaseResp of that type
//   "_wxapi_baseresp_errcode"     int: BaseResp.errCode (0 ok, -2 cancelled, -4 denied), default 0
//   "_wxapi_sendauth_resp_token"  String: SendAuth.Resp.code
//   "_wxapi_sendauth_resp_openid" String: SendAuth.Resp.openId
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				return false;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra("_wxapi_command_type")) {
					return false;
				}
				int type = intent.getIntExtra("_wxapi_command_type", 0);
				BaseResp resp;
				if (type == 1) {
					SendAuth.Resp auth = new SendAuth.Resp();
					auth.code = intent.getStringExtra("_wxapi_sendauth_resp_token");
					auth.openId = intent.getStringExtra("_wxapi_sendauth_resp_openid");
					resp = auth;
				} else {
					resp = new BaseResp(type);
				}
				resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", 0);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
