/*
 * Shows the start point passed in the launching Intent as a label plus longitude and latitude.
 * When the extra is missing, the text view is left as the layout defines it.
 */
package com.quavivex.parking.activity;

import android.view.View;
import android.widget.TextView;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.quavivex.android.BaseActivity;
import com.quavivex.parking.R;

/**
 * 导航页：显示调用方放在 ROUTE_PLAN_NODE 下的导航起点
 */
public class SysStoreNavigatorActivity extends BaseActivity {
	/**
	 * Intent extra key. Its value must be a serialized BNRoutePlanNode, because initView casts it
	 * to that type.
	 */
	public static final String ROUTE_PLAN_NODE = "ROUTE_PLAN_NODE";

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_store_navi);
		((TextView) findViewById(R.id.title_center)).setText("导航");
		// This is null when the Intent lacks the extra, and a value of another type fails the
		// cast.
		BNRoutePlanNode node = (BNRoutePlanNode) getIntent()
				.getSerializableExtra(ROUTE_PLAN_NODE);
		// The label prefers the node's description and falls back to its name when the description
		// is null.
		if (node != null) {
			((TextView) findViewById(R.id.tv_navi_node)).setText("起点："
					+ (node.getDescription() != null ? node.getDescription() : node.getName())
					+ "\n经度：" + node.getLongitude() + "\n纬度：" + node.getLatitude());
		}
	}

	@Override
	protected void setListener() {
		findViewById(R.id.title_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_back) {
			finish();
		}
	}
}
