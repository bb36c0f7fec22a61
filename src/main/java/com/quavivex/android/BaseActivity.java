/*
 * Gives the app's activities a common base. onCreate sets the window background and then calls the
 * initView, initData and setListener hooks, which subclasses override. showDialog shows a
 * ZtProgress dialog, and cancelDialog dismisses it through a Handler bound to the thread that
 * built the activity. A subclass that calls registerBroadcast gets local broadcasts with the login
 * action through onReceiver, and the sendBroadcasMessage methods deliver nothing until that call
 * or the manager setter has run. The rest are stateless helpers for network state, storage paths,
 * intents, screen metrics and notifications.
 */
package com.quavivex.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;

import com.quavivex.parking.R;
import com.quavivex.parking.view.ZtProgress;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class BaseActivity extends Activity implements OnClickListener
{

	private LocalBroadcastManager localBroadcastManager;

	private BroadcastReceiver broadcastReceiver;

	/**
	 * Holds only the most recently shown dialog, and cancelDialog acts on whatever this holds when
	 * its message is handled.
	 */
	private ZtProgress dialog = null;

	protected void showDialog(String text)
	{
		dialog = ZtProgress.show(this, text, false, null);

	}

	protected void cancelDialog()
	{
		// Posts an empty message instead of dismissing directly, so this can be called from a
		// worker thread and the dismissal runs on the handler's thread.
		handler.sendEmptyMessage(0);

	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{

			// Null when showDialog was never called, which makes cancelDialog do nothing.
			if (dialog != null)
			{

				dialog.dismiss();
				dialog.cancel();
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		// Applied before super.onCreate and before the hooks run, so every subclass starts with
		// this background.
		this.getWindow().setBackgroundDrawableResource(R.color.system_background);

		super.onCreate(savedInstanceState);

		// The hooks run after super.onCreate in this order: views, then data, then listeners.
		initView();
		initData();
		setListener();
	}

	protected void registerBroadcast()
	{
		// Nothing here calls this method. It also creates the manager that the send methods check
		// for.
		localBroadcastManager = LocalBroadcastManager.getInstance(this);

		IntentFilter intentFilter = new IntentFilter();

		intentFilter.addAction("com.quavivex.client.LOGINBROADCAST");

		broadcastReceiver = new BroadcastReceiver()
		{

			@Override
			public void onReceive(Context context, Intent intent)
			{
				// Forwards every broadcast matching the filter to the overridable hook.
				onReceiver(intent);

			}

		};

		localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);
	}

	protected void sendBroadcasMessage(Bundle bundle)
	{
		// Uses the same action as the filter, so this activity's own receiver, if registered, also
		// gets the bundle's extras.
		Intent intent = new Intent("com.quavivex.client.LOGINBROADCAST");
		intent.putExtras(bundle);

		// Nothing is sent while the manager is null, that is before registerBroadcast or
		// setLocalBroadcastManager.
		if (localBroadcastManager != null)
		{
			localBroadcastManager = LocalBroadcastManager.getInstance(this);
			localBroadcastManager.sendBroadcast(intent);
		}

	}

	protected void sendBroadcasMessage(Intent intent)
	{
		// Sends the given intent unchanged, and a receiver sees it only if its filter matches the
		// intent's action. This has the same null guard as the Bundle overload.
		if (localBroadcastManager != null)
		{
			localBroadcastManager = LocalBroadcastManager.getInstance(this);
			localBroadcastManager.sendBroadcast(intent);
		}

	}

	/**
	 * Empty default, called for each broadcast the receiver from registerBroadcast gets.
	 */
	protected void onReceiver(Intent intent)
	{

	}

	/**
	 * Empty so the activity can be passed as a click listener, and subclasses override it to
	 * handle clicks.
	 */
	@Override
	public void onClick(View v)
	{

	}

	protected void close()
	{
		System.exit(0);
		android.os.Process.killProcess(android.os.Process.myUid());
	}

	protected boolean networkState()
	{

		ConnectivityManager connectivityManage = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManage.getActiveNetworkInfo();

		// False when no network is active or the active one is not connected.
		if (networkInfo == null || !networkInfo.isConnected())
			return false;
		else
			return true;

	}

	/**
	 * 获取数据目录
	 * 
	 * @return
	 */
	public static String getRootCardPath()
	{
		return Environment.getDataDirectory().getPath();
	}

	/**
	 * 获取SD卡目录
	 * 
	 * @return
	 */
	protected File getSdcardDir()
	{
		File sdDir = null;

		// Exact match on MEDIA_MOUNTED, so a read-only mount also yields null.
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

		if (sdCardExist)
		{
			sdDir = Environment.getExternalStorageDirectory();
		}

		return sdDir;
	}

	protected String getSdcardDir2Str()
	{
		// String form of the same check, null when storage is not mounted.
		if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED))
		{
			return Environment.getExternalStorageDirectory().toString();
		}
		else
		{
			return null;
		}

	}

	protected void startActivity(Class<?> cls)
	{

		Intent intent = new Intent();

		// Builds an explicit intent with this activity as the context and starts it at once.
		intent.setClass(BaseActivity.this, cls);

		startActivity(intent);
	}

	protected Intent activityIntent(Context packageContext, Class<?> cls)
	{

		// Only builds the intent, so the caller can add extras before starting it.
		Intent intent = new Intent();

		intent.setClass(packageContext, cls);

		return intent;
	}

	protected Intent activityIntent(String packageContext, String cls)
	{

		Intent intent = new Intent();

		// Targets a component by package name and class name strings, so the class need not be
		// referenced at compile time.
		intent.setClassName(packageContext, cls);

		return intent;
	}

	/**
	 * 获取手机屏幕分辨率
	 * 
	 * @param context
	 * @return
	 */
	public DisplayMetrics getDisplayMetrics(Context context)
	{
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		// Fills a new DisplayMetrics from the default display of the given context's window
		// manager.
		wm.getDefaultDisplay().getMetrics(dm);

		return dm;
	}

	public void notificationMessage(int iconResId, String tickerText, String contentinfo, Class<?> cls)
	{

		String ns = Context.NOTIFICATION_SERVICE;

		NotificationManager mNotificationManager = (NotificationManager)getSystemService(ns);

		@SuppressWarnings("deprecation")
		Notification notification = new Notification(iconResId, tickerText, System.currentTimeMillis());

		Intent notificationIntent = new Intent(this, cls);
		// Request code 0 and flags 0, so a later call for the same cls gets back the existing
		// PendingIntent.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
		notification.setLatestEventInfo(getApplicationContext(), tickerText, contentinfo, contentIntent);

		// The notification uses the default sound, vibration and lights.
		notification.defaults = Notification.DEFAULT_ALL;

		// AUTO_CANCEL removes the notification when it is tapped, and NO_CLEAR keeps clear-all
		// from removing it.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.flags |= Notification.FLAG_NO_CLEAR;

		// The id is fixed at 1, so each call replaces the notification from the previous call.
		mNotificationManager.notify(1, notification);

	}

	public Activity getActivityByClassName(Class<?> cls)
	{
		@SuppressWarnings("deprecation")
		ActivityManager manager = (ActivityManager)super.getSystemService(BaseActivity.ACTIVITY_SERVICE);

		List<RunningTaskInfo> list = manager.getRunningTasks(30);
		Iterator<RunningTaskInfo> itInfo = list.iterator();

		while (itInfo.hasNext())
		{

			RunningTaskInfo info = itInfo.next();
			info.baseActivity.getClassName().equals(cls.getSimpleName());
		}

		return null;
	}

	protected void setListener()
	{

	}

	protected void initView()
	{

	}

	protected void initData()
	{

	}

	public LocalBroadcastManager getLocalBroadcastManager()
	{
		return localBroadcastManager;
	}

	/**
	 * A non-null manager set here also enables the sendBroadcasMessage methods without registering
	 * a receiver.
	 */
	public void setLocalBroadcastManager(LocalBroadcastManager localBroadcastManager)
	{
		this.localBroadcastManager = localBroadcastManager;
	}

	public BroadcastReceiver getBroadcastReceiver()
	{
		return broadcastReceiver;
	}

	public void setBroadcastReceiver(BroadcastReceiver broadcastReceiver)
	{
		this.broadcastReceiver = broadcastReceiver;
	}

}
