/*
 * Hosts the app's four bottom tabs and adds two device gestures on top of them. onCreate builds
 * the tab bar, wires click handlers that reload web-view pages, and starts an update check.
 * onResume and onPause register and unregister the accelerometer listener, and onSensorChanged
 * turns a hard shake into a door-open request. The request goes through the application's device
 * manager and reports back by vibrating. The back key has to be pressed twice within two seconds
 * to quit.
 */
package com.quavivex.parking.activity;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.quavivex.android.BaseFragmentActivity;
import com.quavivex.android.util.ToastUtil;
import com.quavivex.parking.ParkingApplication;
import com.quavivex.parking.R;
import com.quavivex.parking.task.AppManager;
import com.quavivex.parking.task.DeviceManager;
import com.quavivex.parking.task.UpdateManager;
import com.quavivex.parking.view.AbBottomTabView;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统总入口
 * 
 */
public class TabFragmentMainActivity extends BaseFragmentActivity implements SensorEventListener {

	private AbBottomTabView mBottomTabView; // 主布局
	private List<Drawable> tabDrawables = null;

	public static final int SUCCESS = 1;

	// 应用程序管理器
	private AppManager appManager = null;

	/**
	 * Time in milliseconds of the last back press that showed the exit toast; 0 lets the first
	 * press always show it.
	 */
	private long exitTime = 0;
	/**
	 * Time in milliseconds of the last shake that sent an open request; 0 lets the first
	 * qualifying shake always pass the throttle.
	 */
	private long sensorChangeTimes = 0;

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		int sensorType = event.sensor.getType();
		// values[0]:X轴，values[1]：Y轴，values[2]：Z轴
		float[] values = event.values;

