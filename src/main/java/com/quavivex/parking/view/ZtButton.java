/*
 * A plain Button subclass that only passes its context to Button.
 */
package com.quavivex.parking.view;

import android.content.Context;
import android.widget.Button;

public class ZtButton extends Button {

	public ZtButton(Context context) {
		super(context);
	}

}
