package com.quavivex.parking.view;

import android.content.Context;
import android.util.AttributeSet;

import com.quavivex.parking.R;

/**
 * The big compound button, built from inc_bt_big_style. Title, image, ClickListener and
 * addClickListener come from ZtSmallButton.
 */
public class ZtBigButton extends ZtSmallButton {

	public ZtBigButton(Context context, AttributeSet attrs) {
		super(context, attrs, R.layout.inc_bt_big_style);
	}

}
