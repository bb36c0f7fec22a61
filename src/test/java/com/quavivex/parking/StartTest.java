/*
 * Launches the launcher screen twice against one shared app manager. The first launch, with saved
 * credentials, must fetch the weather, log in and forward to the welcome screen. Once the welcome
 * preference is saved as false, a second launch must forward to the main tabs instead.
 */
package com.quavivex.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quavivex.parking.activity.SysLoadActivity;
import com.quavivex.parking.activity.SysWelcomeActivity;
import com.quavivex.parking.activity.TabFragmentMainActivity;
import com.quavivex.parking.task.AppManager;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The launcher fetches the weather, logs in with saved credentials and opens the next screen. */
public class StartTest extends AppTestBase {

	@Test
	public void firstStartOpensWelcomeThenLaterStartsOpenMainTabs() throws Exception {
		AppManager appManager = app().getAppManager();
		appManager.saveLocalUserName("zhangsan");
		appManager.saveLocalUserPassword("pass123");
		SysLoadActivity load = Robolectric.buildActivity(SysLoadActivity.class).setup().get();
		// Weather and login complete asynchronously, so the test polls until the weather text
		// holds the expected condition and the app reports a login.
		await(() -> appManager.getWeatherInfo() != null && appManager.getWeatherInfo().contains("晴") && app().appIsLogin());
		// Advancing the main looper one second lets a delayed navigation post run before the
		// started intent is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(SysWelcomeActivity.class.getName(), shadowOf(load).getNextStartedActivity().getComponent().getClassName());
		assertTrue(load.isFinishing());

		appManager.saveWelcomPreferences("false");
		load = Robolectric.buildActivity(SysLoadActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(TabFragmentMainActivity.class.getName(), shadowOf(load).getNextStartedActivity().getComponent().getClassName());
	}
}
