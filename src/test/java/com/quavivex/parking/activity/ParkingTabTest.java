/*
 * Exercises the parking tab fragment, hosted alone in a bare activity, after a faked GPS fix in
 * 福州. One test taps the map markers, checks the detail pop-up, the intents for store detail and
 * the navigator, and the locate button after the map is panned. The other uses a subclass whose
 * longitude getter blocks on a latch, which holds searches in flight. It checks that only the
 * latest query's results are listed and that leaving the page mid-search crashes no thread.
 */
package com.quavivex.parking.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.quavivex.parking.AppTestBase;
import com.quavivex.parking.R;
import com.quavivex.parking.model.OverlayInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** The parking tab's map, markers, detail, navigation, locate button and store search. */
public class ParkingTabTest extends AppTestBase {

	/** Hosts the fragment alone in a plain activity. */
	static Activity host(Fragment f) {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		// commitNow attaches the fragment synchronously, so its view exists as soon as this
		// returns.
		a.getFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
		return a;
	}

	/** The parking tab whose store searches wait until go is counted down (a slow network). */
	public static class SlowSearch extends TabFragmentParking {
		/**
		 * Replaced by the search test before each held search; until it is counted down, every
		 * caller of the getter below blocks.
		 */
		CountDownLatch go = new CountDownLatch(1);

		@Override
		public double getmCurrentLongitude() {
			try {
				// An interrupt ends the wait early, and the real longitude is returned anyway.
				go.await();
			} catch (InterruptedException e) {
			}
			return super.getmCurrentLongitude();
		}
	}

	/** The fragment f with a GPS fix at 26.086, 119.300 in 福州, after the fix's markers are shown. */
	static <T extends TabFragmentParking> T parkingWithFix(T f) throws InterruptedException {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(26.086);
		l.setLongitude(119.300);
		Bundle b = new Bundle();
		b.putString("city", "福州");
		l.setExtras(b);
		// The shadow location service hands this fix back as the last known GPS location, with the
		// city carried in its extras.
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
		host(f);
		MapView map = f.getView().findViewById(R.id.mapView);
		// The markers load asynchronously, so the map is polled until it has six children.
		await(() -> map.getChildCount() == 6);
		return f;
	}

	static void tapMarker(View v, String name) {
		MapView map = v.findViewById(R.id.mapView);
		for (int i = 0; i < map.getChildCount(); i++) {
			View m = map.getChildAt(i);
			// Each marker view's tag is its Marker, and its extra info holds the OverlayInfo under
			// the key Overlayinfo. Every matching marker is clicked, not only the first.
			if (((OverlayInfo) ((Marker) m.getTag()).getExtraInfo().get("Overlayinfo")).getName().equals(name)) m.performClick();
		}
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void firstFixShowsMarkersWhoseTapShowsDetailAndNavigates() throws Exception {
		TabFragmentParking f = parkingWithFix(new TabFragmentParking());
		View v = f.getView();
		Activity a = f.getActivity();
		// The map center fields start at the fix itself.
		assertEquals(26.086, f.myCentureLatitude, 1e-9);
		assertEquals(119.300, f.myCentureLongitude, 1e-9);
		assertEquals("福州", app().getAppManager().getCity());

		// Each row pairs a park's name with the type label its detail must show. Each tap replaces
		// the detail, so the address checked below belongs to the last park.
		String[][] parks = { { "东街口地下停车场", "地下停车场" }, { "西湖公园户外停车场", "户外停车场" }, { "五四路停车场", "停车场" } };
		for (String[] p : parks) {
			tapMarker(v, p[0]);
			assertEquals(p[0], text(v, R.id.store_title));
			assertEquals(p[1], text(v, R.id.tv_type));
		}
		assertEquals("福州市鼓楼区五四路150号", text(v, R.id.tv_address));
		assertEquals(View.VISIBLE, v.findViewById(R.id.pop_store_detail).getVisibility());

		tapMarker(v, "东街口洗车中心");
		v.findViewById(R.id.store_title).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(SysStoreDetailActivity.class.getName(), i.getComponent().getClassName());
		// The car wash marker's detail passes its store id and the current latitude to the detail
		// screen.
		assertEquals("S002", i.getStringExtra("bid"));
		assertEquals(26.086, i.getDoubleExtra("mCurrentLantitude", 0), 1e-9);

		v.findViewById(R.id.bt_navigator).performClick();
		i = shadowOf(a).getNextStartedActivity();
		assertEquals(SysStoreNavigatorActivity.class.getName(), i.getComponent().getClassName());
		BNRoutePlanNode start = (BNRoutePlanNode) i.getSerializableExtra(TabFragmentParking.ROUTE_PLAN_NODE);
		assertEquals(119.300, start.getLongitude(), 1e-9);

		MapView map = v.findViewById(R.id.mapView);
		// Panning the map updates the center fields at once; the locate button then resets them to
		// the fix.
		map.getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(26.0, 119.0)));
		assertEquals(26.0, f.myCentureLatitude, 1e-9);
		v.findViewById(R.id.docenter).performClick();
		assertEquals(26.086, f.myCentureLatitude, 1e-9);
		assertEquals(119.300, f.myCentureLongitude, 1e-9);
	}

	@Test
	public void searchListsMatchingStoresNearestFirstAndEmptyBoxEmptiesIt() throws Exception {
		SlowSearch f = parkingWithFix(new SlowSearch());
		View v = f.getView();
		TextView box = v.findViewById(R.id.et_search_key);
		ListView list = v.findViewById(R.id.lv_near);
		box.performClick();
		assertEquals(View.VISIBLE, list.getVisibility());
		// 连打两字，两次搜索同时在途：只列后一次的结果
		box.setText("洗");
		// Both edits start searches that block on the latch; releasing it lets both finish in
		// either order.
		box.setText("洗车");
		f.go.countDown();
		// Two rows and two logged answers mean both searches have returned. The pause and idle let
		// a late UI update land before the count is checked again.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2 && answers() == 2);
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, list.getAdapter().getCount());
		String[] names = { "东街口洗车中心", "五四路洗车中心" };
		for (int n = 0; n < 2; n++)
			assertEquals(names[n], text(list.getAdapter().getView(n, null, list), R.id.tv_name));
		box.setText("");
		await(() -> list.getAdapter().getCount() == 0);

		// 搜索途中离开页面：搜索线程不崩溃
		List<Throwable> crashes = new ArrayList<>();
		Thread.UncaughtExceptionHandler was = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
		// A fresh latch holds the next search until after the fragment is removed.
		f.go = new CountDownLatch(1);
		box.setText("洗车");
		f.getActivity().getFragmentManager().beginTransaction().remove(f).commitNow();
		f.go.countDown();
		await(() -> answers() == 3);
		Thread.sleep(100);
		Thread.setDefaultUncaughtExceptionHandler(was);
		// Any exception thrown on a search thread after the removal reaches the temporary handler
		// and fails this check.
		assertEquals(List.of(), crashes);
	}

	/** Store search answers the app has logged (less the fix's own store list). */
	static long answers() {
		// Counts log lines containing 洗车中心. The fix's store list already logged one, so after two
		// answered searches this gives 3 − 1 = 2.
		return ShadowLog.getLogs().stream().filter(l -> l.msg.contains("洗车中心")).count() - 1;
	}
}
