/*
 * Shows a remote store-list page in a ZtWebView, or the bundled network.html when networkState()
 * reports no connection. The back key first steps back through the web view's history and falls
 * through to normal handling only when there is no earlier page.
 */
package com.quavivex.parking.activity;

import android.view.KeyEvent;

import com.quavivex.android.BaseActivity;
import com.quavivex.parking.R;
import com.quavivex.parking.view.ZtWebView;

public class PeccancyActivity extends BaseActivity{

	private final String PAGE_URL = "http://wap.parkingapp.example/weixin/storelist.do";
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
		this.setZtWebView((ZtWebView) findViewById(R.id.prccancyWebView));
		this.getZtWebView().setActivity(this);
		// No page-specific bridge object is set before registering here.
		this.getZtWebView().registerJavaScriptInterface();
		if (networkState()) {
			this.getZtWebView().loadUrl(PAGE_URL);
		} else {
			this.getZtWebView().loadUrl("file:///android_asset/network.html");
		}
		
	}
	
	@Override
	protected void initData() {
		super.initData();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// back key navigates the web view history first
		 boolean res=false;
		 if(keyCode == KeyEvent.KEYCODE_BACK && ztWebView.canGoBack()){
		  ztWebView.goBack();
		  res=true;
		 }else
		 {
			 // Returning super's result lets BaseActivity handle back when there is no history,
			 // and every other key as usual.
			 res=super.onKeyDown(keyCode, event);
		 }
		 return res;
	}
	
}
