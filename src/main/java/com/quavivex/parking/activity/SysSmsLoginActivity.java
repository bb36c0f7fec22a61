/*
 * First step of SMS registration. The user types a phone number, and a tap asks the open agent
 * service for an SMS code for it. The activity then starts SysSmsLogin2Activity with the number
 * and the returned code as extras. The register button is disabled on tap and enabled again in
 * onResume, so each visit to this screen sends one request. A CLOSE type received in onReceiver
 * finishes this screen; this is the type the second step sends after a successful login.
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
import com.quavivex.parking.task.AsyncTask;

/**
 * 使用手机短信注册的界面。
 * 
 */
public class SysSmsLoginActivity extends BaseActivity {

	TextView title;
	TextView titleRight;
	private ImageButton btBack;
	private Button btRegister;
	private EditText tel;

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.sys_smslogin);
		title = (TextView) findViewById(R.id.title_center);
		titleRight = (TextView) findViewById(R.id.title_left);
		btBack = (ImageButton) this.findViewById(R.id.title_back);
		btRegister = (Button) this.findViewById(R.id.bt_register);
		tel = (EditText) this.findViewById(R.id.tel);
		title.setText("注册");
		titleRight.setText("登录");

		registerBroadcast();

	}

	@Override
	protected void setListener() {
		btBack.setOnClickListener(this);
		titleRight.setOnClickListener(this);
		btRegister.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		// Enabled again here because the click handler disables it and nothing else turns it back
		// on, for example when the user returns from the code screen.
		btRegister.setEnabled(true);
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.title_back:
			finish();
			break;
		case R.id.bt_register:
			btRegister.setEnabled(false);
			final AsyncTask asyncTask = new AsyncTask() {

				@Override
				public void run() {
					String code = ((ParkingApplication) getApplicationContext()).getOpenAgent()
							.getSmsCode(tel.getText().toString());
					Class<?> cls = SysSmsLogin2Activity.class;// 继续进入输入页面
					Intent intent = activityIntent(SysSmsLoginActivity.this, cls);// 跳转到验证界面
					intent.putExtra("tel", tel.getText().toString());// 传入手机号码和验证码
					intent.putExtra("code", code);// 传入手机号码和验证码
					startActivity(intent);
				}
			};
			asyncTask.start();

			break;
		}
	}

	public Button getBtRegister() {
		return btRegister;
	}

	public void setBtRegister(Button btRegister) {
		this.btRegister = btRegister;
	}

	public EditText getTel() {
		return tel;
	}

	public void setTel(EditText tel) {
		this.tel = tel;
	}

	@Override
	protected void onReceiver(Intent intent) {
		super.onReceiver(intent);
		String type = intent.getExtras().getString("com.quavivex.client.LOGINBROADCAST_TYPE");
		if ("CLOSE".equals(type)) {
			finish();
		}
	}

}
