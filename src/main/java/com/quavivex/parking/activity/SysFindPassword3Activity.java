/*
 * Final step of password recovery. It takes the new password and, inside an AsyncTask, asks
 * OpenAgentService to change it for the tel passed from SysFindPassword2Activity. On success it
 * broadcasts CLOSE and finishes. On failure it goes back to the UI thread to show a toast and
 * re-enable the submit button.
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
import com.quavivex.parking.ParkingApplication;
import com.quavivex.parking.R;
import com.quavivex.parking.service.OpenAgentService;
import com.quavivex.parking.task.AsyncTask;

public class SysFindPassword3Activity extends BaseActivity {

	private ImageButton btBack;
	TextView title;
	TextView titleRight;
	Button btRegister;
	EditText password;

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.sys_findpassword3);
		this.title = ((TextView) this.findViewById(R.id.title_center));
		this.titleRight = ((TextView) this.findViewById(R.id.title_left));
		this.btBack = (ImageButton) this.findViewById(R.id.title_back);
		this.btRegister = (Button) this.findViewById(R.id.bt_register);
		// In this layout the password field has the id tel.
		this.password = (EditText) this.findViewById(R.id.tel);
		this.title.setText("重新设置密码");
		this.registerBroadcast();
	}

	@Override
	protected void setListener() {
		this.btBack.setOnClickListener(this);
		this.titleRight.setOnClickListener(this);
		this.btRegister.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_register:
				// Disabled before the request so repeated taps cannot start several changes. Only
				// the failure path enables it again.
				this.btRegister.setEnabled(false);
				Bundle bundle = this.getIntent().getExtras();
				final String tel = bundle.getString("tel");
				// This is the project's own AsyncTask: run() holds the work and start() launches
				// it. UI changes inside run() are wrapped in runOnUiThread.
				AsyncTask asyncTask = new AsyncTask() {
					public void run() {
						OpenAgentService openAgent = ((ParkingApplication) getApplicationContext()).getOpenAgent();
						// The password text is read when run() executes, not when the button was
						// pressed. Its length and content are not checked here, so an empty field
						// is sent as is.
						if(openAgent.changePassword(tel,SysFindPassword3Activity.this.getPassword().getText().toString())) {
							Bundle bundle2 = new Bundle();
							bundle2.putString("com.quavivex.client.LOGINBROADCAST_TYPE", "CLOSE");
							// The broadcast goes out before finishing. SysFindPasswordActivity and
							// SysFindPassword2Activity finish on CLOSE, so the whole recovery flow
							// closes.
							SysFindPassword3Activity.this.sendBroadcasMessage(bundle2);
							SysFindPassword3Activity.this.finish();
						}else{
							SysFindPassword3Activity.this.runOnUiThread(new Runnable() {
								public void run() {
									ToastUtil.showShort(getApplicationContext(), "服务器可能繁忙修改不成功,请重试...");
									SysFindPassword3Activity.this.btRegister.setEnabled(true);
								}
							});
						}
					}
				};
				asyncTask.start();
				break;
			case R.id.title_back:
				this.finish();
				break;

			default:
				break;
		}
	}

	@Override
	protected void onReceiver(Intent intent) {
		// Same key and value check as the other recovery screens, so one broadcast closes all of
		// them.
		String type = intent.getExtras().getString("com.quavivex.client.LOGINBROADCAST_TYPE");
		if ("CLOSE".equals(type)) {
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
