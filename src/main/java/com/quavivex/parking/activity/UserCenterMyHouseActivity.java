/*
 * Sets the house index page address, then lets WebViewActivity build and load the view.
 */
package com.quavivex.parking.activity;

public class UserCenterMyHouseActivity extends WebViewActivity {
	private String url = "http://wap.parkcenter.example/app/usercenter/myhouse/index.do";
	@Override
	protected void initView() {
		super.setUrl(url);
		super.initView();
	}
}
