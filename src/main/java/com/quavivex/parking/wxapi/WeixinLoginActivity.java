/*
 * Starts a WeChat login. initView sets up the web view layout and registers the app with a newly
 * created api. initData then sends a SendAuth request for the user-info scope and closes the
 * activity. The SendAuth response is handled by WXEntryActivity.onResp. initData relies on wxApi
 * having been set in initView.
 */
package com.quavivex.parking.wxapi;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.quavivex.android.BaseActivity;
import com.quavivex.android.util.LogUtil;
import com.quavivex.parking.R;
import com.quavivex.parking.view.ZtWebView;

/**
 * 微信登录上面的WebView
 */
public class WeixinLoginActivity extends BaseActivity
{
	private ZtWebView ztWebView;
	/**
	 * This is static, so all instances share it, and each initView replaces it.
	 */
	public static IWXAPI wxApi;
	private SendAuth.Req req;

	@Override
	protected void initView()
	{
		super.initView();
		this.setContentView(R.layout.activity_tenpay);
		this.ztWebView = (ZtWebView) this.findViewById(R.id.ztWebView);
		this.ztWebView.setActivity(this);
		this.ztWebView.registerJavaScriptInterface();
		wxApi = WXAPIFactory.createWXAPI(this, null);
		boolean state = wxApi.registerApp("YOUR_WECHAT_APP_ID");
		LogUtil.e("state=" + state);
	}

	@Override
	protected void initData()
	{
		super.initData();
		req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		// The SDK echoes this state string back in the auth response.
		req.state = "login_state";
		boolean result = wxApi.sendReq(req);
		LogUtil.i(String.valueOf(result));
		// The activity finishes straight after sending, whether or not sendReq succeeded.
		this.finish();
	}

	public ZtWebView getZtWebView()
	{
		return ztWebView;
	}

	public void setZtWebView(ZtWebView ztWebView)
	{
		this.ztWebView = ztWebView;
	}

}
