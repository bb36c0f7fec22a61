/*
 * Shows a parking lot detail page in a web view and lets the user either navigate there or view a
 * planned route. The page talks to the activity through a JavaScript bridge. setLanLog stores the
 * lot's latitude and longitude as strings, which the two native buttons read later, while navi and
 * routePlan let the page start either action with its own coordinates. Both actions parse the
 * destination with Double.valueOf and do nothing when either string is null or empty. Navigation
 * goes through BaiduNaviManager, with ParkRoutePlanListener handling the result; route planning
 * hands plain doubles to SysStoreRoutePlanActivity.
 */
package com.quavivex.parking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.quavivex.android.BaseActivity;
import com.quavivex.android.util.StringUtils;
import com.quavivex.android.util.ToastUtil;
import com.quavivex.parking.JavaScriptInteface;
import com.quavivex.parking.R;
import com.quavivex.parking.view.ZtWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店详情
 * 
 */
public class SysStoreDetailActivity extends BaseActivity {

	private ZtWebView ztWebView;

	private TextView tv_Center;
	private TextView tv_Left;
	private ImageButton ib_back;

	private Button btNavition;
	private Button btRoutPlan;

	private Handler mHandler = new Handler();
	/**
	 * Current position, read from the intent in initView only when the network is up. Otherwise
	 * both values stay 0, and doNavi and doRoutePlan use 0 as the start.
	 */
	private double mCurrentLantitude = 0;
	private double mCurrentLongitude = 0;
	/**
	 * Destination coordinates as the page sets them through setLanLog. They stay null until the
	 * page calls it, and until then both buttons do nothing.
	 */
	private String mStoreLantitude;
	private String mstoreLongitude;
	/**
	 * Bundle key under which onJumpToNavigator stores the start node for
	 * SysStoreNavigatorActivity.
	 */
	public static String ROUTE_PLAN_NODE = "ROUTE_PLAN_NODE";

	@Override
	protected void initView() {
		setContentView(R.layout.sys_store_detail);

		ztWebView = (ZtWebView) findViewById(R.id.ztStoreDetailWebView);
		ib_back = (ImageButton) findViewById(R.id.title_back);
		tv_Center = (TextView) findViewById(R.id.title_center);
		tv_Left = (TextView) findViewById(R.id.title_left);
		btRoutPlan = (Button) findViewById(R.id.bt_routplan);
		btNavition = (Button) findViewById(R.id.bt_navigator);

		tv_Center.setText("停车场详情");
		if (ztWebView != null) {
			ztWebView.setJavaScriptInteface(new JavaScriptInteface() {

				@JavascriptInterface
				public void setLanLog(String endLatitude, String endLongitude) {
					setmStoreLantitude(endLatitude);
					setMstoreLongitude(endLongitude);
				}

				/**
				 * 导航
				 * 
				 * @param endLatitude
				 * @param endLongitude
				 */
				@JavascriptInterface
				public void navi(String endLatitude, String endLongitude) {
					doNavi(endLatitude, endLongitude);
				}

				/**
				 * 路径规划
				 * 
				 * @param endLatitude
				 * @param endLongitude
				 */
				@JavascriptInterface
				public void routePlan(String endLatitude, String endLongitude) {
					doRoutePlan(endLatitude, endLongitude);
				}

			});

			ztWebView.setActivity(this);
			ztWebView.registerJavaScriptInterface();
			// With a network, the remote detail page for the "bid" extra is loaded. Without one, a
			// bundled asset page is shown instead and the current position is never read from the
			// intent.
			if (networkState()) {
				String bid = getIntent().getStringExtra("bid");
				mCurrentLantitude = getIntent().getDoubleExtra("mCurrentLantitude", 0);
				mCurrentLongitude = getIntent().getDoubleExtra("mCurrentLongitude", 0);

				getZtWebView().loadUrl("http://wap.parking.example/app/store/storeDetailClient.do?bid=" + bid);
			} else {
				getZtWebView().loadUrl("file:///android_asset/network.html");
			}
		}

	}

