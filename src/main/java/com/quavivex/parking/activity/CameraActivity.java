/*
 * Shows a full-screen back-camera preview, takes one photo, writes it to car.png in the SD card
 * directory and returns RESULT_OK to the calling screen. SurfaceCallback opens the camera once the
 * preview surface exists. The photo is triggered by the capture button or the D-pad center key.
 * The shared camera field and the isPreview flag are read by the click handler, the key handler,
 * onPause and both surface callbacks. onPause releases and nulls the camera, so callbacks that run
 * later see null and skip their own release.
 */
package com.quavivex.parking.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.view.Display;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quavivex.android.BaseActivity;
import com.quavivex.android.util.LogUtil;
import com.quavivex.android.util.ToastUtil;
import com.quavivex.parking.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * @ClassName: CameraActivity
 * @Description: Camera 相机拍照
 */
public class CameraActivity extends BaseActivity {
	private static final String TAG = CameraActivity.class.getName();
	private TextView tv_Center;
	private TextView tv_Left;
	private ImageButton ib_back;
	private Button bt_clearImage;

	private SurfaceView surfaceView;
	/**
	 * Null until the surface is created and again after any release; each user of it checks for
	 * null first.
	 */
	private Camera camera;
	/**
	 * Set only after preview has started, and cleared by the back button or a failed preview
	 * setup; surfaceDestroyed releases the camera only while it is set.
	 */
	private boolean isPreview;

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		tv_Center.setOnClickListener(this);
		tv_Left.setOnClickListener(this);
		bt_clearImage.setOnClickListener(this);
		// The camera is opened only through this callback, so no capture can happen before the
		// surface is created.
		surfaceView.getHolder().addCallback(new SurfaceCallback());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			if (null != camera) {
				camera.setPreviewCallback(null); // ！！这个必须在前，不然退出出错
				// Clearing the flag here leaves the release to onPause, which runs as the activity
				// finishes.
				isPreview = false;
				camera.stopPreview();
			}
			finish();
			break;
		case R.id.bt_clearImage:
			if (null != camera) {
				// 点击拍照
				camera.takePicture(null, null, new TakePictureCallback());
			}
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Releasing here frees the camera for other apps when the screen is left, and nulling it
		// makes a later surfaceDestroyed do nothing.
		if (null != camera) {
			camera.release();
			camera = null;
		}
	}

	@Override
	protected void initView() {
		// Keeps the display on while this window is shown, so a screen timeout does not cut off
		// the preview.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_camera);
		surfaceView = (SurfaceView) findViewById(R.id.surfaceview);
		int width = getDisplayMetrics(CameraActivity.this).widthPixels;
		int hegith = getDisplayMetrics(CameraActivity.this).heightPixels;
		// Fixes the surface buffer to the screen's pixel size, for example 1080×1920 on such a
		// phone, rather than to the layout size.
		surfaceView.getHolder().setFixedSize(width, hegith);
		surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		ib_back = (ImageButton) findViewById(R.id.title_back);
		tv_Center = (TextView) findViewById(R.id.title_center);
		tv_Left = (TextView) findViewById(R.id.title_left);
		bt_clearImage = (Button) findViewById(R.id.bt_clearImage);
		tv_Center.setText("记录车位置");
		tv_Left.setText("");
	}

	@Override
	protected void initData() {
		super.initData();
	}

	/**
	 * @Title: onKeyDown
	 * @param keyCode
	 * @param event
	 * @return
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press counts; a held key sends repeats with a count above zero, and these
		// are ignored, so one press takes at most one photo.
		if (camera != null && event.getRepeatCount() == 0) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_CENTER:// 确认键拍照
				camera.takePicture(null, null, new TakePictureCallback());
				break;
			case KeyEvent.KEYCODE_BACK:
				// The back key starts autofocus, with no callback, instead of leaving the screen.
				camera.autoFocus(null);
				break;
			default:
				break;
			}
		}
		// Returning true for every key without calling super consumes it, so the back key never
		// closes this screen and the title-bar back button is the way out.
		return true;
	}

	/**
	 * 向外提供接口管理标题栏中心菜单
	 * 
	 * @return
	 */
	public TextView getTv_Center() {
		return tv_Center;
	}

	/**
	 * 向外提供接口管理标题栏左上角菜单
	 * 
	 * @return
	 */
	public TextView getTv_Left() {
		return tv_Left;
	}

	public void setTv_Center(TextView tv_Center) {
		this.tv_Center = tv_Center;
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

	public Button getBt_clearImage() {
		return bt_clearImage;
	}

	public void setBt_clearImage(Button bt_clearImage) {
		this.bt_clearImage = bt_clearImage;
	}

	public SurfaceView getSurfaceView() {
		return surfaceView;
	}

	public void setSurfaceView(SurfaceView surfaceView) {
		this.surfaceView = surfaceView;
	}

	public Camera getCamera() {
		return camera;
	}

	public void setCamera(Camera camera) {
		this.camera = camera;
	}

	/**
	 * @ClassName: SurfaceCallback
	 * @Description: 预览界面创建时打开摄像头，销毁时释放
	 */
	private class SurfaceCallback implements SurfaceHolder.Callback {

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			try {
				// Camera.open() with no argument opens the first back-facing camera and returns
				// null when the device has none.
				camera = Camera.open();// 获取摄像头，默认获取后置
				if (null == camera) {
					ToastUtil.showShort(CameraActivity.this, "摄像头启动失败");
				} else {
					// 获取分辨率
					WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
					Display display = wm.getDefaultDisplay();

					Camera.Parameters parameters = camera.getParameters();// 获取camera的parameter实例
					// JPEG quality runs from 1 to 100.
					parameters.setJpegQuality(85);// 设置照片质量
					// Height and width are swapped to match the 90° display rotation. For example,
					// a 1080×1920 portrait display requests a 1920×1080 picture, if the camera
					// supports that size; otherwise the camera's own size stays.
					if (parameters.getSupportedPictureSizes().contains(camera.new Size(display.getHeight(), display.getWidth()))) {
						parameters.setPictureSize(display.getHeight(), display.getWidth());
					}
					camera.setParameters(parameters);// 把参数配置给camera

					// 调整相机方向，竖屏问题
					camera.setDisplayOrientation(90);

					// 设置预览显示
					camera.setPreviewDisplay(surfaceView.getHolder());
					camera.startPreview();// 开始预览

					// Autofocus is only valid once preview is running, which is why it follows
					// startPreview.
					camera.autoFocus(null);// 自动变焦

					// 标记为预览中
					isPreview = true;
				}

			} catch (IOException e) {
				// Camera.open already succeeded when setPreviewDisplay throws IOException, so the
				// camera is stopped, released and nulled here, and capture stays disabled.
				isPreview = false;
				camera.stopPreview();
				camera.release();
				camera = null;
				LogUtil.e(TAG, e.toString());
			}
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// When onPause has already released the camera, the field is null and nothing happens
			// here.
			if (null != camera && isPreview) {
				// If preview is set, then release it first.
				camera.release();
				camera = null;
			}
		}
	}

	/**
	 * @ClassName: TakePictureCallback
	 * @Description: 点击拍照的获取文件
	 */
	private final class TakePictureCallback implements Camera.PictureCallback {
		/**
		 * Runs once per takePicture call with the JPEG bytes. The camera stops its own preview
		 * after a capture, which is why the failure path restarts it.
		 */
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			try {
				// If decoding fails, bitmap is null and compress throws. The catch below then
				// tells the user and restarts the preview, and the activity stays open.
				Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				// The fixed name means each capture overwrites the previous photo.
				File file = new File(getSdcardDir(), "car.png");// 存放地点
				FileOutputStream outputStream = new FileOutputStream(file);
				try {
					// The decoded bitmap is encoded again as JPEG at quality 100 into this file.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream); // 保存拍摄的图片
				} finally {
					// Closing in finally releases the file even when compress throws.
					outputStream.close();// 关闭输出流
				}
				camera.stopPreview();
				// 结束拍摄直接返回系统车位保存页面
				Intent intent = activityIntent(CameraActivity.this, SysPositionParkingActivity.class);
				// 送还数据，回调系统车位保存页面
				setResult(RESULT_OK, intent);
				finish();
			} catch (Exception e) {
				LogUtil.e(TAG, e.toString());
				ToastUtil.showShort(CameraActivity.this, "照片保存失败");
				camera.startPreview();
			}
		}
	}
}
