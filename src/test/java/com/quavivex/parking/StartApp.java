/*
 * Runs the app from its launch activity to the main tabs in a single test, following each started
 * intent to the next screen and printing and saving every screen along the way. Native graphics
 * mode makes the saved PNGs hold the rendered pixels. show gathers the visible texts through
 * collect, then draws the decor view into a bitmap and writes it under the activity's simple name.
 */
package com.quavivex.parking;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavivex.parking.activity.SysLoadActivity;
import com.quavivex.parking.activity.TabFragmentMainActivity;
import com.quavivex.parking.server.ParkingServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Start harness (README: start command): starts the replacement server, launches the app from its
 * launcher activity, follows it to the main tabs, prints each screen's texts and saves its PNG under
 * target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		ParkingServer.start();
		Activity activity = Robolectric.buildActivity(SysLoadActivity.class).setup().get();
		show(activity);
		// At most 20 rounds, each with half a second of sleep and a second of looper time, are
		// allowed before the test fails.
		for (int round = 0; !(activity instanceof TabFragmentMainActivity); round++) {
			if (round == 20) {
				throw new AssertionError("the start never reached the main tabs");
			}
			Thread.sleep(500);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			Intent next = shadowOf(activity).getNextStartedActivity();
			// When no intent was started the screen is waiting for input, and the guide's close
			// button is tapped to move on.
			if (next == null) {
				// the welcome guide closes with its button
				activity.findViewById(R.id.btn_close_welcome).performClick();
				next = shadowOf(activity).getNextStartedActivity();
			}
			// The next class is loaded by name and built with its intent, then given a second for
			// background work before its snapshot.
			activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			Thread.sleep(1000);
			shadowOf(Looper.getMainLooper()).idle();
			show(activity);
		}
	}

	static void show(Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collect(root, texts);
		String name = activity.getClass().getSimpleName();
		System.out.println("Screen " + name + ":" + texts);
		File dir = new File("target/screens");
		dir.mkdirs();
		// A view that has not been measured reports 0, so 480 by 800 is used for that side
		// instead.
		int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	private static void collect(View view, StringBuilder texts) {
		// A view that is not VISIBLE is skipped together with all its children; the texts are
		// gathered in depth-first order.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
