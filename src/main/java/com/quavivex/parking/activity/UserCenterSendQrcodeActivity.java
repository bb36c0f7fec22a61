/*
 * Shows the community access QR code page and lets the user forward it over WeChat. onCreate
 * creates and registers a WeChat API handle. initView adds the community id to the page address,
 * cuts page titles at "+", and exposes a "parking" JavaScript object. That object's shareUrl call
 * stores the share link and signals workHandler, which sets the left title text to "转发". Tapping
 * that text sends the stored link to a WeChat chat.
 */
package com.quavivex.parking.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.quavivex.android.util.LogUtil;
import com.quavivex.parking.JavaScriptInteface;
import com.quavivex.parking.ParkingApplication;
import com.quavivex.parking.R;

public class UserCenterSendQrcodeActivity extends WebViewActivity {
	private String url = "http://wap.parkcenter.example/app/usercenter/myhouse/mycheckQrcode.do";
	public static IWXAPI wxApi;
	private String shareUrl = null;
	/**
	 * Created on the main thread, so handleMessage runs there. JavaScript bridge calls arrive on a
	 * WebView worker thread and pass the label update through this handler.
	 */
	private Handler workHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			getTv_Left().setText("转发");
		};
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");// 将该app注册到微信
	}
	@Override
	protected void initView() {
		String communityUuid = ((ParkingApplication) getApplicationContext()).getAppManager().getCommunityUuid();
		// The query "?communityId=" plus the uuid is appended before setUrl, so the parent loads
		// the community-specific page.
		url += "?communityId=" + communityUuid;
		super.setUrl(url);
		super.initView();
		WebChromeClient wvcc = new WebChromeClient(){
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				if(title != null && title.contains("+")){
					// split takes a regex, hence "\\+"; a title "开门码+A" sets the activity title to
					// "开门码".
					String[] tArray = title.split("\\+");
					setTitle((tArray != null) ? tArray[0]:"");
				}
			}
		};
		getZtWebView().setWebChromeClient(wvcc);
		//分享页面URL
		JavaScriptInteface shareJs = new  JavaScriptInteface() {
			@JavascriptInterface
			public void shareUrl(String url) {
				if(url != null){
					// The page passes a relative path, which is prefixed with the site root before
					// being stored for the share button.
					shareUrl = "http://wap.parkcenter.example/" + url;
					LogUtil.e(shareUrl);
					workHandler.sendEmptyMessage(1);
				}
			}
		};
		getZtWebView().addJavascriptInterface(shareJs,  "parking");
	}
	@Override
	protected void onResume() {
		super.onResume();
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_left:
			if (shareUrl == null) {// 页面还没给出分享链接
				break;
			}
			WXWebpageObject webPage = new WXWebpageObject();
			webPage.webpageUrl = shareUrl;
			WXMediaMessage msg = new WXMediaMessage(webPage);
			String title = getZtWebView().getTitle();
			// Same "+" cut as the title bar; a null title is treated as an empty string.
			String [] tArray = (title != null ? title : "").split("\\+");
			msg.title =  (tArray != null) ? tArray[0]:"";
			msg.description = "扫一扫开门,可持二维码到社区门禁设备扫描自动开门";
			Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
			msg.setThumbImage(thumb);
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The current time in milliseconds serves as the request's transaction id.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			// WXSceneSession sends to a single chat rather than to Moments.
			req.scene = SendMessageToWX.Req.WXSceneSession;
			wxApi.sendReq(req);
			break;
		default:
			break;
		}
	}
}
