/*
 * Tests the welcome guide, the bottom tabs of the main screen, the update check with its download,
 * the two untitled dialogs and the more tab. find and tap work by shown text. find searches the
 * activity's views and then every root view the window manager holds, so text inside popup dialogs
 * is found too. tap climbs to the first view with a click listener, as a finger would. Exit on the
 * second back press is caught by a security manager that turns System.exit into an exception.
 */
package com.quavivex.parking;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavivex.parking.activity.SysWelcomeActivity;
import com.quavivex.parking.activity.TabFragmentMainActivity;
import com.quavivex.parking.activity.WebViewActivity;
import com.quavivex.parking.view.AbBottomTabView;
import com.quavivex.parking.view.MyDialog;
import com.quavivex.parking.view.ZtDialog;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Welcome guide, main tabs, check update (and its dialog), more tab. */
public class MainTabsTest extends AppTestBase {

	/** The view showing text (in the activity, else in a popup window), or null. */
	static View find(Activity a, String text) {
		// The activity's own views are searched first, and each window root is searched only while
		// nothing has been found, so the first match is kept.
		View v = find(a.getWindow().getDecorView(), text);
		WindowManager wm = (WindowManager) a.getSystemService(Context.WINDOW_SERVICE);
		for (View root : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
			v = v != null ? v : find(root, text);
		}
		return v;
	}

