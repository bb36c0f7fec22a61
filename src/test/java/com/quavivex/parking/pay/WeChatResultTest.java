package com.quavivex.parking.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.quavivex.parking.AppTestBase;
import com.quavivex.parking.pay.tenpay.AppRegister;
import com.quavivex.parking.wxapi.WXEntryActivity;
import com.quavivex.parking.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** WeChat's answers to pay, sign-in and share, and the WeChat refresh broadcast. */
public class WeChatResultTest extends AppTestBase {

	@Test
	public void payAndShareResultsAreToasted() {
		// screen, command type (1 sign-in, 2 share, 5 pay), error code, toast
		Object[][] answers = {
				{ WXPayEntryActivity.class, 5, 0, "微信支付成功" },
				{ WXPayEntryActivity.class, 1, 0, "授权成功" },
				{ WXPayEntryActivity.class, 5, -2, "微信支付取消" },
				{ WXPayEntryActivity.class, 5, -4, "微信支付授权失败" },
				{ WXEntryActivity.class, 2, 0, "分享成功" },
				{ WXEntryActivity.class, 2, -2, "分享取消" } };
		for (Object[] r : answers) {
			Class<? extends Activity> c = (Class<? extends Activity>) r[0];
			Intent callback = new Intent(app(), c).putExtra("_wxapi_command_type", (int) r[1]).putExtra("_wxapi_baseresp_errcode", (int) r[2]);
			Activity a = Robolectric.buildActivity(c, callback).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(r[3], ShadowToast.getTextOfLatestToast());
			assertTrue(a.isFinishing());
		}
	}

	@Test
	public void refreshBroadcastReachesAppRegister() {
		Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP").setPackage(app().getPackageName());
		assertEquals(AppRegister.class.getName(), app().getPackageManager().queryBroadcastReceivers(refresh, 0).get(0).activityInfo.name);
		// AppRegister registers the app with WeChat, which leaves nothing to see here (WeChat is not installed); it must not fail
		app().sendBroadcast(refresh);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
