/*
 * Drives the register, SMS-login and find-password screen chains against the running test server.
 * Each step types into a field, taps the shared bt_register button and follows the started intent
 * to the next screen. The code sent by the server travels in the intent's "code" extra, so a later
 * step can type it back. Typing and clicking come from LoginTest, and await from the base lets
 * worker threads and the main looper finish before asserting. The tests also check server
 * refusals, wrong codes and that buttons work again after a refusal.
 */
package com.quavivex.parking;

import static com.quavivex.parking.LoginTest.click;
import static com.quavivex.parking.LoginTest.next;
import static com.quavivex.parking.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.quavivex.parking.activity.SysFindPassword2Activity;
import com.quavivex.parking.activity.SysFindPassword3Activity;
import com.quavivex.parking.activity.SysFindPasswordActivity;
import com.quavivex.parking.activity.SysRegister2Activity;
import com.quavivex.parking.activity.SysRegister3Activity;
import com.quavivex.parking.activity.SysRegisterActivity;
import com.quavivex.parking.activity.SysSmsLogin2Activity;
import com.quavivex.parking.activity.SysSmsLoginActivity;
import com.quavivex.parking.service.OpenAgentService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Register, SMS login and find password, each with a code from the server. */
public class AccountTest extends AppTestBase {

	/** Types into the field and taps the screen's button; returns the screen it opens. */
	static Intent submit(Activity a, int field, String text, Class<?> expected) throws InterruptedException {
		// next(a) waits until the tap has started an activity, so the server round trip is done
		// before the class name is compared.
		type(a, field, text);
		click(a, R.id.bt_register);
		Intent i = next(a);
		assertEquals(expected.getName(), i.getComponent().getClassName());
		return i;
	}

