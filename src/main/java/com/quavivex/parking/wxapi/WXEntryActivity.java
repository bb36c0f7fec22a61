/*
 * Handles WeChat SDK callbacks for login and sharing, which arrive by intent both when the
 * activity is created and when it is reused through onNewIntent. onCreate must build the api
 * before onNewIntent can use it. Each response becomes a login broadcast, which carries the auth
 * openId and code on success, plus a toast for a successful share or a cancel. The activity
 * finishes itself after each request or response.
 */
package com.quavivex.parking.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.quavivex.android.BaseActivity;
import com.quavivex.android.util.ToastUtil;

/**
 * 微信注册 分享 回调
 */

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler
{

	private IWXAPI api;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		this.api.handleIntent(this.getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Replacing the stored intent makes later getIntent calls return this newest intent rather
		// than the launch one.
		setIntent(intent);
		this.api.handleIntent(intent, this);
	}

	// 微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onReq(BaseReq req)
	{
		finish();
	}

	// 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
	@Override
	public void onResp(BaseResp resp)
	{

		Bundle bundle = new Bundle();
		// The broadcast is sent for every outcome, including errors and cancels, so receivers tell
		// success apart by whether openId and code are present.
		Intent intent = new Intent("com.quavivex.client.LOGINBROADCAST");
		bundle.putString("com.quavivex.client.LOGINBROADCAST_TYPE",
				"com.quavivex.client.parking.activity.SysLoginActivity");
		// Error codes not listed here get no toast, but the broadcast still goes out.
		switch (resp.errCode)
		{
			case 0:
				// 类型 2 为分享到微信的响应
				if (2 == resp.getType())
				{
					ToastUtil.showLong(this, "分享成功");
				}
				else if (resp instanceof SendAuth.Resp)
				{
					// Only auth responses carry openId and code; a successful share adds nothing
					// to the bundle.
					final String openId = ((SendAuth.Resp) resp).openId;
					final String code = ((SendAuth.Resp) resp).code;
					bundle.putString("openId", openId);
					bundle.putString("code", code);
				}
				break;
			case -1:
				break;
			case -2:
				if (2 == resp.getType())
				{
					ToastUtil.showShort(this, "分享取消");
				}
				else
				{
					ToastUtil.showShort(this, "登录取消");
				}
				break;
		}

		intent.putExtras(bundle);
		sendBroadcasMessage(intent);
		// Finishes after broadcasting so that no empty screen is left in front of the caller.
		this.finish();
	}

	@Override
	protected void initView()
	{
		super.initView();
		registerBroadcast();
	}

}
