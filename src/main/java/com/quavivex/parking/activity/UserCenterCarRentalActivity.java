package com.quavivex.parking.activity;

/**
 * 租车管理
 *
 */
public class UserCenterCarRentalActivity extends WebViewActivity {
	private String url = "http://wap.parkcenter.example/app/aboutApp/onlineMessage.do";
	@Override
	protected void initView() {
		super.setUrl(url); //- 设置父类 WebViewActivity 加载的 url
		super.initView(); //- 封装加载 类view 需要先设置url
	}
}
