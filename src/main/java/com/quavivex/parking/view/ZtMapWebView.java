/*
 * A WebView that registers a map JavaScript bridge, whose script-callable test() runs an alert in
 * the page and logs success.
 */
package com.quavivex.parking.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.quavivex.parking.JavaScriptInteface;

public class ZtMapWebView extends ZtWebView {

	private Handler mHandler = new Handler();
	
	public ZtMapWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void registerJavaScriptInterface() {
		setJavaScriptInteface(new MapJavaScriptInterface());
		super.registerJavaScriptInterface();
	}

	class MapJavaScriptInterface extends JavaScriptInteface {

		public MapJavaScriptInterface() {
		}
		
		@JavascriptInterface 
		public void test() {
			// Bridge methods run on a WebView background thread, so the work is posted to
			// mHandler, which belongs to the thread that built this view.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					loadUrl("javascript:alert('Test Success')");
					Log.d(getClass().getName(), "JavascriptInterface Test Success");
				}
			});
		}
	}
	
}
