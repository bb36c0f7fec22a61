/*
 * A fragment base like the activity one: onCreateView calls the initView, setListener and initData
 * hooks and returns whatever the superclass built. It keeps two separate progress indicators: a
 * ZtProgress from showDialog, dismissed through cancelDialog's Handler, and a ZtSimpleProgress
 * created on first use by showProgress. Local broadcasts with the login action reach onReceiver
 * once registerBroadcast has run, and sendBroadcasMessage fires that action only after it. The
 * helpers reach the host through getActivity, so they need the fragment to be attached.
 */
package com.quavivex.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.quavivex.parking.view.ZtProgress;
import com.quavivex.parking.view.ZtSimpleProgress;

public class BaseFragment extends Fragment implements OnClickListener
{
	protected LocalBroadcastManager localBroadcastManager;

	protected BroadcastReceiver broadcastReceiver;

	private ZtSimpleProgress dialog = null;

	private ZtProgress progressDialog = null;

	protected void showDialog(String text)
	{
		progressDialog = ZtProgress.show(getActivity(), text, false, null);

	}

	protected void cancelDialog()
	{
		// Posted rather than dismissed directly, so code running on a thread from runThread can
		// call it.
		handler.sendEmptyMessage(0);

	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{

			if (progressDialog != null)
			{

				progressDialog.dismiss();
				progressDialog.cancel();
			}
		}

	};

	public void showProgress()
	{
		// Created on the first call and reused, so later calls show the same dialog again.
		if (dialog == null)
		{
			dialog = new ZtSimpleProgress(getActivity());
		}
		dialog.show();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Fragment's default returns null, so unless a subclass overrides onCreateView, the hooks
		// run with no view yet.
		View view = super.onCreateView(inflater, container, savedInstanceState);

		// Here listeners are set before data, an order that differs from BaseActivity.
		initView();
		setListener();
		initData();

		return view;
	}

	protected void registerBroadcast()
	{
		// Tied to the host activity, so call it only while attached.
		localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());

		IntentFilter intentFilter = new IntentFilter();

		intentFilter.addAction("com.quavivex.client.LOGINBROADCAST");

		broadcastReceiver = new BroadcastReceiver()
		{

			@Override
			public void onReceive(Context context, Intent intent)
			{
				onReceiver(intent);

			}

		};

		localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);
	}

	protected void sendBroadcasMessage()
	{
		// Sends the bare action with no extras, and nothing is sent while the manager is null.
		Intent intent = new Intent("com.quavivex.client.LOGINBROADCAST");

		if (localBroadcastManager != null)
		{
			localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
			localBroadcastManager.sendBroadcast(intent);
		}

	}

	protected void onReceiver(Intent intent)
	{

	}

	protected boolean networkState()
	{

		// getActivity must be non-null here, or the call throws NullPointerException.
		ConnectivityManager connectivityManage = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManage.getActiveNetworkInfo();

		if (networkInfo == null || !networkInfo.isConnected())
			return false;
		else
			return true;
	}

	protected void close()
	{
		System.exit(0);
		android.os.Process.killProcess(android.os.Process.myUid());
	}

	protected String getSdcardDir()
	{
		if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED))
		{
			return Environment.getExternalStorageDirectory().toString();
		}
		else
		{
			return null;
		}

	}

	protected Intent activityIntent(Context packageContext, Class<?> cls)
	{

		Intent intent = new Intent();

		intent.setClass(packageContext, cls);

		return intent;
	}

	protected Intent activityIntent(String packageContext, String cls)
	{

		Intent intent = new Intent();

		intent.setClassName(packageContext, cls);

		return intent;
	}

	protected void startActivity(Class<?> cls)
	{

		Intent intent = new Intent();

		intent.setClass(getActivity(), cls);

		startActivity(intent);
	}

	@Override
	public void onClick(View view)
	{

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

	protected void runThread(Runnable run)
	{

		// Each call starts a new thread, and run executes off the main thread, so it must not
		// touch views directly.
		Thread thread = new Thread(run);
		thread.start();

	}

	protected Activity getCurrentActivity()
	{
		return getActivity();
	}

	protected Application getApplicationContext()
	{
		// Requires an attached fragment, because getCurrentActivity returns null otherwise.
		return getCurrentActivity().getApplication();
	}

	protected String getLogTag()
	{
		// Uses the runtime class, so each subclass gets its own fully qualified name as its tag.
		return this.getClass().getName();
	}

}
