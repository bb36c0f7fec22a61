/*
 * Shows the community house web page by giving WebViewActivity its address before the parent's
 * initView runs.
 */
package com.quavivex.parking.activity;

/***
 * 社区公告
 *
 */
public class UserCenterCommunityNoticeActivity extends WebViewActivity {
	private String url = "http://wap.parkcenter.example/app/usercenter/myhouse/index.do";
	@Override
	protected void initView() {
		super.setUrl(url);
		super.initView();
	}
}
