// Plain stand-in for the WeChat SDK's BaseReq (a sign-in, share and billing service that can't be had here).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
	public String transaction;
}
