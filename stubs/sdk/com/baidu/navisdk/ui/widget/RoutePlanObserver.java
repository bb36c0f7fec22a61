// Plain stand-in for the Baidu navigation SDK's RoutePlanObserver (a navigation engine that can't be had here):
// the stand-in planner reports nothing, so it observes nothing.
package com.baidu.navisdk.ui.widget;

import android.app.Activity;

public class RoutePlanObserver {
	public RoutePlanObserver(Activity activity, Object listener) {
	}
}
