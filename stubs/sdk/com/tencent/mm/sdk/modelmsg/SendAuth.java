// Plain stand-in for the WeChat SDK's SendAuth (a sign-in service that can't be had here): the sign-in request
// and its response (command type 1).
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendAuth {
	public static class Req extends BaseReq {
		public String scope;
		public String state;
	}

	public static class Resp extends BaseResp {
		public String code;
		public String openId;

		public Resp() {
			super(1);
		}
	}
}
