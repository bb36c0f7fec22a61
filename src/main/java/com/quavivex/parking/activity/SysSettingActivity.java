/*
 * Settings screen whose logout button calls the application's appLoginOut and then closes the
 * screen. The back button finishes it directly. The screen also finishes when the shared login
 * broadcast carries CLOSE.
 */
package com.quavivex.parking.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quavivex.android.BaseActivity;
import com.quavivex.parking.ParkingApplication;
import com.quavivex.parking.R;

public class SysSettingActivity extends BaseActivity {
	private ImageButton btBack;
	Button btLoginOut;
	TextView title;
	TextView titleRight;
	EditText tel;

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.sys_setting);
		title = (TextView) findViewById(R.id.title_center);
		titleRight = (TextView) findViewById(R.id.title_left);
		btBack = (ImageButton) findViewById(R.id.title_back);
		btLoginOut = (Button) findViewById(R.id.bt_login_out);
		tel = (EditText) findViewById(R.id.tel);
		title.setText("设置");
		// Joins the login broadcast, so this screen closes together with the others when CLOSE is
		// sent.
		registerBroadcast();
	}

	@Override
	protected void setListener() {

		btBack.setOnClickListener(this);
		// The left title text is wired to onClick, but its id has no case there, so a tap on it
		// falls to default and does nothing.
		titleRight.setOnClickListener(this);
		btLoginOut.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.bt_login_out:
			ParkingApplication application = (ParkingApplication) getApplicationContext();
			// Logout runs first, and the screen closes after it returns, all on the main thread.
			application.appLoginOut();
			finish();
			break;
		default:
			break;
		}
	}

	public ImageButton getBtBack() {
		return btBack;
	}

	public void setBtBack(ImageButton btBack) {
		this.btBack = btBack;
	}

	public void setTitle(TextView title) {
		this.title = title;
	}

	public TextView getTitleRight() {
		return titleRight;
	}

	public void setTitleRight(TextView titleRight) {
		this.titleRight = titleRight;
	}

	public EditText getTel() {
		return tel;
	}

	public void setTel(EditText tel) {
		this.tel = tel;
	}

	protected void onReceiver(Intent intent) {
		String s = intent.getExtras().getString(
				"com.quavivex.client.LOGINBROADCAST_TYPE");
		if ("CLOSE".equals(s)) {
			finish();
		}
	}

	public Button getBtLoginOut() {
		return btLoginOut;
	}

	public void setBtLoginOut(Button btLoginOut) {
		this.btLoginOut = btLoginOut;
	}

}
