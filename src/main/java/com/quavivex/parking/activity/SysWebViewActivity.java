/*
 * Loads the address from the "url" extra into a web view and shows the page's own title in the
 * title bar as the page reports it. Without a network, a bundled asset page is loaded instead and
 * no title handler is installed for it. A JavaScript object is exposed to the page under the name
 * "parking" only if one was set through setJavaScriptInteface before initView runs.
 */
package com.quavivex.parking.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quavivex.android.BaseActivity;
import com.quavivex.parking.JavaScriptInteface;
import com.quavivex.parking.R;
import com.quavivex.parking.view.ZtWebView;

/**
 * 加载传入网址的网页界面，标题取自网页标题
 * 
 */
public class SysWebViewActivity extends BaseActivity {

	private ZtWebView ztWebView;

	private TextView tv_Center;
	private TextView tv_Left;
	private ImageButton ib_back;

	private String url;

	private JavaScriptInteface javaScriptInteface;

	@Override
	protected void initView() {
		setContentView(R.layout.usercenter_activity);
		ztWebView = (ZtWebView) findViewById(R.id.ztWebView);
		ib_back = (ImageButton) findViewById(R.id.title_back);
		tv_Center = (TextView) findViewById(R.id.title_center);
		tv_Left = (TextView) findViewById(R.id.title_left);
		if (ztWebView != null) {
			ztWebView.setActivity(this);
			if (getJavaScriptInteface() != null) {
				ztWebView.addJavascriptInterface(getJavaScriptInteface(), "parking");
			}
			ztWebView.registerJavaScriptInterface();
			if (networkState()) {
				// getExtras() must be non-null here. The address goes to loadUrl exactly as given.
				String url = getIntent().getExtras().getString("url");
				getZtWebView().loadUrl(url);
				// onReceivedTitle replaces the center title text each time the page reports a
				// title, so the title bar follows navigation inside the web view.
				WebChromeClient wvcc = new WebChromeClient() {
					@Override
					public void onReceivedTitle(WebView view, String title) {
						super.onReceivedTitle(view, title);
						tv_Center.setText(title);
					}
				};
				// 设置setWebChromeClient对象
				getZtWebView().setWebChromeClient(wvcc);
			} else {
				getZtWebView().loadUrl("file:///android_asset/network.html");
			}
		}
	}
	
	@Override
	protected void setListener() {
		super.setListener();
		// onClick has a case only for the back button. Clicks on the two title text views fall
		// through the switch with no effect.
		ib_back.setOnClickListener(this);
		tv_Center.setOnClickListener(this);
		tv_Left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			this.finish();
			break;
		}
	}

	public ZtWebView getZtWebView() {
		return ztWebView;
	}

	public void setZtWebView(ZtWebView ztWebView) {
		this.ztWebView = ztWebView;
	}

	public TextView getTv_Center() {
		return tv_Center;
	}

	public void setTv_Center(TextView tv_Center) {
		this.tv_Center = tv_Center;
	}

	public TextView getTv_Left() {
		return tv_Left;
	}

	public void setTv_Left(TextView tv_Left) {
		this.tv_Left = tv_Left;
	}

	public ImageButton getIb_back() {
		return ib_back;
	}

	public void setIb_back(ImageButton ib_back) {
		this.ib_back = ib_back;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public JavaScriptInteface getJavaScriptInteface() {
		return javaScriptInteface;
	}

	public void setJavaScriptInteface(JavaScriptInteface javaScriptInteface) {
		this.javaScriptInteface = javaScriptInteface;
	}

}
