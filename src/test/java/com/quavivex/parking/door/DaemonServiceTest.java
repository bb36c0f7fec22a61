/*
 * Checks that the app starts DaemonService at launch and that, once bound with a logged-in member,
 * the service sends its door-range broadcast and posts letter notifications on timers. The login
 * and the saved Bluetooth time are state the service reads, so both are set before it is built.
 * The test advances the main looper by set amounts to fire the timed posts, then destroys the
 * service and checks that no broadcast follows.
 */
package com.quavivex.parking.door;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.quavivex.parking.AppTestBase;
import com.quavivex.parking.activity.SysMessageDetailActivity;
import com.quavivex.parking.service.DaemonService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/** The daemon broadcasts the door-range flag every 3 s and posts the member's letters every 10 s. */
public class DaemonServiceTest extends AppTestBase {

	@Test
	public void broadcastsDoorRangeAndPostsLetters() throws Exception {
		assertTrue(shadowOf(app()).getAllStartedServices().stream().anyMatch(i -> i.getComponent().getClassName().equals(DaemonService.class.getName())));
		login("zhangsan", "pass123");
		// The Bluetooth time is set to now before binding; the first broadcast is then expected to
		// carry isInBluetooth true.
		app().getAppManager().saveBluetoothTime(System.currentTimeMillis() + "");
		List<Intent> got = new ArrayList<>();
		// The receiver is registered before the service is built, so the first timed broadcast
		// cannot be missed.
		LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent i) {
				got.add(i);
			}
		}, new IntentFilter("com.quavivex.client.LOGINBROADCAST"));
		ServiceController<DaemonService> service = Robolectric.buildService(DaemonService.class).create().bind();

		// Advancing three seconds of main-looper time fires exactly one broadcast.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(1, got.size());
		assertEquals("OPENDOORUI", got.get(0).getStringExtra("com.quavivex.client.LOGINBROADCAST_TYPE"));
		assertTrue(got.get(0).getBooleanExtra("isInBluetooth", false));

		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
		// At ten seconds in total, broadcasts have come at 3, 6 and 9 s, so three have arrived.
		assertEquals(3, got.size());
		// 每封信一条通知，各有自己的 id
		await(() -> shadowOf(nm).size() == 2);
		assertEquals("物业通知", shadowOf(nm).getNotification(0).extras.getString(Notification.EXTRA_TITLE));
		Notification n = shadowOf(nm).getNotification(1);
		assertEquals("停车缴费提醒", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("您的月租车位将于本月底到期", n.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(SysMessageDetailActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

		// 解绑销毁后不再广播
		service.unbind().destroy();
		// Ten seconds would bring three more broadcasts if the timer still ran after destroy.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(3, got.size());
	}
}