		// A shake counts when any single axis exceeds 17 m/s² in either direction.
		if (sensorType == Sensor.TYPE_ACCELEROMETER) {
			// 摇一摇开闸，两次触发至少间隔2秒
			if ((Math.abs(values[0]) > 17) || (Math.abs(values[1]) > 17)
					|| (Math.abs(values[2]) > 17)) {
				// The door-range check comes before the 2-second throttle, so every shake over the
				// threshold shows this toast while no door device is in range.
				boolean isInBluetooth = ((ParkingApplication) getApplicationContext())
						.getAppManager().isInBluetooth();
				if (!isInBluetooth) {
					ToastUtil.showShort(this, "请先打开蓝牙");
					return;
				}
				// Example: a shake at t=1000 sends a request, one at t=2500 (1500 ms later) is
				// dropped, and one at t=3100 (2100 ms later) sends again.
				if (System.currentTimeMillis() - sensorChangeTimes > 2000) {
					// The timestamp is set before the request is sent, so shakes that arrive while
					// a request is in flight are throttled too.
					sensorChangeTimes = System.currentTimeMillis();
					AppManager appManager = ((ParkingApplication) getApplicationContext())
							.getAppManager();
					String communityUuid = appManager.getCommunityUuid();
					((ParkingApplication) this.getApplicationContext())
							.getDeviceManger().onKeyOpen(
									new DeviceManager.DeviceCallBack() {
										@Override
										public void notifySuccess(Object result) {
											((ParkingApplication) getApplicationContext())
													.getVibrator()
													.vibrate(500);
										}

										@Override
										public void notifyFail(Object result) {
											((ParkingApplication) getApplicationContext())
													.getVibrator()
													.vibrate(100);
										}
									}, communityUuid, "001", 1);

				}
			}
		}
	}

	@Override
	protected void onPause() {
		// The sensor is unregistered on every pause, so shakes are ignored while the activity is
		// not in the foreground.
		super.onPause();
		((ParkingApplication) this.getApplicationContext())
				.getSensorManager().unregisterListener(this);
	}

	/**
	 * Registered again on each resume, which pairs with the unregister in onPause.
	 */
	@Override
	protected void onResume() {
		((ParkingApplication) this.getApplicationContext())
				.getSensorManager().registerListener(
						this,
						((ParkingApplication) this.getApplicationContext())
								.getSensorManager().getDefaultSensor(
										Sensor.TYPE_ACCELEROMETER),
						SensorManager.SENSOR_DELAY_NORMAL);
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inc_tab);

		mBottomTabView = (AbBottomTabView) findViewById(R.id.mBottomTabView);
		// A limit of 5 exceeds the three neighbours any of the four pages can have, so all four
		// fragments stay built while switching tabs.
		mBottomTabView.getViewPager().setOffscreenPageLimit(5);
		mBottomTabView.getViewPager().requestDisallowInterceptTouchEvent(true);
		TabFragmentCommunity page1 = new TabFragmentCommunity();
		TabFragmentParking page2 = new TabFragmentParking();
		TabFragmentUserCenter page3 = new TabFragmentUserCenter();
		TabFragmentMore page4 = new TabFragmentMore();

		// Fragment order here fixes the pager index that the click handlers and onActivityResult
		// use (0 community through 3 more).
		List<Fragment> mFragments = new ArrayList<Fragment>();

		mFragments.add(page1);
		mFragments.add(page2);
		mFragments.add(page3);
		mFragments.add(page4);

		// 设置内容.
		List<String> tabTexts = new ArrayList<String>();
		tabTexts.add("社区");
		tabTexts.add("停车");
		tabTexts.add("我的");
		tabTexts.add("更多");
		mBottomTabView.setTabTextColor(this.getResources().getColor(R.color.system_tab_font_color));
		mBottomTabView.setTabSelectColor(this.getResources().getColor(R.color.system_tab_selectfont_color));
		mBottomTabView.setTabBackgroundColor(0xFFFFFFFF);
		mBottomTabView.setTabLayoutBackgroundResource(R.drawable.icon_tab_bg);
		// Eight images in tab order, a normal and a pressed one for each of the four tabs, in the
		// same order as tabTexts.
		tabDrawables = new ArrayList<Drawable>();
		tabDrawables.add(this.getResources().getDrawable(R.drawable.icon_tab_collect_normal));
		tabDrawables.add(this.getResources().getDrawable(R.drawable.icon_tab_collect_pressed));
		tabDrawables.add(this.getResources().getDrawable(R.drawable.icon_tab_find_normal));
		tabDrawables.add(this.getResources().getDrawable(R.drawable.icon_tab_find_pressed));
		tabDrawables.add(this.getResources().getDrawable(R.drawable.icon_tab_group_normal));
		tabDrawables.add(this.getResources().getDrawable(R.drawable.icon_tab_group_pressed));
		tabDrawables.add(this.getResources().getDrawable(R.drawable.mine_normal));
		tabDrawables.add(this.getResources().getDrawable(R.drawable.mine_pressed));


		mBottomTabView.addItemViews(tabTexts, mFragments, tabDrawables);
		mBottomTabView.setTabPadding(2, 0, 2, 2);
		// Tabs 1–3 replace the default click handling: clicking selects the page and reloads it if
		// it is a FragmentWebView. Tab 0 keeps the default behaviour.
		View tabItem1 = mBottomTabView.getViewTabItem(1);
		if (tabItem1 != null) {
			tabItem1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mBottomTabView.setCurrentItem(1);
					Fragment f = mBottomTabView.getPagerItem(1);
					if (f != null && FragmentWebView.class.isInstance(f)) {
						FragmentWebView webView = (FragmentWebView) f;
						webView.reload();
					}
				}
			});
		}
		View tabItem2 = mBottomTabView.getViewTabItem(2);
		if (tabItem2 != null) {
			tabItem2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mBottomTabView.setCurrentItem(2);
					Fragment f = mBottomTabView.getPagerItem(2);
					if (f != null && FragmentWebView.class.isInstance(f)) {
						FragmentWebView webView = (FragmentWebView) f;
						webView.reload();
					}
				}
			});
		}
		View tabItem3 = mBottomTabView.getViewTabItem(3);
		if(tabItem3 != null) {
			tabItem3.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					mBottomTabView.setCurrentItem(3);
					Fragment f = mBottomTabView.getPagerItem(3);
					if (f != null && FragmentWebView.class.isInstance(f)) {
						FragmentWebView webView = (FragmentWebView) f;
						webView.reload();
					}
				}
			});
		}
		// The update check is wrapped in a catch so that any failure is only logged and the tab
		// screen still opens.
		try {
			UpdateManager updateManager = new UpdateManager(this);
			View currentView = this.getWindow().getDecorView();
			updateManager.setParentView(currentView);
			updateManager.checkUpdate();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			switch (requestCode) {
			// Results for request code 2 carry a "url" extra, which is loaded into the web view on
			// pager page 2. Other codes, and a null data intent, are ignored.
			case 2:
				String strUrl = data.getStringExtra("url");
				Fragment f = mBottomTabView.getPagerItem(2);
				if (f != null && FragmentWebView.class.isInstance(f)) {
					FragmentWebView webView = (FragmentWebView) f;
					webView.setPageUrl(strUrl);
					webView.reload();
				}
				break;
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returns false so that touches reaching the activity are reported as not consumed.
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Example: a press at t=0 shows the toast, and a second at t=1500 finishes and exits
			// the process. A second press at t=2500 instead shows the toast again and restarts the
			// window.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				ToastUtil.showShort(this.getApplicationContext(), "再按一次退出程序");
				exitTime = System.currentTimeMillis();
			} else {

				this.finish();
				System.exit(0);
			}

			// Returning true consumes the back key, so the default back handling never runs for
			// it.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	public AppManager getAppManager() {
		return appManager;
	}

	public void setAppManager(AppManager appManager) {
		this.appManager = appManager;
	}

}