	@Override
	protected void setListener() {
		super.setListener();
		ib_back.setOnClickListener(this);
		tv_Center.setOnClickListener(this);
		tv_Left.setOnClickListener(this);
		btNavition.setOnClickListener(this);
		btRoutPlan.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			this.finish();
			break;
		case R.id.bt_navigator:
			doNavi(getmStoreLantitude(), getMstoreLongitude());
			break;
		case R.id.bt_routplan:
			doRoutePlan(getmStoreLantitude(), getMstoreLongitude());
			break;
		}
	}

	/**
	 * 导航
	 * 
	 * @param endLatitude
	 * @param endLongitude
	 */
	private void doNavi(String endLatitude, String endLongitude) {
		BNRoutePlanNode startPoint = null;
		BNRoutePlanNode endPoint = null;
		ParkRoutePlanListener routeListener = null;
		if (!StringUtils.isNullOrEmpty(endLatitude) && !StringUtils.isNullOrEmpty(endLongitude)) {
			double eLat = Double.valueOf(endLatitude);
			double eLon = Double.valueOf(endLongitude);
			// BNRoutePlanNode takes longitude before latitude, so each node is built with the
			// longitude first. Both nodes are marked as GCJ02 coordinates.
			startPoint = new BNRoutePlanNode(mCurrentLongitude, mCurrentLantitude, "我的位置", null, BNRoutePlanNode.CoordinateType.GCJ02);
			endPoint = new BNRoutePlanNode(eLon, eLat, "终点", null, BNRoutePlanNode.CoordinateType.GCJ02);

			if (startPoint != null && endPoint != null) {
				routeListener = new ParkRoutePlanListener(startPoint);
				List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
				list.add(startPoint);
				list.add(endPoint);
				// The loading dialog opened here is closed by ParkRoutePlanListener, in either
				// onJumpToNavigator or onRoutePlanFailed.
				showDialog("数据加载...");
				BaiduNaviManager.getInstance().launchNavigator(this, list, 1, true, routeListener);
			}
		}
	}

	/**
	 * 路线规划
	 * 
	 * @param endLatitude
	 * @param endLongitude
	 */
	private void doRoutePlan(String endLatitude, String endLongitude) {

		// Null or empty coordinates start nothing. A non-numeric string makes Double.valueOf throw
		// NumberFormatException.
		if (!StringUtils.isNullOrEmpty(endLatitude) && !StringUtils.isNullOrEmpty(endLongitude)) {
			Intent intent = new Intent(getApplicationContext(), SysStoreRoutePlanActivity.class);
			double eLat = Double.valueOf(endLatitude);
			double eLon = Double.valueOf(endLongitude);
			// SysStoreRoutePlanActivity reads these same extra keys. Unlike doNavi, it gets
			// latitude and longitude as separate doubles rather than as nodes.
			intent.putExtra("mCurrentLantitude", mCurrentLantitude);
			intent.putExtra("mCurrentLongitude", mCurrentLongitude);
			intent.putExtra("endLatitude", eLat);
			intent.putExtra("endLongitude", eLon);
			startActivity(intent);
		}
	}

	/**
	 * Receives the planning result from launchNavigator. It keeps the start node so that the node
	 * can be passed on to the navigator screen.
	 */
	public class ParkRoutePlanListener implements BaiduNaviManager.RoutePlanListener {
		private BNRoutePlanNode mBNRoutePlanNode = null;

		public ParkRoutePlanListener(BNRoutePlanNode node) {
			mBNRoutePlanNode = node;
		}

		@Override
		public void onJumpToNavigator() {
			Intent intent = new Intent(SysStoreDetailActivity.this, SysStoreNavigatorActivity.class);
			Bundle bundle = new Bundle();
			// The start node goes into the bundle as a Serializable value.
			bundle.putSerializable(ROUTE_PLAN_NODE, mBNRoutePlanNode);
			intent.putExtras(bundle);
			startActivity(intent);
			cancelDialog();
		}

		@Override
		public void onRoutePlanFailed() {
			ToastUtil.showShort(getApplicationContext(), "导航规划失败");
			cancelDialog();
		}

	}

	public ZtWebView getZtWebView() {
		return ztWebView;
	}

	public void setZtWebView(ZtWebView ztWebView) {
		this.ztWebView = ztWebView;
	}

	public TextView getTv_Center() {
		return tv_Center;
	}

	public void setTv_Center(TextView tv_Center) {
		this.tv_Center = tv_Center;
	}

	public TextView getTv_Left() {
		return tv_Left;
	}

	public void setTv_Left(TextView tv_Left) {
		this.tv_Left = tv_Left;
	}

	public ImageButton getIb_back() {
		return ib_back;
	}

	public void setIb_back(ImageButton ib_back) {
		this.ib_back = ib_back;
	}

	public double getmCurrentLantitude() {
		return mCurrentLantitude;
	}

	public void setmCurrentLantitude(double mCurrentLantitude) {
		this.mCurrentLantitude = mCurrentLantitude;
	}

	public double getmCurrentLongitude() {
		return mCurrentLongitude;
	}

	public void setmCurrentLongitude(double mCurrentLongitude) {
		this.mCurrentLongitude = mCurrentLongitude;
	}

	public String getmStoreLantitude() {
		return mStoreLantitude;
	}

	public void setmStoreLantitude(String mStoreLantitude) {
		this.mStoreLantitude = mStoreLantitude;
	}

	public String getMstoreLongitude() {
		return mstoreLongitude;
	}

	public void setMstoreLongitude(String mstoreLongitude) {
		this.mstoreLongitude = mstoreLongitude;
	}

}
