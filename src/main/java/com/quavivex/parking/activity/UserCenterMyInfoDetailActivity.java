/*
 * Opens the personal info web page by setting its address before WebViewActivity's initView.
 */
package com.quavivex.parking.activity;

public class UserCenterMyInfoDetailActivity extends WebViewActivity {
	private String url = "http://wap.parkcenter.example/app/usercenter/usercenter/info.do";
	@Override
	protected void initView() {
		super.setUrl(url);
		super.initView();
	}
}
