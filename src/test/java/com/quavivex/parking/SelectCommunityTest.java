/*
 * Tests picking a community from the server list, its pull-to-refresh, the search screen and the
 * city picker. The before hook makes the list's AsyncTask work run on the calling thread, so a
 * fetch started by a pull is finished once the touch events return. open follows the last started
 * intent into a built activity, and tapRow clicks a list row found by its text.
 */
package com.quavivex.parking;

import static com.quavivex.parking.MainTabsTest.find;
import static com.quavivex.parking.MainTabsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quavivex.parking.activity.SysSelectCityActivity;
import com.quavivex.parking.activity.SysSelectCommunityActivity;
import com.quavivex.parking.activity.SysSelectCommunitySearchActivity;
import com.quavivex.parking.activity.TabFragmentMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Select community (with its search) and city. */
public class SelectCommunityTest extends AppTestBase {

	@Before
	public void loadInStep() {
		// the list's loader runs in step with the test: its fetch is done when the pull is let go
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	static <T extends Activity> T open(Activity from, Class<T> cls) {
		// Takes the next started intent off the queue, checks its class, and builds that activity
		// with the same intent so its extras arrive.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	/** Taps the list row showing text. */
	static void tapRow(Activity a, String text) {
		View row = find(a, text);
		// Climbs from the text view to the row that is a direct child of the ListView, since
		// performItemClick needs that row and its position.
		while (!(row.getParent() instanceof ListView)) {
			row = (View) row.getParent();
		}
		ListView list = (ListView) row.getParent();
		list.performItemClick(row, list.getPositionForView(row), 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void touch(View v, int action, float y) {
		long t = SystemClock.uptimeMillis();
		// Each event is created at x 10 and the given y, with down time and event time both set to
		// now and meta state 0.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, y, 0));
	}

	@Test
	public void pickedCommunityIsSavedAndTitled() throws Exception {
		ActivityController<TabFragmentMainActivity> main = Robolectric.buildActivity(TabFragmentMainActivity.class).setup();
		TextView title = (TextView) main.get().findViewById(R.id.title_center);
		assertEquals("选择社区", title.getText().toString());
		title.getRootView().findViewById(R.id.title_back).performClick();
		SysSelectCommunityActivity select = open(main.get(), SysSelectCommunityActivity.class);
		ListView list = (ListView) select.findViewById(R.id.listDataView);
		// Four communities come from the server; also waiting for a name makes sure the rows have
		// been laid out before they are searched.
		await(() -> list.getCount() == 4 && find(select, "温泉小区") != null);
		assertTrue(find(select, "福州市台江区江滨路18号") != null);

		// pull down and let go: the list reloads from the server
		touch(list, MotionEvent.ACTION_DOWN, 0);
		touch(list, MotionEvent.ACTION_MOVE, 600);
		touch(list, MotionEvent.ACTION_UP, 600);
		// While the fetch runs the header shows the refreshing text; afterwards it shows the pull
		// hint again and four rows.
		assertTrue(find(select, "正在刷新...") != null);
		await(() -> find(select, "下拉刷新") != null && list.getCount() == 4 && find(select, "金色家园") != null);

		// The main screen is stopped first, so its restart can show that the title picks up the
		// new community.
		main.pause().stop();
		tapRow(select, "榕城花园");
		// Picking a row stores its name and uuid and closes the select screen.
		assertEquals("榕城花园", app().getAppManager().getCommunityName());
		assertEquals("FZ002", app().getAppManager().getCommunityUuid());
		assertTrue(select.isFinishing());
		main.restart().resume();
		assertEquals("榕城花园", title.getText().toString());

		// 列表显示中再下拉（换到厦门）：取回的社区要到通知列表时才换上
		select.setCurrentCity("厦门");
		touch(list, MotionEvent.ACTION_DOWN, 0);
		touch(list, MotionEvent.ACTION_MOVE, 600);
		touch(list, MotionEvent.ACTION_UP, 600);
		// Right after the release the list and its adapter must agree on the count; the other
		// city's two rows arrive only later.
		assertEquals(list.getCount(), list.getAdapter().getCount());
		await(() -> list.getCount() == 2 && find(select, "鹭江新城") != null);
	}

	@Test
	public void searchAddsEntriesAndCityIsPicked() throws Exception {
		SysSelectCommunityActivity select = Robolectric.buildActivity(SysSelectCommunityActivity.class).setup().get();
		tap(select, "搜索社区");
		SysSelectCommunitySearchActivity search = open(select, SysSelectCommunitySearchActivity.class);
		tap(search, "福州");
		// On the search screen the city text leads to two rows, and tapping a row shows its name
		// in a toast.
		assertEquals(2, ((ListView) search.findViewById(R.id.lv_commnuity)).getCount());
		tapRow(search, "社区社区");
		assertEquals("社区社区", ShadowToast.getTextOfLatestToast());
		tap(search, "取消");
		assertTrue(search.isFinishing());
		tap(select, "搜索社区");
		search = open(select, SysSelectCommunitySearchActivity.class);
		search.findViewById(R.id.title_back).performClick();
		assertTrue(search.isFinishing());

		// The city text on the select screen opens a picker with five cities; picking one stores
		// it and closes the picker.
		tap(select, "福州");
		SysSelectCityActivity city = open(select, SysSelectCityActivity.class);
		assertEquals(5, ((ListView) city.findViewById(R.id.lv_city)).getCount());
		tapRow(city, "厦门");
		assertEquals("厦门", app().getAppManager().getCity());
		assertTrue(city.isFinishing());
	}
}
