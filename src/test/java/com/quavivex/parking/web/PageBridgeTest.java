/*
 * Calls the page's "parking" JS object through WebScreensTest.js, as page script would, on a
 * WebViewActivity. The steps check that credentials are read and written through the shared
 * AppManager, that pay and WeChat login start screens, and that the WebViewClient keeps the app's
 * own links and sends foreign ones to the browser. They also check the update popup and close. The
 * steps run in order on one activity, so each relies on the state the one before it left.
 */
package com.quavivex.parking.web;

import static com.quavivex.parking.web.WebScreensTest.js;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavivex.parking.AppTestBase;
import com.quavivex.parking.R;
import com.quavivex.parking.activity.WebViewActivity;
import com.quavivex.parking.pay.tenpay.TenpayActivity;
import com.quavivex.parking.task.AppManager;
import com.quavivex.parking.wxapi.WeixinLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

/** The page's JS object "parking" that ZtWebView adds. */
public class PageBridgeTest extends AppTestBase {

	@Test
	public void pageScriptReachesTheApp() throws Exception {
		// The credentials are saved before the activity is built, so getUserName and
		// getUserPassword return them.
		AppManager m = app().getAppManager();
		m.saveLocalUserName("zhangsan");
		m.saveLocalUserPassword("pass123");
		Intent in = new Intent(app(), WebViewActivity.class).putExtra("pageurl", "http://wap.parkcenter.example/app/usercenter/info.do");
		WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class, in).setup().get();
		ShadowWebView web = shadowOf(a.getZtWebView());
		ShadowActivity sa = shadowOf(a);

		assertEquals("zhangsan", js(web, "getUserName"));
		assertEquals("pass123", js(web, "getUserPassword"));
		js(web, "saveUser", "13955550001", "pw5");
		assertEquals("13955550001", m.getLocalUserName());
		assertEquals("pw5", m.getLocalUserPassword());
		// loginOut leaves both values as empty strings, not null.
		js(web, "loginOut");
		assertEquals("", m.getLocalUserName());
		assertEquals("", m.getLocalUserPassword());

		// Both pay names open TenpayActivity with the order id. getNextStartedActivity consumes
		// each intent, so each pass of the loop sees only its own.
		for (String pay : new String[] { "tenpay", "alipay" }) {
			js(web, pay, "20240001");
			Intent next = sa.getNextStartedActivity();
			assertEquals(TenpayActivity.class.getName(), next.getComponent().getClassName());
			assertEquals("20240001", next.getStringExtra("orderId"));
		}
		js(web, "weixinLogin");
		assertEquals(WeixinLoginActivity.class.getName(), sa.getNextStartedActivity().getComponent().getClassName());

		// a link to the app's own pages stays in the page; a foreign one opens in the browser, away from the JS object
		String own = "http://wap.parkingapp.example/app/store/index.do", foreign = "http://foreign.example/app/usercenter/info.do";
		web.getWebViewClient().shouldOverrideUrlLoading(a.getZtWebView(), own);
		assertEquals(own, web.getLastLoadedUrl());
		// The foreign link must not load in the view: the last loaded URL stays the own link, and
		// a browser intent starts instead.
		web.getWebViewClient().shouldOverrideUrlLoading(a.getZtWebView(), foreign);
		assertEquals(own, web.getLastLoadedUrl());
		Intent browse = sa.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals(foreign, browse.getDataString());

		// the server's update file names versionCode 2, newer than the installed 1
		js(web, "checkUpdate");
		// The popup appears only after the update file is read, so the test polls for it.
		await(() -> shadowOf(app()).getLatestPopupWindow() != null);
		PopupWindow dialog = shadowOf(app()).getLatestPopupWindow();
		assertEquals("软件更新", ((TextView) dialog.getContentView().findViewById(R.id.dialog_title)).getText().toString());

		// close finishes the hosting activity.
		js(web, "close");
		assertTrue(a.isFinishing());
	}
}
