/*
 * Handles the WeChat SDK response to a pay or auth request. It maps the error code and the
 * response type to a toast message, then finishes. onCreate builds the api and onNewIntent reuses
 * it, so an intent delivered to a reused instance takes the same path.
 */
package com.quavivex.parking.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.quavivex.android.BaseActivity;
import com.quavivex.android.util.StringUtils;
import com.quavivex.android.util.ToastUtil;

/**
 * 微信支付 回调界面
 */

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler
{

	private static final String TAG = "com.quavivex.client.parking.wxapi.WXPayEntryActivity";

	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		this.api.handleIntent(this.getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);

		setIntent(intent);
		// This relies on the api set in onCreate.
		this.api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req)
	{
		Log.d(TAG, "onPayFinish, errCode = ");
	}

	// 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
	@Override
	public void onResp(BaseResp resp)
	{
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		// An empty result means no toast. Codes not listed here, and a success of any type other
		// than 5 or 1, leave it empty.
		String result = "";
		switch (resp.errCode)
		{
			case 0:
				if (resp.getType() == 5)
				{
					result = "微信支付成功";
				}
				// The two type checks are independent, but a response has one type, so at most one
				// of them sets the text.
				if (resp.getType() == 1)
				{
					result = "授权成功";
				}
				break;

			case -1:
				break;

			case -2:
				result = "微信支付取消";
				break;

			case -4:
				result = "微信支付授权失败";
				break;
		}
		if (!StringUtils.isNullOrEmpty(result))
		{
			ToastUtil.showLong(this, result);
		}
		// The activity finishes whatever the outcome, including when no toast was shown.
		this.finish();
	}

}
