/*
 * Logs in, opens the settings and taps the logout row. It then checks that the name and password
 * are stored as empty strings, the login flag is off, no cookie is left for the server and the
 * settings screen is finishing.
 */
package com.quavivex.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.webkit.CookieManager;

import com.quavivex.parking.activity.SysSettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 退出登录 logs out and closes the settings. */
public class SettingTest extends AppTestBase {

	@Test
	public void logoutClearsCredentialsCookiesAndFlag() throws Exception {
		login("zhangsan", "pass123");
		// Containing "=" shows that at least one cookie is set for the server before the logout.
		assertTrue(CookieManager.getInstance().getCookie(AppContants.APP_SERVER).contains("="));
		SysSettingActivity setting = Robolectric.buildActivity(SysSettingActivity.class).setup().get();
		MainTabsTest.tap(setting, "退出登录");
		assertEquals("", app().getAppManager().getLocalUserName());
		assertEquals("", app().getAppManager().getLocalUserPassword());
		assertFalse(app().appIsLogin());
		assertNull(CookieManager.getInstance().getCookie(AppContants.APP_SERVER));
		assertTrue(setting.isFinishing());
	}
}
