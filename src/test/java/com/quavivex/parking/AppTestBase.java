package com.quavivex.parking;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quavivex.parking.server.ParkingServer;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Base of the tests: the replacement server runs, the app is the real ParkingApplication. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	@Before
	public void startServer() throws Exception {
		ParkingServer.start();
	}

	protected static ParkingApplication app() {
		return (ParkingApplication) RuntimeEnvironment.getApplication();
	}

	/** Lets the app's worker threads and the main looper run until the condition holds (10 s at most). */
	protected static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** Logs in through the app's own login (seeded member zhangsan unless named). */
	protected static void login(String name, String password) throws InterruptedException {
		app().appLogin(null, name, password);
		await(() -> app().appIsLogin());
	}
}
