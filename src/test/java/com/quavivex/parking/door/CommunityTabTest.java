/*
 * Checks the community page, the first tab of the main screen. One test covers the title opening
 * community selection, the four-dot banner advancing and opening car rental on tap, and the
 * service buttons' login and community checks. It also covers the community board URL and the door
 * icons swapped by the open-door broadcast. The other test wraps the device manager to record door
 * commands. It shows that the door buttons check login, Bluetooth on, door range and community in
 * that order before anything is sent.
 */
package com.quavivex.parking.door;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivex.parking.AppTestBase;
import com.quavivex.parking.R;
import com.quavivex.parking.activity.CommunityCarBeautyActivity;
import com.quavivex.parking.activity.SysLoginActivity;
import com.quavivex.parking.activity.SysSelectCommunityActivity;
import com.quavivex.parking.activity.SysWebViewActivity;
import com.quavivex.parking.activity.TabFragmentMainActivity;
import com.quavivex.parking.activity.UserCenterCarRentalActivity;
import com.quavivex.parking.activity.UserCenterSendQrcodeActivity;
import com.quavivex.parking.service.BluetoothService;
import com.quavivex.parking.task.AppManager;
import com.quavivex.parking.task.DeviceManager;
import com.quavivex.parking.ui.autoscrollviewpager.AutoScrollViewPager;
import com.quavivex.parking.view.AbBottomTabView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The community tab's banner, title, service buttons, door buttons and door icons. */
public class CommunityTabTest extends AppTestBase {
	/**
	 * Set by open, which each test must call before click or doorIcon.
	 */
	ActivityController<TabFragmentMainActivity> main;
	View page;
	/**
	 * The intent started by the last click, or null when a toast answered instead.
	 */
	Intent next;
	AppManager appManager = app().getAppManager();

	void open() {
		main = Robolectric.buildActivity(TabFragmentMainActivity.class).setup();
		// The page is the view of item 0 in the bottom tab view's pager.
		page = ((AbBottomTabView) main.get().findViewById(R.id.mBottomTabView)).getPagerItem(0).getView();
	}

	/** Clicks a ZtSmallButton/ZtBigButton (its inflated container carries the listener). */
	String click(int id) {
		// Clearing toasts first keeps an earlier toast from being read as this click's answer.
		ShadowToast.reset();
		((ViewGroup) page.findViewById(id)).getChildAt(0).performClick();
		// Idling runs anything the click posted, such as a toast, before results are read.
		shadowOf(Looper.getMainLooper()).idle();
		next = shadowOf(main.get()).getNextStartedActivity();
		// The short class name starts with a dot relative to the app package, which name
		// reproduces, for example .activity.SysLoginActivity.
		return next == null ? ShadowToast.getTextOfLatestToast() : next.getComponent().getShortClassName();
	}

	static String name(Class<?> c) {
		return c.getName().replace("com.quavivex.parking", "");
	}

