/*
 * Checks the car position screen round trip. A PNG at the external storage root is shown rotated,
 * the title's left button opens the camera screen, and the camera button rewrites the file and
 * returns RESULT_OK. The position screen's own clear button then deletes the file and finishes. It
 * ends with the camera screen across a pause and resume.
 */
package com.quavivex.parking.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;

import com.quavivex.parking.AppTestBase;
import com.quavivex.parking.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/** The car position photo is shown turned, retaken through the camera screen and cleared. */
public class CarPositionTest extends AppTestBase {

	/**
	 * Returns null when the image view has no drawable; a drawable that is not a BitmapDrawable
	 * throws ClassCastException.
	 */
	static Bitmap shown(Activity a) {
		BitmapDrawable d = (BitmapDrawable) ((ImageView) a.findViewById(R.id.img_view)).getDrawable();
		return d == null ? null : d.getBitmap();
	}

	@Test
	public void savedPhotoIsShownTurnedRetakenAndCleared() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File car = new File(Environment.getExternalStorageDirectory(), "car.png");
		try (FileOutputStream out = new FileOutputStream(car)) {
			Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		SysPositionParkingActivity p = Robolectric.buildActivity(SysPositionParkingActivity.class).setup().get();
		Bitmap before = shown(p);
		// The file was written 40 wide and 20 high, so a 20 by 40 bitmap on screen means the
		// picture was turned a quarter turn.
		assertEquals(20, before.getWidth());
		assertEquals(40, before.getHeight());

		p.findViewById(R.id.title_left).performClick();
		Intent toCamera = shadowOf(p).getNextStartedActivity();
		assertEquals(CameraActivity.class.getName(), toCamera.getComponent().getClassName());
		CameraActivity c = Robolectric.buildActivity(CameraActivity.class, toCamera).setup().get();
		SurfaceView s = c.findViewById(R.id.surfaceview);
		// Robolectric's fake surface fires no callbacks by itself, so each registered callback is
		// told the surface was created, which lets the camera screen reach its surface-ready code.
		for (SurfaceHolder.Callback cb : shadowOf(s).getFakeSurfaceHolder().getCallbacks())
			cb.surfaceCreated(s.getHolder());
		long size = car.length();
		c.findViewById(R.id.bt_clearImage).performClick();
		assertTrue(c.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
		// A change in file length is how the test sees that the capture overwrote the photo.
		assertTrue(car.length() != size);
		// The two activities are built separately, so the camera's result is delivered to the
		// position screen by hand.
		shadowOf(p).receiveResult(toCamera, Activity.RESULT_OK, shadowOf(c).getResultIntent());
		assertNotSame(before, shown(p));

		p.findViewById(R.id.bt_clearImage).performClick();
		assertFalse(car.exists());
		assertTrue(p.isFinishing());

		// 部分遮挡后恢复（surface 仍在）：不再握着已释放的摄像头
		ActivityController<CameraActivity> cc = Robolectric.buildActivity(CameraActivity.class, toCamera).setup();
		s = cc.get().findViewById(R.id.surfaceview);
		for (SurfaceHolder.Callback cb : shadowOf(s).getFakeSurfaceHolder().getCallbacks())
			cb.surfaceCreated(s.getHolder());
		cc.pause().resume();
		Camera held = cc.get().getCamera();
		// After pause and resume with the surface still present, the screen may hold no camera,
		// but any camera it holds must not be released.
		assertTrue(held == null || !shadowOf(held).isReleased());
	}
}
