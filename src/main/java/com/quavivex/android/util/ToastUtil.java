/*
 * showShort and showLong only choose the duration, and both go through show.
 */
package com.quavivex.android.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 有些调用者在工作线程里，所以提示总是交给主线程显示。
 */
public class ToastUtil {

	public static void showShort(Context context, String text) {
		show(context, text, Toast.LENGTH_SHORT);
	}

	public static void showLong(Context context, String text) {
		show(context, text, Toast.LENGTH_LONG);
	}

	private static void show(final Context context, final String text, final int duration) {
		// The toast is queued on the main looper even when the call already comes from the main
		// thread, so it appears after the caller returns. The context and text are captured until
		// then.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, duration).show();
			}
		});
	}
}
