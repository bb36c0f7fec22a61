/*
 * Checks the user center tab hosted alone. Logged out, it shows zero values, and every menu row,
 * the head image, the chevron and the message icon open the login screen. After login it shows the
 * member's values, its menu rows open the web page screen with the matching page URL, and settings
 * opens the settings screen.
 */
package com.quavivex.parking.activity;

import static com.quavivex.parking.activity.ParkingTabTest.host;
import static com.quavivex.parking.activity.ParkingTabTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.quavivex.parking.AppTestBase;
import com.quavivex.parking.R;

import org.junit.Test;

/** The user center tab's member values and its login-gated pages. */
public class UserCenterTabTest extends AppTestBase {

	/**
	 * These menu titles need login. Settings is checked apart because, when logged in, it opens
	 * its own screen.
	 */
	static final String[] ITEMS = { "我的卡包", "我的钱包", "我的积分", "我的车辆", "我的房屋", "停车记录" };

	/** Taps the menu row titled so and returns the screen it opens. */
	static Intent tap(Activity a, View root, String title) {
		// Rows sit in two tables. Every row in either table whose title matches is clicked, and
		// rows without a title view are skipped.
		for (int t : new int[] { R.id.tableView, R.id.tableViewSet }) {
			ViewGroup table = root.findViewById(t);
			for (int i = 0; i < table.getChildCount(); i++) {
				View row = table.getChildAt(i);
				if (row.findViewById(R.id.title) != null && text(row, R.id.title).equals(title)) row.performClick();
			}
		}
		// Returns null if nothing was started, and the caller's getComponent then throws.
		return shadowOf(a).getNextStartedActivity();
	}

	static Intent tap(Activity a, View root, int id) {
		root.findViewById(id).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void loggedOutShowsZerosAndEveryEntryOpensLogin() throws Exception {
		TabFragmentUserCenter f = new TabFragmentUserCenter();
		Activity a = host(f);
		View v = f.getView();
		assertEquals("未登录", text(v, R.id.nickName));
		assertEquals("0", text(v, R.id.tv_account_score));
		assertEquals("0.0", text(v, R.id.tv_account_money));
		assertEquals("0", text(v, R.id.tv_account_coupon));
		String login = SysLoginActivity.class.getName();
		for (String item : ITEMS)
			assertEquals(item, login, tap(a, v, item).getComponent().getClassName());
		assertEquals(login, tap(a, v, "设置").getComponent().getClassName());
		for (int id : new int[] { R.id.imageHead, R.id.chevron_head, R.id.ivMessage })
			assertEquals(login, tap(a, v, id).getComponent().getClassName());
	}

	@Test
	public void loggedInShowsMemberValuesAndOpensPages() throws Exception {
		login("zhangsan", "pass123");
		TabFragmentUserCenter f = new TabFragmentUserCenter();
		Activity a = host(f);
		View v = f.getView();
		// Member values load asynchronously; the nickname changing marks their arrival.
		await(() -> text(v, R.id.nickName).equals("张三"));
		assertEquals("120", text(v, R.id.tv_account_score));
		assertEquals("58.5", text(v, R.id.tv_account_money));
		assertEquals("3", text(v, R.id.tv_account_coupon));
		for (String item : ITEMS)
			assertEquals(item, WebViewActivity.class.getName(), tap(a, v, item).getComponent().getClassName());
		assertEquals("http://wap.parkcenter.example/app/usercenter/myaccount/myaccount.do", tap(a, v, "我的钱包").getStringExtra("pageurl"));
		assertEquals("http://wap.parkcenter.example/app/usercenter/myletter/myLetter.do", tap(a, v, R.id.ivMessage).getStringExtra("pageurl"));
		assertEquals("http://wap.parkcenter.example/app/usercenter/info.do", tap(a, v, R.id.chevron_head).getStringExtra("pageurl"));
		assertEquals(SysSettingActivity.class.getName(), tap(a, v, "设置").getComponent().getClassName());
	}
}
