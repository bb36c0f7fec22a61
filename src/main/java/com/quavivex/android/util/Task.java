/*
 * Each execute call starts a new plain thread that runs doRun once, and the value doRun returns is
 * ignored.
 */
package com.quavivex.android.util;

import android.content.Context;

/**
 * execute() 在新线程里执行 doRun()。
 */
public abstract class Task {

	public Task(Context context) {
	}

	protected abstract Object doRun();

	public void execute() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				doRun();
			}
		}).start();
	}
}
