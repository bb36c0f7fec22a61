/*
 * Checks the store screens through their web bridge and intents. The detail screen loads the store
 * page by id. Its buttons and the page's bridge calls open the navigator with the current position
 * as start, and the route plan screen with the page's coordinates as the destination. Two web map
 * screens start navigation at the coordinates the page passes. The route plan screen logs its
 * nodes, and the navigator shows the start it was given.
 */
package com.quavivex.parking.activity;

import static com.quavivex.parking.activity.ParkingTabTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.quavivex.parking.AppTestBase;
import com.quavivex.parking.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** Store detail, route plan and navigator screens. */
public class StoreNavigationTest extends AppTestBase {

	/** Calls the page's JS bridge method as the page would. */
	static void js(WebView w, String method, String lat, String lon) throws Exception {
		// Reflection stands in for the page's JavaScript. It looks up the object registered under
		// parking and invokes its two-string method with latitude and longitude text.
		Object bridge = shadowOf(w).getJavascriptInterface("parking");
		bridge.getClass().getMethod(method, String.class, String.class).invoke(bridge, lat, lon);
	}

	/**
	 * Fails unless the next started activity has the expected class; with no started intent,
	 * getComponent throws instead.
	 */
	static Intent next(Activity a, Class<?> expected) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(expected.getName(), i.getComponent().getClassName());
		return i;
	}

	@Test
	public void detailLoadsStorePageAndOpensNavigatorAndRoutePlan() throws Exception {
		Intent in = new Intent(app(), SysStoreDetailActivity.class).putExtra("bid", "S002")
				.putExtra("mCurrentLantitude", 26.086).putExtra("mCurrentLongitude", 119.3);
		SysStoreDetailActivity d = Robolectric.buildActivity(SysStoreDetailActivity.class, in).setup().get();
		assertEquals("http://wap.parking.example/app/store/storeDetailClient.do?bid=S002", shadowOf(d.getZtWebView()).getLastLoadedUrl());

		// The page reports the store at 26.085, 119.298. The buttons below must keep the current
		// position as the start and use this pair only as the destination.
		js(d.getZtWebView(), "setLanLog", "26.085", "119.298");
		d.findViewById(R.id.bt_navigator).performClick();
		BNRoutePlanNode start = (BNRoutePlanNode) next(d, SysStoreNavigatorActivity.class).getSerializableExtra(SysStoreDetailActivity.ROUTE_PLAN_NODE);
		assertEquals(26.086, start.getLatitude(), 1e-9);
		assertEquals(119.3, start.getLongitude(), 1e-9);
		d.findViewById(R.id.bt_routplan).performClick();
		Intent r = next(d, SysStoreRoutePlanActivity.class);
		assertEquals(26.086, r.getDoubleExtra("mCurrentLantitude", 0), 1e-9);
		assertEquals(119.3, r.getDoubleExtra("mCurrentLongitude", 0), 1e-9);
		// The destination arrives through the bridge as strings and comes back in the intent as
		// doubles.
		assertEquals(26.085, r.getDoubleExtra("endLatitude", 0), 1e-9);
		assertEquals(119.298, r.getDoubleExtra("endLongitude", 0), 1e-9);

		// Bridge calls open the same screens as the buttons, and routePlan's coordinates replace
		// the earlier destination.
		js(d.getZtWebView(), "navi", "26.0", "119.0");
		next(d, SysStoreNavigatorActivity.class);
		js(d.getZtWebView(), "routePlan", "26.04", "119.32");
		assertEquals(26.04, next(d, SysStoreRoutePlanActivity.class).getDoubleExtra("endLatitude", 0), 1e-9);
	}

	@Test
	public void pageNaviStartsAtTheLatitudeAndLongitudeItGives() throws Exception {
		// Both screens use the web view id mapBusinessWebView and the same route node key.
		for (Class<? extends Activity> c : List.of(MapBusinessActivity.class, CommunityCarBeautyActivity.class)) {
			Activity a = Robolectric.buildActivity(c).setup().get();
			WebView w = a.findViewById(R.id.mapBusinessWebView);
			js(w, "setLanLog", "26.085", "119.298");
			js(w, "navi", "26.086", "119.3");
			// Here the start is the pair passed to navi, not the one given to setLanLog.
			BNRoutePlanNode start = (BNRoutePlanNode) next(a, SysStoreNavigatorActivity.class).getSerializableExtra(MapBusinessActivity.ROUTE_PLAN_NODE);
			assertEquals(26.086, start.getLatitude(), 1e-9);
			assertEquals(119.3, start.getLongitude(), 1e-9);
		}
	}

	@Test
	public void routePlanHandsItsCoordinatesToThePlanner() {
		Intent in = new Intent(app(), SysStoreRoutePlanActivity.class).putExtra("mCurrentLantitude", 26.086)
				.putExtra("mCurrentLongitude", 119.3).putExtra("endLatitude", 26.085).putExtra("endLongitude", 119.298);
		Robolectric.buildActivity(SysStoreRoutePlanActivity.class, in).setup();
		// The first message under this tag lists the start node and then the end node, each with
		// its latitude and longitude.
		String log = ShadowLog.getLogsForTag("BNRoutePlaner").get(0).msg;
		assertTrue(log, log.contains("[RoutePlanNode(26.086, 119.3, 4, , ), RoutePlanNode(26.085, 119.298, 4, , )]"));
	}

	@Test
	public void navigatorShowsTheRouteStart() {
		Intent in = new Intent(app(), SysStoreNavigatorActivity.class).putExtra(SysStoreNavigatorActivity.ROUTE_PLAN_NODE,
				new BNRoutePlanNode(119.3, 26.086, "我的位置", null, BNRoutePlanNode.CoordinateType.GCJ02));
		Activity n = Robolectric.buildActivity(SysStoreNavigatorActivity.class, in).setup().get();
		// The node is built with longitude first; the label shows the start name, then longitude,
		// then latitude, on separate lines.
		assertEquals("起点：我的位置\n经度：119.3\n纬度：26.086", text(n.getWindow().getDecorView(), R.id.tv_navi_node));
	}
}
