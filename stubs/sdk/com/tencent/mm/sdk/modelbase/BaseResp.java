// Plain stand-in for the WeChat SDK's BaseResp (a sign-in, share and billing service that can't be had here):
// a result code (0 ok, -2 cancelled, -4 denied...) and the command type (1 auth, 2 send message, 5 pay).
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
	public int errCode;
	private final int type;

	public BaseResp(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
