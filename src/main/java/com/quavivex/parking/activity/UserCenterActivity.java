/*
 * Web version of the user center. initView loads the user-center index page into a ZtWebView, or a
 * bundled network-error page when offline. The back key steps through the web history before
 * closing the activity.
 */
package com.quavivex.parking.activity;

import android.view.KeyEvent;

import com.quavivex.android.BaseActivity;
import com.quavivex.parking.R;
import com.quavivex.parking.view.ZtWebView;

/***
 * 用户中心
 *
 */
public class UserCenterActivity extends BaseActivity {
	private final String PAGE_URL = "http://wap.parkcenter.example/app/usercenter/index.do";
	private ZtWebView ztWebView;

	public ZtWebView getZtWebView() {
		return ztWebView;
	}
	public void setZtWebView(ZtWebView ztWebView) {
		this.ztWebView = ztWebView;
	}
	@Override
	protected void setListener() {
		super.setListener();
	}
	@Override
	protected void initView() {
		setContentView(R.layout.activity_peccancy);
		ztWebView =  (ZtWebView) findViewById(R.id.prccancyWebView);
		// The activity and bridge are attached before loadUrl, so they are in place when the page
		// starts loading.
		ztWebView.setActivity(this);
		ztWebView.registerJavaScriptInterface();//- 注册Android 接口
		if(networkState()){
			getZtWebView().loadUrl(PAGE_URL);
		}else{
			getZtWebView().loadUrl("file:///android_asset/network.html");
		}
	}

	@Override
	protected void initData() {
		super.initData();
	}
	/**
	 * 系统 按键处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the previous web page while history exists and finishes the activity only
		// when none is left; other keys go to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && ztWebView.canGoBack()) {
			ztWebView.goBack(); // goBack()表示返回WebView的上一页面
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
		//关闭当前页面
		finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

}
