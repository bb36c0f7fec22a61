/*
 * Plans a route between two points as soon as the view is built, using intent extras as
 * SysStoreDetailActivity sends them. The current position comes from mCurrentLantitude and
 * mCurrentLongitude, and the destination from endLatitude and endLongitude. Missing extras default
 * to 0.
 */
package com.quavivex.parking.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;
import com.baidu.navisdk.model.datastruct.RoutePlanNode;
import com.baidu.navisdk.ui.widget.RoutePlanObserver;
import com.quavivex.android.BaseActivity;
import com.quavivex.parking.R;

import java.util.ArrayList;

/**
 * 路径规划界面
 * 
 */
public class SysStoreRoutePlanActivity extends BaseActivity {

	private TextView tvTitleCenter;
	private ImageButton ib_back;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_store_routeplan);
		tvTitleCenter = (TextView) findViewById(R.id.title_center);
		ib_back = (ImageButton) findViewById(R.id.title_back);
		tvTitleCenter.setText("路线");
		startCalcRoute();
	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		}
	}

	private void startCalcRoute() {

		// This RoutePlanNode constructor takes latitude first, unlike the BNRoutePlanNode used in
		// SysStoreDetailActivity. The same constant 4 and empty strings are passed for both nodes.
		RoutePlanNode startNode = new RoutePlanNode(getIntent().getDoubleExtra("mCurrentLantitude", 0), getIntent().getDoubleExtra("mCurrentLongitude",
				0), 4, "", "");

		RoutePlanNode endNode = new RoutePlanNode(getIntent().getDoubleExtra("endLatitude", 0), getIntent().getDoubleExtra("endLongitude", 0), 4, "", "");

		// The start node must come first and the end node second.
		ArrayList<RoutePlanNode> nodeList = new ArrayList<RoutePlanNode>(2);
		nodeList.add(startNode);
		nodeList.add(endNode);

		// The observer, bound to this activity, is registered on the same BNRoutePlaner singleton
		// before the points are submitted.
		BNRoutePlaner.getInstance().setObserver(new RoutePlanObserver(this, null));
		BNRoutePlaner.getInstance().SetCalcRouteNetMode(2);
		BNRoutePlaner.getInstance().setPointsToCalcRoute(nodeList, 1);

	}

	@Override
	protected void initData() {
		super.initData();

	}
}
