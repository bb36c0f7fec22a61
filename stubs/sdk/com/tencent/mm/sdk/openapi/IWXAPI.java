// Plain stand-in for the WeChat SDK's IWXAPI (a sign-in, share and billing service that can't be had here);
// WXAPIFactory describes what it does.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean sendReq(BaseReq req);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
