/*
 * Tests the login screen: password login, the two app-agent logins and the links to the other
 * account screens. The static helpers type, click, next and started are shared with the other
 * tests. next and started take the started intent off the queue, so each started screen is read
 * only once. The agent logins are driven by feeding result or entry intents with the extras the
 * login code reads. Each success test waits until the screen is finishing and the application
 * reports a login.
 */
package com.quavivex.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.quavivex.parking.activity.SysFindPasswordActivity;
import com.quavivex.parking.activity.SysLoginActivity;
import com.quavivex.parking.activity.SysRegisterActivity;
import com.quavivex.parking.activity.SysSmsLoginActivity;
import com.quavivex.parking.activity.WebViewActivity;
import com.quavivex.parking.wxapi.WXEntryActivity;
import com.quavivex.parking.wxapi.WeixinLoginActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** Password, QQ and WeChat login on SysLoginActivity. */
public class LoginTest extends AppTestBase {

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		// performClick runs the click listener synchronously; anything the listener hands to other
		// threads has to be awaited afterwards.
		a.findViewById(id).performClick();
	}

	static Intent next(Activity a) throws InterruptedException {
		// peek leaves the intent queued so the wait can poll for it; get then removes it, so a
		// second call waits for a newer started screen.
		await(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	static String started(Activity a) throws InterruptedException {
		return next(a).getComponent().getClassName();
	}

	static SysLoginActivity loginScreen() {
		return Robolectric.buildActivity(SysLoginActivity.class).setup().get();
	}

	void assertLoggedIn(String name, Activity screen) throws InterruptedException {
		// Both the screen finishing and the login flag follow the server's reply, so the test
		// waits for both together before reading the saved name.
		await(() -> screen.isFinishing() && app().appIsLogin());
		assertEquals(name, app().getAppManager().getLocalUserName());
	}

	@Test
	public void loginKeepsCookiesSavesCredentialsAndClosesScreens() throws Exception {
		SysRegisterActivity register = Robolectric.buildActivity(SysRegisterActivity.class).setup().get();
		SysSmsLoginActivity sms = Robolectric.buildActivity(SysSmsLoginActivity.class).setup().get();
		SysLoginActivity login = loginScreen();
		type(login, R.id.edite_tel, "zhangsan");
		type(login, R.id.edite_pwd, "pass123");
		click(login, R.id.bt_login);
		assertLoggedIn("zhangsan", login);
		assertEquals("pass123", app().getAppManager().getLocalUserPassword());
		// The server's session cookie must be in the cookie manager for the server address after a
		// password login.
		assertTrue(CookieManager.getInstance().getCookie(AppContants.APP_SERVER).contains("JSESSIONID="));
		// Register and SMS screens opened before the login are closed by a successful login.
		await(() -> register.isFinishing() && sms.isFinishing());
	}

	@Test
	public void wrongPasswordToastsEmptyFieldSendsNothingLinksOpenScreens() throws Exception {
		SysLoginActivity login = loginScreen();
		// With the name field empty the tap sends nothing, so after a second and an idle looper
		// there is still no toast.
		type(login, R.id.edite_pwd, "pass123");
		click(login, R.id.bt_login);
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getTextOfLatestToast());

		type(login, R.id.edite_tel, "13800000001");
		type(login, R.id.edite_pwd, "wrong");
		click(login, R.id.bt_login);
		await(() -> "手机号或密码填错了...".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(app().appIsLogin());
		assertFalse(login.isFinishing());

		// Each of the three links opens one account screen; started takes each intent off the
		// queue, so the next check sees only the newer one.
		click(login, R.id.title_left);
		assertEquals(SysRegisterActivity.class.getName(), started(login));
		click(login, R.id.bt_sms_login);
		assertEquals(SysSmsLoginActivity.class.getName(), started(login));
		click(login, R.id.bt_findpassword);
		assertEquals(SysFindPasswordActivity.class.getName(), started(login));
	}

	static void qqAnswers(SysLoginActivity login, String openid) {
		// Taps the button and takes the request that was started for a result, and also clears its
		// plain started entry. It checks the request code and action, then sends back a result for
		// that intent with a key_response JSON that carries the given openid and a token.
		click(login, R.id.bt_QQ_Login);
		IntentForResult req = shadowOf(login).getNextStartedActivityForResult();
		shadowOf(login).getNextStartedActivity();
		assertEquals(10100, req.requestCode);
		assertEquals("com.tencent.open.agent.login", req.intent.getAction());
		Intent data = new Intent().putExtra("key_response",
				"{\"ret\":0,\"openid\":\"" + openid + "\",\"access_token\":\"tok\",\"expires_in\":\"7776000\"}");
		shadowOf(login).receiveResult(req.intent, 10101, data);
	}

	@Test
	public void qqLoginLogsInTheBoundMember() throws Exception {
		SysLoginActivity login = loginScreen();
		qqAnswers(login, "QQOPENID_ZHANGSAN");
		assertLoggedIn("zhangsan", login);
	}

	@Test
	public void qqLoginWithUnboundOpenidOpensRegister() throws Exception {
		SysLoginActivity login = loginScreen();
		qqAnswers(login, "QQOPENID_NOBODY");
		// An openid bound to no member opens the register screen and leaves the app logged out.
		assertEquals(SysRegisterActivity.class.getName(), started(login));
		assertFalse(app().appIsLogin());
	}

	static WXEntryActivity wxAnswers(int errcode, String code) {
		// Builds the response intent with the command type, error code and token extras and
		// creates the entry activity with it. In these tests errcode 0 with a code leads to a
		// login, and -2 leads to the cancel toast.
		Intent resp = new Intent().putExtra("_wxapi_command_type", 1).putExtra("_wxapi_baseresp_errcode", errcode)
				.putExtra("_wxapi_sendauth_resp_token", code);
		return Robolectric.buildActivity(WXEntryActivity.class, resp).setup().get();
	}

	@Test
	public void weixinLoginFromPageLogsInTheBoundMember() throws Exception {
		SysLoginActivity login = loginScreen();
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class).setup().get();
		((JavaScriptInteface) shadowOf(page.getZtWebView()).getJavascriptInterface("parking")).weixinLogin();
		Intent open = next(page);
		assertEquals(WeixinLoginActivity.class.getName(), open.getComponent().getClassName());
		assertTrue(Robolectric.buildActivity(WeixinLoginActivity.class, open).setup().get().isFinishing());

		WXEntryActivity entry = wxAnswers(0, "wxcode_zhangsan");
		// The entry activity finishes after passing the response on, and the login screen opened
		// earlier then closes with the member logged in.
		assertTrue(entry.isFinishing());
		assertLoggedIn("zhangsan", login);
	}

	@Test
	public void cancelledWeixinLoginToasts() throws Exception {
		SysLoginActivity login = loginScreen();
		wxAnswers(-2, null);
		await(() -> "登录取消".equals(ShadowToast.getTextOfLatestToast()));
		// Another second of looper time lets any delayed work run; the login screen must stay open
		// and the app must stay logged out.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(login.isFinishing());
		assertFalse(app().appIsLogin());
	}
}