	static View find(View v, String text) {
		// A match must equal the whole text and be shown, so partial texts and hidden views are
		// skipped; the first match in depth-first child order wins.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
			return v;
		}
		// A view that is not a ViewGroup fails the instanceof test, so the loop does nothing for
		// it.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), text);
			if (f != null) {
				return f;
			}
		}
		return null;
	}

	/** Taps the view showing text, as a finger would: the first clickable view around it. */
	static void tap(Activity a, String text) {
		View v = find(a, text);
		assertNotNull(text, v);
		// The text view itself is clicked when it has a listener; otherwise its parents are tried
		// in turn, for example the row around a label.
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		v.performClick();
		// Idling runs what the click posted to the main looper before the caller checks the
		// result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Item 3 is the fourth tab, whose text is checked as the more tab in the tabs test.
	 */
	static void moreTab(Activity main) {
		((AbBottomTabView) main.findViewById(R.id.mBottomTabView)).getViewTabItem(3).performClick();
	}

	@Test
	public void welcomeGuidePagesAndCloseOpensTabsForGood() throws Exception {
		SysWelcomeActivity welcome = Robolectric.buildActivity(SysWelcomeActivity.class).setup().get();
		ViewPager pages = (ViewPager) welcome.findViewById(R.id.welcomePages);
		// The guide has three pages, and the enter text is tapped on the last one, index 2.
		assertEquals(3, pages.getAdapter().getCount());
		pages.setCurrentItem(2);
		assertEquals(2, pages.getCurrentItem());
		tap(welcome, "进入");
		assertEquals(TabFragmentMainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		assertTrue(welcome.isFinishing());
		// After the guide the welcome preference is stored as the string "false", and the guide's
		// activity finishes.
		assertEquals("false", app().getAppManager().getWelcomePreferences());
	}

	@Test
	public void tabsShowTheirPagesAndDoubleBackExits() throws Exception {
		TabFragmentMainActivity main = Robolectric.buildActivity(TabFragmentMainActivity.class).setup().get();
		AbBottomTabView tabs = (AbBottomTabView) main.findViewById(R.id.mBottomTabView);
		String[] texts = { "社区", "停车", "我的", "更多" };
		// Tabs are tapped from last to first, so every tap moves the pager. Each page's left edge
		// must equal the pager's scroll, which means that page is the one in view.
		for (int i = 3; i >= 0; i--) {
			assertEquals(texts[i], ((TextView) tabs.getViewTabItem(i)).getText().toString());
			tabs.getViewTabItem(i).performClick();
			assertEquals(i, tabs.getViewPager().getCurrentItem());
			assertEquals(tabs.getViewPager().getScrollX(), tabs.getPagerItem(i).getView().getLeft());
		}
		assertTrue(tabs.getViewPager().getWidth() > 0);

		// System.exit would end the test JVM. The temporary manager allows every permission but
		// throws on exit, so reaching exit shows up as a SecurityException, and the old manager is
		// restored in finally.
		SecurityManager sm = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit");
			}
		});
		try {
			KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
			main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			shadowOf(Looper.getMainLooper()).idle();
			// The first back press only shows a toast and keeps the activity open.
			assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
			assertFalse(main.isFinishing());
			// One second passes between the presses; the second press must reach exit, so falling
			// through to the AssertionError fails the test.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			throw new AssertionError("no exit");
		} catch (SecurityException exit) {
			// The activity is already finishing when exit is called.
			assertTrue(main.isFinishing());
		} finally {
			System.setSecurityManager(sm);
		}
	}

	@Test
	public void checkUpdateToastsWhenCurrentAndInstallsNewerVersion() throws Exception {
		// installed 3 >= server 2: the check at start says so
		shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionCode = 3;
		TabFragmentMainActivity main = Robolectric.buildActivity(TabFragmentMainActivity.class).setup().get();
		await(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		// When the installed version is current, no update dialog title is shown.
		assertNull(find(main, "软件更新"));

		// installed 1 < server 2: 更多 > 检查更新 offers the update
		shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionCode = 1;
		moreTab(main);
		tap(main, "检查更新");
		// The check asks the server off the main thread, so the dialog is awaited.
		await(() -> find(main, "软件更新") != null);
		assertNotNull(find(main, "检测到新版本，立即更新吗"));
		// Tapping the update button downloads the package to the external storage path and then
		// starts a view intent with the package type. The downloaded file must equal the server's
		// data file byte for byte.
		tap(main, "更新");
		await(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(Environment.getExternalStorageDirectory(), "parking/parking.apk");
		assertEquals(apk.getPath(), install.getData().getPath());
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/parking.apk").toPath()), Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void untitledDialogsKeepTheirHeightAndKnowWhenBackClosedThem() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		// A bare Activity hosts both dialog types, and each is anchored on the activity's decor
		// view.
		ZtDialog zt = new ZtDialog(a, a.getWindow().getDecorView()).setMessage("m").setPositiveButton("好", null);
		MyDialog my = new MyDialog(a, a.getWindow().getDecorView()).setMessage("m").setPositiveButton("好", null);
		Runnable[] show = { zt::show, my::show };
		BooleanSupplier[] showing = { zt::isShowing, my::isShowing };
		// Two rounds check that a dialog shown again after a dismiss still gets the same content
		// height and a correct shown state.
		for (int round = 0; round < 2; round++) {
			for (int d = 0; d < 2; d++) {
				show[d].run();
				PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
				// Without a title, the content area must keep a layout height of 120.
				assertEquals(120, popup.getContentView().findViewById(R.id.dialog_content_baselayout).getLayoutParams().height);
				popup.dismiss(); // as the back key or a touch outside closes it
				// isShowing must turn false even though the popup was closed outside the dialog's
				// own buttons.
				assertFalse(showing[d].getAsBoolean());
			}
		}
	}

	@Test
	public void moreTabOpensPagesAndShare() throws Exception {
		TabFragmentMainActivity main = Robolectric.buildActivity(TabFragmentMainActivity.class).setup().get();
		moreTab(main);
		// Each pair holds a row text and the page name that the opened address must carry before
		// ".do".
		String[][] pages = { { "使用说明", "question" }, { "关于我们", "about" }, { "意见反馈", "feed" } };
		for (String[] p : pages) {
			tap(main, p[0]);
			Intent open = shadowOf(main).getNextStartedActivity();
			assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());
			assertEquals("http://wap.vendor.example/app/aboutApp/" + p[1] + ".do", open.getStringExtra("pageurl"));
		}
		tap(main, "分享应用");
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// Share opens a chooser wrapping a send intent whose text names the app.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("云停车"));
	}
}
