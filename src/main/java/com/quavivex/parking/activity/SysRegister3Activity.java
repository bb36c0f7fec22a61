/*
 * Final step of sign-up: it sets the password for the phone number passed in the launching
 * Intent's "tel" extra. Pressing the register button disables it. It then submits the number and
 * the password text to a new OpenAgentServiceImpl on a background AsyncTask thread. On success it
 * closes this screen and broadcasts CLOSE under the LOGINBROADCAST_TYPE key, and onReceiver here
 * and in the other registration screens answers that by finishing. On failure it shows a retry
 * toast and re-enables the button on the UI thread.
 */
package com.quavivex.parking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quavivex.android.BaseActivity;
import com.quavivex.android.util.ToastUtil;
import com.quavivex.parking.R;
import com.quavivex.parking.service.OpenAgentService;
import com.quavivex.parking.service.OpenAgentServiceImpl;
import com.quavivex.parking.task.AsyncTask;

public class SysRegister3Activity extends BaseActivity {
	private ImageButton btBack;
	Button btRegister;
	TextView title;
	TextView titleRight;
	EditText password;

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.sys_register3);
		title = (TextView) findViewById(R.id.title_center);
		titleRight = (TextView) findViewById(R.id.title_left);
		btBack = (ImageButton) findViewById(R.id.title_back);
		btRegister = (Button) findViewById(R.id.bt_register);
		password = (EditText) findViewById(R.id.tel);
		title.setText("设置密码");
		// Subscribes to the shared login broadcast, so onReceiver can close this screen when any
		// screen sends CLOSE.
		registerBroadcast();
	}

	@Override
	protected void setListener() {

		btBack.setOnClickListener(this);
		titleRight.setOnClickListener(this);
		btRegister.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.bt_register:
			// The button stays disabled until the request fails, so repeated taps cannot send
			// duplicate registrations.
			btRegister.setEnabled(false);
			// The launching Intent must carry extras, because getExtras() returns null when there
			// are none and this line would throw.
			final String tel = this.getIntent().getExtras().getString("tel");
			AsyncTask asyncTask = new AsyncTask() {
				public void run() {
					OpenAgentService openAgent = new OpenAgentServiceImpl();
					boolean flg = openAgent.submitRegister(tel, getPassword().getText().toString());
					if (flg) {
						finish();
						Bundle mBundle = new Bundle();
						mBundle.putString("com.quavivex.client.LOGINBROADCAST_TYPE", "CLOSE");
						// Sent after finish() so the other screens that joined the broadcast also
						// close once registration succeeds.
						sendBroadcasMessage(mBundle);
					} else {
						// The toast and the button state are UI work, so the worker thread posts
						// them back to the main thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtil.showShort(getApplicationContext(), "服务器可能繁忙注册不成功,请重试...");
								btRegister.setEnabled(true);
							}
						});
					}

				};
			};
			asyncTask.start();
			break;
		default:
			break;
		}
	}

	protected void onReceiver(Intent intent) {
		String s = intent.getExtras().getString("com.quavivex.client.LOGINBROADCAST_TYPE");
		if ("CLOSE".equals(s)) {
			finish();
		}
	}

	public Button getBtRegister() {
		return btRegister;
	}

	public void setBtRegister(Button btRegister) {
		this.btRegister = btRegister;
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

	public EditText getPassword() {
		return password;
	}

	public void setPassword(EditText password) {
		this.password = password;
	}

}
