/*
 * Runs two repeating main-thread loops once a client binds. Every three seconds it sends an
 * OPENDOORUI local broadcast carrying AppManager's in-Bluetooth flag. Every ten seconds it starts
 * a worker thread that fetches the stored user's letters through OpenAgentService and posts one
 * notification per letter. Both loops repost themselves until onDestroy clears their handlers.
 */
package com.quavivex.parking.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.quavivex.parking.R;
import com.quavivex.parking.activity.SysMessageDetailActivity;
import com.quavivex.parking.model.Letter;
import com.quavivex.parking.task.AppManager;

import java.util.List;

public class DaemonService extends Service {
	private AppManager appManager = new AppManager(this);
	private Handler openDoorUiHander = new Handler();
	private Handler letterHander = new Handler();
	private OpenAgentService service = new OpenAgentServiceImpl();
	private LocalBroadcastManager localBroadcastManager;

	/**
	 * Sends only after onBind has set the manager; before that the intent is dropped without
	 * error.
	 */
	private void sendBroadcasMessage(Intent intent) {

		if (localBroadcastManager != null) {
			localBroadcastManager = LocalBroadcastManager.getInstance(this);
			localBroadcastManager.sendBroadcast(intent);
		}

	}

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
		}
	};

	@Override
	public IBinder onBind(Intent arg0) {

		localBroadcastManager = LocalBroadcastManager.getInstance(this);
		// Registered for the same action the three-second loop sends, so this receiver gets the
		// service's own broadcasts and does nothing with them.
		localBroadcastManager.registerReceiver(broadcastReceiver,
				new IntentFilter("com.quavivex.client.LOGINBROADCAST"));
		openDoorUiHander.postDelayed(new Runnable() {

			@Override
			public void run() {
				Intent callIntent = new Intent(
						"com.quavivex.client.LOGINBROADCAST");
				Bundle data = new Bundle();
				data.putString(
						"com.quavivex.client.LOGINBROADCAST_TYPE",
						"OPENDOORUI");
				callIntent.putExtra("isInBluetooth",
						appManager.isInBluetooth());
				callIntent.putExtras(data);
				sendBroadcasMessage(callIntent);
				openDoorUiHander.postDelayed(this, 3000);
			}
		}, 3000);
		letterHander.postDelayed(new Runnable() {

			@Override
			public void run() {

				// The fetch runs on a worker thread, off the main thread, and a null list counts as
				// no letters.
				new Thread(new Runnable() {

					@Override
					public void run() {
						List<Letter> letters = service.getLetter(
								appManager.getLocalUserName(),
								appManager.getLocalUserPassword());
						if (letters != null) {
							for (int i = 0; i < letters.size(); i++) {
								Letter letter = letters.get(i);
								// The notification id is the list index, so each poll reuses ids 0
								// to n-1 and replaces the earlier notification at the same index.
								// For example, a second poll with one letter overwrites id 0 and
								// leaves id 1 standing.
								notificationMessage(i, R.drawable.ic_launcher,
										letter.getName(), letter.getRemark(),
										SysMessageDetailActivity.class);
							}
						}
					}
				}).start();
				// Rescheduled right after the thread starts, so polls begin every ten seconds even
				// while an earlier fetch is still running.
				letterHander.postDelayed(this, 10 * 1000);
			}
		}, 10 * 1000);

		return null;
	}

	@Override
	public void onDestroy() {
		localBroadcastManager.unregisterReceiver(broadcastReceiver);
		// Passing null removes every pending runnable on the handler, which ends each loop.
		openDoorUiHander.removeCallbacksAndMessages(null);
		letterHander.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void notificationMessage(int id, int icon, String tickerText, String text,
			Class<?> cls) {
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);
		long when = System.currentTimeMillis();

		Notification notification = new Notification(icon, tickerText, when);

		Intent notificationIntent = new Intent(this, cls);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);
		notification.setLatestEventInfo(getApplicationContext(), tickerText,
				text, contentIntent);
		notification.defaults = Notification.DEFAULT_ALL;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		// Both flags end up set: tapping dismisses the notification, but clear-all does not remove
		// it.
		notification.flags |= Notification.FLAG_NO_CLEAR;
		mNotificationManager.notify(id, notification);
	}
}