	/**
	 * setup takes the activity through create, start and resume, so its views can be used at once.
	 */
	static <T extends Activity> T open(Class<T> cls, Intent i) {
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	/**
	 * Only the latest toast is compared, so a matching toast followed by any other toast does not
	 * count.
	 */
	static void awaitToast(String text) throws InterruptedException {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Passes only when every given screen is finishing; one screen still open keeps the wait going
	 * until the base times out.
	 */
	static void awaitClosed(Activity... screens) throws InterruptedException {
		await(() -> {
			for (Activity a : screens)
				if (!a.isFinishing()) return false;
			return true;
		});
	}

	@Test
	public void registerWithServerCodeThenLoginAccepted() throws Exception {
		ActivityController<SysRegisterActivity> c = Robolectric.buildActivity(SysRegisterActivity.class).setup();
		SysRegisterActivity reg = c.get();
		Intent i = submit(reg, R.id.tel, "13933330001", SysRegister2Activity.class);
		assertEquals("13933330001", i.getStringExtra("tel"));
		// 从验证码页返回后可以重新获取
		c.pause().resume();
		assertTrue(reg.getBtRegister().isEnabled());
		SysRegister2Activity reg2 = open(SysRegister2Activity.class, i);
		// The server's code from the intent is typed on the code screen, and submitting it must
		// open the password screen.
		SysRegister3Activity reg3 = open(SysRegister3Activity.class, submit(reg2, R.id.txt_code, i.getStringExtra("code"), SysRegister3Activity.class));
		// On the third screen the password field has the id tel.
		type(reg3, R.id.tel, "reg333");
		click(reg3, R.id.bt_register);
		// Finishing the registration closes all three screens, and the new number can then log in
		// with the chosen password.
		awaitClosed(reg, reg2, reg3);
		login("13933330001", "reg333");
	}

	@Test
	public void registerRefusesTakenPhoneWrongCodeAndServerRefusal() throws Exception {
		SysRegisterActivity reg = open(SysRegisterActivity.class, null);
		// This number is already registered on the server, so the first screen shows a toast
		// instead of opening the code screen.
		type(reg, R.id.tel, "13800000001");
		click(reg, R.id.bt_register);
		awaitToast("您输入的手机号码已被注册!");

		Intent i = new Intent().putExtra("tel", "13933330009").putExtra("code", "123456");
		SysRegister2Activity reg2 = open(SysRegister2Activity.class, i);
		// The intent's code is 123456: a five-digit entry gets the wrong-code toast, and a
		// full-length wrong code must start no screen.
		type(reg2, R.id.txt_code, "12345");
		click(reg2, R.id.bt_register);
		awaitToast("短信验证码错误.");
		type(reg2, R.id.txt_code, "654321");
		click(reg2, R.id.bt_register);
		// Idling runs any work the click posted before the test checks that nothing was started.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(reg2).getNextStartedActivity());

		// 没有向该号码发过验证码：服务器拒绝注册
		SysRegister3Activity reg3 = open(SysRegister3Activity.class, new Intent().putExtra("tel", "13933330009"));
		type(reg3, R.id.tel, "pwd999");
		click(reg3, R.id.bt_register);
		awaitToast("服务器可能繁忙注册不成功,请重试...");
		// After the server's refusal the screen stays open and its button is enabled, so the user
		// can retry.
		assertFalse(reg3.isFinishing());
		assertTrue(reg3.getBtRegister().isEnabled());
	}

	@Test
	public void smsLoginWithServerCodeLogsInThatPhone() throws Exception {
		ActivityController<SysSmsLoginActivity> c = Robolectric.buildActivity(SysSmsLoginActivity.class).setup();
		SysSmsLoginActivity sms = c.get();
		Intent i = submit(sms, R.id.tel, "13800000002", SysSmsLogin2Activity.class);
		c.pause().resume();
		assertTrue(sms.getBtRegister().isEnabled());
		SysSmsLogin2Activity sms2 = open(SysSmsLogin2Activity.class, i);
		String code = i.getStringExtra("code");
		// Types a code that surely differs from the server's: 000000, or 111111 when the server's
		// code is 000000.
		type(sms2, R.id.txt_code, code.equals("000000") ? "111111" : "000000");
		click(sms2, R.id.bt_register);
		awaitToast("短信验证码错误！");
		assertFalse(app().appIsLogin());

		type(sms2, R.id.txt_code, code);
		click(sms2, R.id.bt_register);
		awaitClosed(sms, sms2);
		// The login completes after the screens close, so the flag is awaited before the member
		// name bound to this number is read.
		await(() -> app().appIsLogin());
		assertEquals("lisi", app().getAppManager().getLocalUserName());

		// 该手机号没有会员：提示后关掉“正在登录...”
		SysSmsLogin2Activity none = open(SysSmsLogin2Activity.class, new Intent().putExtra("tel", "13955559999").putExtra("code", "123456"));
		// This number has no member, so the login fails with a toast, and the progress dialog it
		// opened must be closed.
		type(none, R.id.txt_code, "123456");
		click(none, R.id.bt_register);
		awaitToast("网络错误！");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void findPasswordStoresNewPassword() throws Exception {
		OpenAgentService agent = app().getOpenAgent();
		// Creates the account through the agent service: getSmsCode first, so the server has a
		// code on record for the number, then submitRegister.
		agent.getSmsCode("13933330002");
		assertTrue(agent.submitRegister("13933330002", "old222"));

		SysFindPasswordActivity find = open(SysFindPasswordActivity.class, null);
		// This number is not registered, so the screen shows a toast instead of moving on.
		type(find, R.id.tel, "13933330008");
		click(find, R.id.bt_register);
		awaitToast("您输入的手机号码未注册!");

		Intent i = submit(find, R.id.tel, "13933330002", SysFindPassword2Activity.class);
		SysFindPassword2Activity find2 = open(SysFindPassword2Activity.class, i);
		// On the second find screen the code field is R.id.tel, not txt_code as in the register
		// chain.
		SysFindPassword3Activity find3 = open(SysFindPassword3Activity.class, submit(find2, R.id.tel, i.getStringExtra("code"), SysFindPassword3Activity.class));
		type(find3, R.id.tel, "new222");
		click(find3, R.id.bt_register);
		awaitClosed(find, find2, find3);
		login("13933330002", "new222");

		// 验证码已用过：服务器拒绝，按钮可再点
		SysFindPassword3Activity again = open(SysFindPassword3Activity.class, new Intent().putExtra("tel", "13933330002"));
		// The reset code has already been used, so a second change for the same number is refused
		// and the button is enabled again.
		type(again, R.id.tel, "new333");
		click(again, R.id.bt_register);
		awaitToast("服务器可能繁忙修改不成功,请重试...");
		assertTrue(again.getBtRegister().isEnabled());
	}
}