	int doorIcon(int id) {
		// Reads the resource id the door button's icon drawable was created from.
		return shadowOf(((ImageView) page.findViewById(id).findViewById(R.id.image)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void bannerTitleAndServiceButtonsOpenTheirPages() throws Exception {
		open();
		assertEquals("选择社区", ((TextView) page.findViewById(R.id.title_center)).getText().toString());
		page.findViewById(R.id.title_back).performClick();
		assertEquals(SysSelectCommunityActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());

		AutoScrollViewPager banner = page.findViewById(R.id.view_pager);
		ViewGroup dots = page.findViewById(R.id.viewGroup);
		assertEquals(4, dots.getChildCount());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Two seconds of idling advance the banner one page, so the focused dot moves from the
		// first to the second.
		assertEquals(1, banner.getCurrentItem());
		assertEquals(R.drawable.page_indicator_focused, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.page_indicator, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
		long t = SystemClock.uptimeMillis();
		// A down and an up 50 ms apart at one point count as a tap.
		banner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		banner.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		assertEquals(UserCenterCarRentalActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());

		assertEquals(name(UserCenterCarRentalActivity.class), click(R.id.bt_communityb1));
		// Without a saved community, the board button answers with a toast.
		assertEquals("请先选择您的社区!", click(R.id.bt_communityb2));
		assertEquals(name(CommunityCarBeautyActivity.class), click(R.id.bt_community1));
		// Before login, the fourth service button opens login; after login, it asks for a
		// community.
		assertEquals(name(SysLoginActivity.class), click(R.id.bt_community4));
		login("zhangsan", "pass123");
		assertEquals("请先选择您的社区!", click(R.id.bt_community4));

		appManager.saveCommunityUuid("FZ001");
		appManager.saveCommunityName("金色家园");
		// Pausing and resuming makes the page read the saved community again for its title and
		// buttons.
		main.pause().resume();
		assertEquals("金色家园", ((TextView) page.findViewById(R.id.title_center)).getText().toString());
		assertEquals(name(SysWebViewActivity.class), click(R.id.bt_communityb2));
		assertEquals("http://wap.parking-portal.example/app/communityBoard.do?communityId=FZ001", next.getStringExtra("url"));
		assertEquals(name(UserCenterSendQrcodeActivity.class), click(R.id.bt_community4));

		// Sent with isInBluetooth true, the open-door broadcast switches both door icons; sent
		// without that extra, it sets the icon back.
		Intent ui = new Intent("com.quavivex.client.LOGINBROADCAST").putExtra("com.quavivex.client.LOGINBROADCAST_TYPE", "OPENDOORUI");
		LocalBroadcastManager.getInstance(app()).sendBroadcast(new Intent(ui).putExtra("isInBluetooth", true));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.icon_community_3, doorIcon(R.id.bt_community2));
		assertEquals(R.drawable.icon_community_3, doorIcon(R.id.bt_community3));
		LocalBroadcastManager.getInstance(app()).sendBroadcast(ui);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.icon_community_1, doorIcon(R.id.bt_community2));
	}

	@Test
	public void doorButtonsCheckLoginBluetoothRangeAndCommunityInOrder() throws Exception {
		List<String> sent = new ArrayList<>();
		// The wrapped device manager records each door command and then sends it as usual, so the
		// list shows whether any check let a command through.
		app().setDeviceManger(new DeviceManager(app()) {
			@Override
			public void onKeyOpen(DeviceCallBack callBack, String community, String door, int direction) {
				sent.add(community + " " + door + " " + direction);
				super.onKeyOpen(callBack, community, door, direction);
			}

			@Override
			public void openParkDoor(DeviceCallBack callBack, String community, String door) {
				sent.add(community + " " + door + " park");
				super.openParkDoor(callBack, community, door);
			}
		});
		open();
		for (int door : new int[] { R.id.bt_community2, R.id.bt_community3, R.id.bt_community5 }) {
			assertEquals(name(SysLoginActivity.class), click(door));
		}
		login("zhangsan", "pass123");
		for (int door : new int[] { R.id.bt_community2, R.id.bt_community3, R.id.bt_community5 }) {
			assertEquals("请先打开蓝牙", click(door));
		}
		// 蓝牙打开：蓝牙服务在一个扫描周期后记下
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		Robolectric.buildService(BluetoothService.class).create().bind();
		// After one scan period the service has recorded Bluetooth as on, so the next check, door
		// range, is the one that answers.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10000));
		for (int door : new int[] { R.id.bt_community2, R.id.bt_community3, R.id.bt_community5 }) {
			assertEquals("请在门禁设备附近操作", click(door));
		}
		// A fresh door-range time passes that check, which leaves only the community check.
		appManager.saveBluetoothTime(System.currentTimeMillis() + "");
		for (int door : new int[] { R.id.bt_community2, R.id.bt_community3, R.id.bt_community5 }) {
			assertEquals("请先选择您的社区!", click(door));
		}
		// No command went out while any check failed.
		assertTrue(sent.isEmpty());
		// 没有 FZ003 的门禁授权：服务器拒绝
		appManager.saveCommunityUuid("FZ003");
		for (int door : new int[] { R.id.bt_community2, R.id.bt_community3, R.id.bt_community5 }) {
			click(door);
			await(() -> "请先到物业处办理智能门禁!".equals(ShadowToast.getTextOfLatestToast()));
		}
		// Buttons two and three send door 001 with directions 1 and 2, and button five opens the
		// park door.
		assertEquals("[FZ003 001 1, FZ003 001 2, FZ003 001 park]", sent.toString());
	}
}
