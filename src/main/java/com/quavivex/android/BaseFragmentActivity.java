/*
 * A base for support-library fragment activities: onCreate calls the initView, setListener and
 * initData hooks in that order for subclasses to override. load shows a plain ProgressDialog, and
 * cancelLoad posts to a Handler so the dismissal runs on the thread that built the activity. The
 * rest are stateless helpers for network state, the storage path and explicit intents.
 */
package com.quavivex.android;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;

public class BaseFragmentActivity extends FragmentActivity implements OnClickListener
{

	/**
	 * Replaced on each load, so cancelLoad affects only the latest dialog.
	 */
	private ProgressDialog progressDialog = null;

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

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		initView();
		setListener();
		initData();
	}

	protected void load(String title, String content)
	{
		// Each call makes a new dialog that outside touches do not close, though the back key
		// does.
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(title);
		progressDialog.setMessage(content);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	protected void cancelLoad()
	{
		// Callable from a worker thread, and the handler does nothing if load never ran.
		handler.sendEmptyMessage(0);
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

	protected String getSdcardDir()
	{
		// Null unless external storage is mounted read-write.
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

		// Builds an explicit intent with this activity as the context and starts it at once.
		intent.setClass(BaseFragmentActivity.this, cls);

		startActivity(intent);
	}

	@Override
	public void onClick(View arg0)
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
}
