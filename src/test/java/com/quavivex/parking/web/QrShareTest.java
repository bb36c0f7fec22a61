package com.quavivex.parking.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.quavivex.parking.AppTestBase;
import com.quavivex.parking.R;
import com.quavivex.parking.activity.UserCenterSendQrcodeActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

/** The QR page of the saved community; the page's shareUrl shows 转发, whose tap sends the page to WeChat. */
public class QrShareTest extends AppTestBase {

	@Test
	public void qrPageOfSavedCommunityIsSharedToWeChat() throws Exception {
		app().getAppManager().saveCommunityUuid("FZ001");
		UserCenterSendQrcodeActivity a = Robolectric.buildActivity(UserCenterSendQrcodeActivity.class).setup().get();
		ShadowWebView web = shadowOf(a.getZtWebView());
		assertEquals("http://wap.parkcenter.example/app/usercenter/myhouse/mycheckQrcode.do?communityId=FZ001", web.getLastLoadedUrl());

		// WeChat is not installed (sendReq false, which the screen ignores): keep what the tap hands it
		List<BaseReq> sent = new ArrayList<>();
		UserCenterSendQrcodeActivity.wxApi = new IWXAPI() {
			public boolean registerApp(String appId) {
				return true;
			}

			public boolean sendReq(BaseReq req) {
				sent.add(req);
				return false;
			}

			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				return false;
			}
		};
		WebScreensTest.js(web, "shareUrl", "app/qrcode/share.do?id=7");
		shadowOf(Looper.getMainLooper()).idle();
		TextView share = a.findViewById(R.id.title_left);
		assertEquals("转发", share.getText().toString());

		// the page has loaded: the tap takes the message title from it
		web.pushEntryToHistory("http://wap.parkcenter.example/app/qrcode/share.do?id=7");
		share.performClick();
		SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
		assertEquals("http://wap.parkcenter.example/app/qrcode/share.do?id=7", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
		assertEquals("扫一扫开门,可持二维码到社区门禁设备扫描自动开门", req.message.description);
		assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
		assertFalse(a.isFinishing());
	}
}
