/*
 * Builds and shows a centred loading dialog. The static show inflates the spinner layout, fills or
 * hides the message line, starts the spin animation, applies the cancel settings and a light dim,
 * then shows the dialog and returns it so the caller can dismiss it later.
 */
package com.quavivex.parking.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.quavivex.parking.R;

/**
 * 加载中对话框：旋转的图标加一行提示文字。
 */
public class ZtProgress extends Dialog {

	public ZtProgress(Context context, int theme) {
		super(context, theme);
	}

	public static ZtProgress show(Context context, CharSequence message, boolean cancelable,
			OnCancelListener cancelListener) {
		ZtProgress dialog = new ZtProgress(context, R.style.default_progress);
		dialog.setContentView(R.layout.inc_progressdialog);
		TextView txt = (TextView) dialog.findViewById(R.id.message);
		// A null or empty message sets the text view to GONE, so the spinner stands alone without
		// a blank line under it.
		if (message == null || message.length() == 0) {
			txt.setVisibility(View.GONE);
		} else {
			txt.setText(message);
		}
		dialog.findViewById(R.id.spinnerImageView).startAnimation(
				AnimationUtils.loadAnimation(context, R.anim.spinner));
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		// The window attributes are read, changed and written back; the changes only take effect
		// through setAttributes.
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		// 背景稍微变暗
		lp.dimAmount = 0.2f;
		dialog.getWindow().setAttributes(lp);
		dialog.show();
		return dialog;
	}
}
