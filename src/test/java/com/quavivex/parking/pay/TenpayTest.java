package com.quavivex.parking.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quavivex.parking.AppTestBase;
import com.quavivex.parking.pay.tenpay.TenpayActivity;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HexFormat;

import org.junit.Test;
import org.robolectric.Robolectric;

/** TenpayActivity asks the server for the prepay order, decodes its XML into the pay request and sends it. */
public class TenpayTest extends AppTestBase {

	static TenpayActivity pay(String orderId) throws Exception {
		TenpayActivity a = Robolectric.buildActivity(TenpayActivity.class, new Intent(app(), TenpayActivity.class).putExtra("orderId", orderId)).setup().get();
		assertEquals("http://wap.parking.example/app/mall/pay/tenpayResult.do?sno=" + orderId, shadowOf(a.getZtWebView()).getLastLoadedUrl());
		// WeChat is not installed here: sendReq answers false, so the screen closes
		await(a::isFinishing);
		return a;
	}

	/** The pay request the screen built and handed to WeChat. */
	static PayReq req(TenpayActivity a) throws Exception {
		Field f = TenpayActivity.class.getDeclaredField("req");
		f.setAccessible(true);
		return (PayReq) f.get(a);
	}

	@Test
	public void orderIsDecodedIntoSignedPayRequest() throws Exception {
		PayReq r = req(pay("20240001"));
		assertEquals("YOUR_WECHAT_APP_ID", r.appId);
		assertEquals("YOUR_MCH_ID", r.partnerId);
		assertTrue(r.prepayId, r.prepayId.startsWith("wx"));
		assertEquals("Sign=WXPay", r.packageValue);
		// the server signed exactly these values (sorted by name, then the key, MD5 upper case)
		String s = "appid=" + r.appId + "&noncestr=" + r.nonceStr + "&package=" + r.packageValue + "&partnerid=" + r.partnerId
				+ "&prepayid=" + r.prepayId + "&timestamp=" + r.timeStamp + "&key=YOUR_API_KEY";
		assertEquals(HexFormat.of().withUpperCase().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))), r.sign);
	}

	@Test
	public void unknownOrderClosesWithoutPayRequest() throws Exception {
		assertNull(req(pay("99999999")).prepayId);
	}
}
