/*
 * A centred, non-cancelable progress dialog with light dimming that closes itself two seconds
 * after each show().
 */
package com.quavivex.parking.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.WindowManager;

import com.quavivex.parking.R;

public class ZtSimpleProgress extends Dialog {

	/**
	 * Only this constructor does setup; the themed one skips the layout, cancel and window
	 * settings.
	 */
	public ZtSimpleProgress(Context context) {
		super(context, R.style.default_progress);
		this.setTitle("");
		this.setContentView(R.layout.inc_simple_dialog);
		this.setCancelable(false);
		this.setOnCancelListener(null);
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		lp = this.getWindow().getAttributes();
		lp.dimAmount = 0.2f;
		this.getWindow().setAttributes(lp);

	}

	public ZtSimpleProgress(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Bound to the thread that constructs the dialog; the automatic dismissal runs there.
	 */
	private Handler handler = new Handler();
	// closes the dialog automatically after it has been shown
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			ZtSimpleProgress.this.dismiss();
		}
	};

	/**
	 * Empty override, so focus changes trigger nothing.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}

	/**
	 * Ignores the message and leaves the layout unchanged.
	 */
	public void setMessage(CharSequence message) {
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void show() {
		super.show();

		// Each show() drops the dismissal an earlier show() posted and closes 2 s after this one.
		handler.removeCallbacks(runnable);
		handler.postDelayed(runnable, 2000);
	}
}
