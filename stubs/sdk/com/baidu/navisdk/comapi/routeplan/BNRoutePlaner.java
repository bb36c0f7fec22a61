// Plain stand-in for the Baidu navigation SDK's route planner (a navigation engine that can't be had here):
// it plans nothing and logs (tag "BNRoutePlaner") the nodes it is given.
package com.baidu.navisdk.comapi.routeplan;

import android.util.Log;

import com.baidu.navisdk.model.datastruct.RoutePlanNode;
import com.baidu.navisdk.ui.widget.RoutePlanObserver;

import java.util.List;

public class BNRoutePlaner {
	private static final BNRoutePlaner INSTANCE = new BNRoutePlaner();

	public static BNRoutePlaner getInstance() {
		return INSTANCE;
	}

	public void setObserver(RoutePlanObserver observer) {
	}

	public void SetCalcRouteNetMode(int mode) {
	}

	public void setPointsToCalcRoute(List<RoutePlanNode> nodes, int preference) {
		Log.i("BNRoutePlaner", "calc route " + nodes + " preference " + preference);
	}
}
