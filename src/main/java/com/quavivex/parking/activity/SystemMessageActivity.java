/*
 * Shows the user's message page in a web view, or a bundled asset page when there is no network.
 * The back key first steps back through the web view's history and only leaves the screen when
 * there is nothing to go back to.
 */
package com.quavivex.parking.activity;

import android.view.KeyEvent;

import com.quavivex.android.BaseActivity;
import com.quavivex.parking.R;
import com.quavivex.parking.view.ZtWebView;

public class SystemMessageActivity extends BaseActivity {
	private ZtWebView ztWebView;

	private final String PAGE_URL = "http://wap.parking.example/app/usercenter/myletter/myLetter.do";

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
		setContentView(R.layout.activity_system_message);
		ztWebView = (ZtWebView) this.findViewById(R.id.systemMessageWebView);
		ztWebView.setActivity(this);
		ztWebView.registerJavaScriptInterface();
		if (networkState()) {
			getZtWebView().loadUrl(PAGE_URL);
		} else {
			getZtWebView().loadUrl("file:///android_asset/network.html");
		}
	}

	@Override
	protected void initData() {
		super.initData();

	}

	// 处理回退事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns true after going back in the page. When the web view has no history, or for
		// any other key, the base class decides the result.
		boolean bR = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && ztWebView.canGoBack()) {
			ztWebView.goBack();
		} else {
			bR = super.onKeyDown(keyCode, event);
		}
		return bR;
	}

}
