// Plain stand-in for the Baidu navigation SDK's BaiduNaviManager (a navigation engine that can't be had here):
// init reports initStart then initSuccess; launchNavigator with exactly two nodes calls onJumpToNavigator,
// with any other list onRoutePlanFailed. Both answer at once on the calling thread.
package com.baidu.navisdk.adapter;

import android.app.Activity;

import java.util.List;

public class BaiduNaviManager {
	public interface NaviInitListener {
		void onAuthResult(int status, String msg);

		void initStart();

		void initSuccess();

		void initFailed();
	}

	public interface RoutePlanListener {
		void onJumpToNavigator();

		void onRoutePlanFailed();
	}

	private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();

	public static BaiduNaviManager getInstance() {
		return INSTANCE;
	}

	public void setNativeLibraryPath(String path) {
	}

	public void init(Activity activity, String sdcardRoot, String appFolder, NaviInitListener listener, Object ttsCallback) {
		listener.initStart();
		listener.initSuccess();
	}

	public void launchNavigator(Activity activity, List<BNRoutePlanNode> nodes, int preference, boolean gps, RoutePlanListener listener) {
		if (nodes != null && nodes.size() == 2) {
			listener.onJumpToNavigator();
		} else {
			listener.onRoutePlanFailed();
		}
	}
}
