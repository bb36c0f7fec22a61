/*
 * Shows one page URL in a ZtWebView, with a bundled offline page as the fallback when there is no
 * active network. The URL is set through the constructor or the setter, saved in
 * onSaveInstanceState, and read back in onCreateView when the system recreates the fragment with
 * the no-argument constructor. Each load, the first one and every reload, checks connectivity
 * again.
 */
package com.quavivex.parking.activity;

import android.app.Fragment;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavivex.parking.R;
import com.quavivex.parking.task.AppManager;
import com.quavivex.parking.view.ZtWebView;

/**
 * @ClassName: FragmentWebView
 * @Description: 以WebView为显示内容的Fragment.
 */
public class FragmentWebView extends Fragment {
	private ZtWebView ztWebView; // 自定义的WebView控件.
	/**
	 * Null until a constructor or setter supplies it or a saved state restores it.
	 */
	private String pageUrl;// 要加载的页面地址.
	private AppManager appManager;
	private final String ERRORPAGE = "file:///android_asset/network.html";// 错误页面.

	// 系统重建 Fragment 时用无参构造，页面地址从保存的状态取回
	public FragmentWebView() {
		super();
	}

	public FragmentWebView(String pageUrl) {
		super();
		this.pageUrl = pageUrl;
	}

	public String getPageUrl() {
		return this.pageUrl;
	}

	public void setPageUrl(String pageUrl) {
		this.pageUrl = pageUrl;
	}

	/**
	 * 功能：重新加载页面.
	 */
	public void reload() {
		if (!isNetworkConnected(getActivity())) {
			getZtWebView().loadUrl(ERRORPAGE);
		} else {
			getZtWebView().loadUrl(getPageUrl());
		}
	}

	/**
	 * 功能：重新加载页面.
	 */
	public void reload(String url) {
		// The given URL is loaded but not stored, so a later reload() goes back to pageUrl.
		if (!isNetworkConnected(getActivity())) {
			getZtWebView().loadUrl(ERRORPAGE);
		} else {
			getZtWebView().loadUrl(url);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A saved state overrides whatever URL the constructor set.
		if (savedInstanceState != null) {
			pageUrl = savedInstanceState.getString("pageUrl");
		}
		View view = inflater.inflate(R.layout.fragment_webview, container, false);
		ztWebView = (ZtWebView) view.findViewById(R.id.systemMessageWebView);
		ztWebView.setActivity(getActivity());
		ztWebView.registerJavaScriptInterface();
		if (!isNetworkConnected(getActivity())) {
			getZtWebView().loadUrl(ERRORPAGE);
		} else {
			getZtWebView().loadUrl(getPageUrl());
		}
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Written under the same pageUrl key that onCreateView reads.
		outState.putString("pageUrl", pageUrl);
	}

	/**
	 * 判断网络链接是否有效
	 * 
	 * @param context
	 * @return true 链接的话，false 没链接
	 */
	public boolean isNetworkConnected(Context context) {
		// getActivity() is null while the fragment is detached; this then returns false, and the
		// offline page is chosen.
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}


	public ZtWebView getZtWebView() {
		return ztWebView;
	}

	public void setZtWebView(ZtWebView ztWebView) {
		this.ztWebView = ztWebView;
	}

	public AppManager getAppManager() {
		// Created on first access with the current activity and reused on every later call.
		if (null == appManager) {
			appManager = new AppManager(getActivity());
		}
		return appManager;
	}

	public void setAppManager(AppManager appManager) {
		this.appManager = appManager;
	}

}
