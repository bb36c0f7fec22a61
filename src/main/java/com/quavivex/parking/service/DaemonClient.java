/*
 * A Client whose start binds the given service class with BIND_AUTO_CREATE, which creates the
 * service if it is not already running.
 */
package com.quavivex.parking.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * 绑定一个后台服务(服务在 onBind 里开始工作)。
 */
public class DaemonClient implements Client {

	private Context context;
	private Class<?> service;

	/**
	 * Both callbacks are empty and the binder is never used, so the binding serves only to get the
	 * service created and keep it bound.
	 */
	private ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};

	public DaemonClient(Context context, Class<?> service) {
		this.context = context;
		this.service = service;
	}

	@Override
	public void start() {
		context.bindService(new Intent(context, service), connection, Context.BIND_AUTO_CREATE);
	}
}
