package com.quavivex.parking.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.quavivex.parking.AppTestBase;
import com.quavivex.parking.R;
import com.quavivex.parking.activity.*;

import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

/** Each web screen loads its page, or the offline page without a network; Back walks the page history first. */
public class WebScreensTest extends AppTestBase {
	static final String C = "http://wap.parkcenter.example/app/", P = "http://wap.parkingapp.example/", L = "/app/usercenter/myletter/myLetter.do";

	/** UserCenterWebViewActivity as its subclasses are meant to use it: the url set before the view is built. */
	public static class Page extends UserCenterWebViewActivity {
		{
			setUrl(C + "page.do");
		}
	}

	// screen, its page, the extra that carries the page (if any), whether Back walks the page history
	static final Object[][] SCREENS = {
			{ WebViewActivity.class, C + "usercenter/info.do", "pageurl", true },
			{ SysWebViewActivity.class, "http://wap.parking-portal.example/app/communityBoard.do?communityId=FZ001", "url", false },
			{ Page.class, C + "page.do", null, false },
			{ UserCenterActivity.class, C + "usercenter/index.do", null, true },
			{ UserCenterCarRentalActivity.class, C + "aboutApp/onlineMessage.do", null, true },
			{ UserCenterCommunityNoticeActivity.class, C + "usercenter/myhouse/index.do", null, true },
			{ UserCenterMyHouseActivity.class, C + "usercenter/myhouse/index.do", null, true },
			{ UserCenterMyInfoDetailActivity.class, C + "usercenter/usercenter/info.do", null, true },
			{ PeccancyActivity.class, P + "weixin/storelist.do", null, true },
			{ ShareFriendActivity.class, P + "app/usercenter/shareManage.do", null, true },
			{ SysMessageActivity.class, "http://wap.citypark.example" + L, null, true },
			{ SysMessageDetailActivity.class, "http://wap.citypark.example" + L, null, true },
			{ SystemMessageActivity.class, "http://wap.parking.example" + L, null, true },
			{ MapBusinessActivity.class, P + "app/store/index.do", null, false },
			{ CommunityCarBeautyActivity.class, "https://wap.parking.example/app/store/index.do", null, false } };

	static Activity open(Object[] s) {
		Intent intent = new Intent(app(), (Class<?>) s[0]);
		if (s[2] != null) intent.putExtra((String) s[2], (String) s[1]);
		return Robolectric.buildActivity((Class<? extends Activity>) s[0], intent).setup().get();
	}

	static ShadowWebView web(Activity a) throws Exception {
		return shadowOf((WebView) a.getClass().getMethod("getZtWebView").invoke(a));
	}

	/** Calls a method of the page's JS object "parking", as the page's script would. */
	static Object js(ShadowWebView web, String name, Object... args) throws Exception {
		Object js = web.getJavascriptInterface("parking");
		for (Method m : js.getClass().getMethods())
			if (m.getName().equals(name) && m.getParameterCount() == args.length) {
				m.setAccessible(true);
				return m.invoke(js, args);
			}
		throw new NoSuchMethodException(name);
	}

	/** Back: the title bar's back button where the screen has one, else the Back key. */
	static void back(Activity a) {
		View back = a.findViewById(R.id.title_back);
		if (back != null) back.performClick();
		else a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void eachScreenLoadsItsPageAndBackWalksHistoryFirst() throws Exception {
		for (Object[] s : SCREENS) {
			Activity a = open(s);
			ShadowWebView w = web(a);
			assertEquals(s[0].toString(), s[1], w.getLastLoadedUrl());
			w.setCanGoBack(true);
			back(a);
			assertEquals(s[0].toString(), (boolean) s[3] ? 1 : 0, w.getGoBackInvocations());
			if ((boolean) s[3]) assertFalse(a.isFinishing());
		}
		// no page history left: Back closes the screen
		Activity a = open(SCREENS[0]);
		back(a);
		assertTrue(a.isFinishing());
		assertEquals(0, web(a).getGoBackInvocations());
	}

	@Test
	public void withoutNetworkEachScreenLoadsTheOfflinePage() throws Exception {
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		for (Object[] s : SCREENS)
			assertEquals(s[0].toString(), "file:///android_asset/network.html", web(open(s)).getLastLoadedUrl());
	}
}
