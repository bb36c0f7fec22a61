/*
 * A WebView that every constructor sets up the same way: JavaScript on, no cache, DOM storage and
 * database on, geolocation stored in the app's private "database" directory, and a fixed user
 * agent. registerJavaScriptInterface installs the page client and the script bridge. The client
 * shows a progress dialog when a page starts. The handler closes it when the page finishes or on
 * any link click. Links are kept in this view only for http or https URLs on APP_HOSTS, and
 * anything else goes to another app. The bridge, named "parking", gives pages the stored login,
 * update checks, payment and login screens. setActivity should come first, because the dialog and
 * most bridge methods use that activity.
 */
package com.quavivex.parking.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.quavivex.android.util.LogUtil;
import com.quavivex.parking.AppContants;
import com.quavivex.parking.JavaScriptInteface;
import com.quavivex.parking.pay.tenpay.TenpayActivity;
import com.quavivex.parking.task.AppManager;
import com.quavivex.parking.task.UpdateManager;
import com.quavivex.parking.wxapi.WeixinLoginActivity;

import java.util.Arrays;
import java.util.List;

public class ZtWebView extends WebView {
	/**
	 * Page scripts reach the bridge as window.parking.
	 */
	public final static String SCRIPTE_NAME = "parking";
	// 本应用页面所在的主机：只有这些页面在本控件里打开，能用 JS 对象 parking
	private static final List<String> APP_HOSTS = Arrays.asList("wap.parkcenter.example", "wap.citypark.example",
			"wap.parkingapp.example", "wap.parking.example", "wap.parking-portal.example", "wap.vendor.example",
			AppContants.APP_DOMAIN);
	/**
	 * Non-null while a dialog is showing; onPageStarted only opens a new one once this is null
	 * again.
	 */
	private ZtProgress dialog = null;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// Any message closes the dialog, whatever its what value. It runs on the thread that
		// created the view, so page callbacks can use it safely.
		public void handleMessage(Message msg) {
			if (null != dialog) {
				dialog.dismiss();
				dialog.cancel();
				dialog = null;
			}
		}
	};

	/**
	 * Null until setActivity; used as the dialog owner and to start or finish screens.
	 */
	private Activity activity;

	@SuppressLint("SetJavaScriptEnabled")
	public ZtWebView(Context context) {
		super(context);
		WebSettings webSettings = this.getSettings();
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUserAgentString("QuaviVex/2.0 Android");


		webSettings.setSupportZoom(false);
		webSettings.setAllowFileAccess(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);

		// HTML5(Web Storage)
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);

		// getDir creates the directory if it is missing; its path is passed to
		// setGeolocationDatabasePath below.
		String dir = getContext().getDir("database", Context.MODE_PRIVATE).getPath();

		webSettings.setGeolocationEnabled(true);
		webSettings.setGeolocationDatabasePath(dir);

		webSettings.setDomStorageEnabled(true);
		this.setWebChromeClient(new ZtWebChromeClient(this));
	}

	@SuppressLint("SetJavaScriptEnabled")
	public ZtWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		WebSettings webSettings = this.getSettings();
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		webSettings.setAllowFileAccess(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setUserAgentString("QuaviVex/2.0 Android");
		webSettings.setAppCacheEnabled(true);

		// HTML5(Web Storage)
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);

		String dir = getContext().getDir("database", Context.MODE_PRIVATE).getPath();

		webSettings.setGeolocationEnabled(true);
		webSettings.setGeolocationDatabasePath(dir);

		webSettings.setDomStorageEnabled(true);
		this.setWebChromeClient(new ZtWebChromeClient(this));
	}

	@SuppressLint("SetJavaScriptEnabled")
	public ZtWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		WebSettings webSettings = this.getSettings();
		webSettings.setSaveFormData(false);
		webSettings.setUserAgentString("QuaviVex/2.0 Android");
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		webSettings.setAllowFileAccess(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setAppCacheEnabled(true);

		// HTML5(Web Storage)
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		String dir = getContext().getDir("database", Context.MODE_PRIVATE).getPath();

		webSettings.setGeolocationEnabled(true);
		webSettings.setGeolocationDatabasePath(dir);

		webSettings.setDomStorageEnabled(true);

		this.setWebChromeClient(new ZtWebChromeClient(this));
	}

	/**
	 * Only read inside registerJavaScriptInterface, so it has to be set before that call.
	 */
	private JavaScriptInteface javaScriptInteface;

	public JavaScriptInteface getJavaScriptInteface() {
		return javaScriptInteface;
	}

	public void setJavaScriptInteface(JavaScriptInteface javaScriptInteface) {
		this.javaScriptInteface = javaScriptInteface;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	public void registerJavaScriptInterface() {
		this.setHorizontalScrollBarEnabled(false);
		this.setVerticalScrollBarEnabled(false);
		WebSettings webSettings = this.getSettings();
		webSettings.setSaveFormData(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		webSettings.setAllowFileAccess(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setAppCacheEnabled(true);
		webSettings.setUserAgentString("QuaviVex/2.0 Android");
		// HTML5(Web Storage)
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);

		String dir = getContext().getDir("database", Context.MODE_PRIVATE).getPath();

		webSettings.setGeolocationEnabled(true);
		webSettings.setGeolocationDatabasePath(dir);
		webSettings.setDomStorageEnabled(true);

		this.setWebChromeClient(new ZtWebChromeClient(this));

		this.setWebViewClient(new ZtWebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Uses the activity, not the view context, as the dialog owner.
				if (null != getContext() && null == dialog) {
					dialog = ZtProgress.show(activity, LOAD_MESSAGE, true, null);
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The dialog is closed first because both branches below leave the current page.
				handler.sendEmptyMessage(0);
				Uri uri = Uri.parse(url);
				if (!("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) || !APP_HOSTS.contains(uri.getHost())) {
					// 其他网址交给浏览器，不让外部页面拿到 JS 对象
					try {
						getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
					} catch (ActivityNotFoundException ex) {
						ex.printStackTrace();
					}
					return true;
				}
				// Loading it here and returning true keeps app pages, and the bridge, inside this
				// view.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				handler.sendEmptyMessage(0);
			}
		});

		this.addJavascriptInterface(new JavaScriptInteface() {
			// One AppManager per bridge, built from the view's context; it reads and writes the
			// stored login.
			AppManager appManager = new AppManager(getContext());

			@JavascriptInterface
			public void test() {
				// Bridge methods run on a WebView background thread, so the loadUrl call is posted
				// to the view's thread.
				post(new Runnable() {
					public void run() {
						loadUrl("javascript:alert('SUCCESS')");
					}
				});
			}

			@JavascriptInterface
			public void close() {
				// Does nothing when no activity has been set.
				if (null != getActivity()) {
					getActivity().finish();
				}
			}

			@Override
			@JavascriptInterface
			public String getUserName() {
				String userName = null;
				try {
					// Returns null to the page when reading fails.
					userName = appManager.getLocalUserName();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				return userName;
			}

			@Override
			@JavascriptInterface
			public String getUserPassword() {
				String userPassword = null;
				try {
					userPassword = appManager.getLocalUserPassword();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				return userPassword;
			}

			@Override
			@JavascriptInterface
			public void loginOut() {
				// Logging out stores empty strings rather than removing the entries.
				appManager.saveLocalUserName("");
				appManager.saveLocalUserPassword("");
			}

			@Override
			@JavascriptInterface
			public void saveUser(String username, String password) {
				try {
					// If saving the name throws, the password is not saved and the page gets no
					// error.
					appManager.saveLocalUserName(username);
					appManager.saveLocalUserPassword(password);
				} catch (Exception ex) {
					ex.printStackTrace();
				}

			}

			@Override
			@JavascriptInterface
			public void checkUpdate() {
				try {
					// Needs the activity; an exception from the check is only logged.
					UpdateManager updateManager = new UpdateManager(getActivity());
					updateManager.checkUpdate();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			@Override
			@JavascriptInterface
			public void tenpay(String orderId) {
				LogUtil.e("orderId=" + orderId);
				Intent intent = new Intent();
				// Starts the payment screen with the order id as the "orderId" extra.
				intent.setClass(getActivity(), TenpayActivity.class);
				intent.putExtra("orderId", orderId);
				getActivity().startActivity(intent);
			}

			@Override
			@JavascriptInterface
			public void alipay(String orderId) {
				LogUtil.e("orderId=" + orderId);
				Intent intent = new Intent();
				// Opens the same TenpayActivity as tenpay(), with the same "orderId" extra.
				intent.setClass(getActivity(), TenpayActivity.class);
				intent.putExtra("orderId", orderId);
				getActivity().startActivity(intent);
			}

			@Override
			@JavascriptInterface
			public void weixinLogin() {
				Intent intent = new Intent();
				intent.setClass(getActivity(), WeixinLoginActivity.class);
				getActivity().startActivity(intent);
			}

		}, SCRIPTE_NAME);
		// An interface set from outside replaces the built-in one
		if (getJavaScriptInteface() != null) {
			// Because both objects use the same name, the replacement is only seen by pages loaded
			// after this call.
			this.addJavascriptInterface(getJavaScriptInteface(), SCRIPTE_NAME);
		}
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Text shown in the loading dialog.
	 */
	private static final String LOAD_MESSAGE = "正在加载数据...";
}
