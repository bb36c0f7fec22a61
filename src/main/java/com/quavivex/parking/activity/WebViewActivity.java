/*
 * Shows a ZtWebView page under a title bar with a back button, a centre title and a left label.
 * initView binds the views and attaches the optional JavaScript bridge under the name "parking".
 * It then loads the "pageurl" intent extra or the url field, or a bundled offline page when
 * networkState reports no connection. url and javaScriptInteface are read only inside initView, so
 * setting them afterwards has no effect on the loaded page. The back button steps through web
 * history before it closes the activity.
 */
package com.quavivex.parking.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.navisdk.util.common.StringUtils;
import com.quavivex.android.BaseActivity;
import com.quavivex.parking.JavaScriptInteface;
import com.quavivex.parking.R;
import com.quavivex.parking.view.ZtWebView;

public class WebViewActivity extends BaseActivity {

	/**
	 * android webView 自定义控件。
	 */
	private ZtWebView ztWebView;
	
	/**
	 * webview title部分(显示网页标题)。
	 */
	private TextView tv_Center;
	/**
	 * webview title部分(左侧)。
	 */
	private TextView tv_Left;
	
	/**
	 * webView 返回。
	 */
	private ImageButton ib_back ;
	
	/**
	 * webView 传进的url。
	 */
	private String url;
	
	/**
	 * Html5与java底层交互操作。
	 */
	private JavaScriptInteface javaScriptInteface;
	
	@Override
	protected void initView() {
		setContentView(R.layout.webview_activity);
		ztWebView = (ZtWebView) findViewById(R.id.ztWebView);
		ib_back = (ImageButton) findViewById(R.id.title_back);
		tv_Center = (TextView) findViewById(R.id.title_center);
		tv_Left = (TextView) findViewById(R.id.title_left);
		
		if (ztWebView != null) {
			ztWebView.setActivity(this);
			// The bridge is optional: when it is null nothing is added under "parking", but
			// registerJavaScriptInterface still runs.
			if (getJavaScriptInteface() != null) {
				ztWebView.addJavascriptInterface(getJavaScriptInteface() , "parking");
			}
			ztWebView.registerJavaScriptInterface();
			if(super.networkState()){
				
				//判断是否传url; 如没有则加载预设url。
				String pageurl = getIntent().getStringExtra("pageurl");
				// An extra that is null or empty falls back to the url field set through setUrl.
				if(StringUtils.isNotEmpty(pageurl)){
					this.getZtWebView().loadUrl(pageurl);//加载传入的Url
				}else{
					this.getZtWebView().loadUrl(getUrl());//加载预设Url
				}
				
				//title加载
				WebChromeClient wvcc = new WebChromeClient() {
					@Override
					public void onReceivedTitle(WebView view, String title) {
						super.onReceivedTitle(view, title);
						tv_Center.setText(title);
					}
				};
				
				this.getZtWebView().setWebChromeClient(wvcc);//设置title标题显示
			}else {
				
				this.getZtWebView().loadUrl("file:///android_asset/network.html");
				
			}
		}
	}
	
	/**
	 * Writes the centre title only once that view has been bound, and a later onReceivedTitle can
	 * overwrite it.
	 */
	protected void setTitle(String title) {
		if (tv_Center != null) {
			tv_Center.setText(title);
		}
	}

	@Override
	protected void setListener() {
		super.setListener();
		// Needs initView to have bound all three views first, or these calls get null.
		ib_back.setOnClickListener(this);
		// The centre and left views are registered, but onClick handles only title_back, so clicks
		// on them do nothing here.
		tv_Center.setOnClickListener(this);
		tv_Left.setOnClickListener(this);
	}
	
	/**
	 * click event listener 
	 * @param v the view object
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			// Going back in the page history comes first, and the activity finishes only when
			// there is no history left.
			if (this.getZtWebView().canGoBack())
				this.getZtWebView().goBack();
			else
				finish();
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
