/*
 * Base activity for web-backed pages. A subclass calls setUrl, and optionally
 * setJavaScriptInteface, before initView. initView inflates the layout, attaches the JavaScript
 * bridges and loads that address, or loads a bundled offline page when there is no network. Page
 * titles are copied into the center title view, and the back button finishes the activity.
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
 * <pre>
 *    title: 继承BaseActivity 封装实现网页包装
 *    desc   : 支持用户子类的继承实现
 * </pre>
 */

public class UserCenterWebViewActivity extends BaseActivity {
    private ZtWebView ztWebView;
    private TextView tv_Center; //标题
    private TextView tv_Left; //文本
    private ImageButton ib_back; //返回按钮
    /**
     * Set by a subclass before initView, which passes it straight to loadUrl.
     */
    private String url;
	private JavaScriptInteface javaScriptInteface; //JS 接口
	@Override
    protected void initView() {
       setContentView(R.layout.usercenter_activity); //- 加载布局
         
       ztWebView = (ZtWebView) findViewById(R.id.ztWebView); //找到Layout 定义的 ZtWebView
       ib_back = (ImageButton) findViewById(R.id.title_back); // 自定义Actionbar 返回按钮ImageButton
       tv_Center = (TextView) findViewById(R.id.title_center); //- 标题
       tv_Left = (TextView) findViewById(R.id.title_left );

       // Every WebView step is skipped if the layout has no ztWebView.
       if(ztWebView != null){ //- WebView 父类加载页面
			ztWebView.setActivity(this);
			  
			//增加JS 接口
			if(getJavaScriptInteface() != null){
				// The subclass bridge, if any, is added under the name "parking" before loadUrl,
				// so scripts on the first page can reach it.
				ztWebView.addJavascriptInterface(getJavaScriptInteface(),"parking");
			}
			ztWebView.registerJavaScriptInterface(); //- android 原生交互方法
			if(networkState()){ //- 网络可用时加载页面
				getZtWebView().loadUrl(getUrl()); // 子类当前页面 URL
				
				// The title listener is installed only on the online path, so the offline page's
				// title is not copied to the title bar.
				WebChromeClient wvcc = new WebChromeClient(){ //网页标题显示到标题栏
					@Override
					public void onReceivedTitle(WebView view, String title) {
						super.onReceivedTitle(view, title);
						tv_Center.setText(title);
					}
				};
				
				getZtWebView().setWebChromeClient(wvcc);
				
			}else{
				getZtWebView().loadUrl("file:///android_asset/network.html");
			}
	     }
    }
	
	@Override
	protected void setListener() {
		super.setListener();
		// Uses the views found in initView, so those fields must already be set.
		ib_back.setOnClickListener(this);
		tv_Center.setOnClickListener(this);
		tv_Left.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Only title_back is handled here; clicks on the center and left text fall to default
		// unless a subclass overrides onClick.
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
			
		default:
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
