/*
 * First step of sign-up: it takes an 11-character phone number and asks the application's shared
 * OpenAgentService whether that number is already registered. If it is not, it requests an SMS
 * code for it. Both service calls run on a background AsyncTask thread. A number that is already
 * registered, or a null code, produces a toast and re-enables the register button on the UI
 * thread. A received code opens SysRegister2Activity with the "tel" and "code" extras. The screen
 * also finishes when the CLOSE login broadcast arrives.
 */
package com.quavivex.parking.activity;

import android.content.Intent;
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

public class SysRegisterActivity extends BaseActivity {
	private ImageButton btBack;
	Button btRegister;
	TextView title;
	TextView titleRight;
	EditText tel;

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.sys_register);
		title = (TextView) findViewById(R.id.title_center);
		titleRight = (TextView) findViewById(R.id.title_left);
		btBack = (ImageButton) findViewById(R.id.title_back);
		btRegister = (Button) findViewById(R.id.bt_register);
		tel = (EditText) findViewById(R.id.tel);
		title.setText("注册");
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
		// Re-enables the button when the user returns, because the path that opens the next step
		// leaves it disabled.
		btRegister.setEnabled(true);
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.bt_register:
			// Only the length is checked: 11 characters passes, while 10 or 12 characters do
			// nothing at all and show no message.
			if (getTel().getText() != null && getTel().getText().length() == 11) {
				btRegister.setEnabled(false);
				AsyncTask asyncTask = new AsyncTask() {
					public void run() {
						// Unlike the password step, this uses the application's single service
						// instance rather than creating a new one.
						ParkingApplication application = (ParkingApplication) getApplicationContext();
						OpenAgentService openAgent = application.getOpenAgent();
						boolean ret = openAgent.findMemberByMobile(getTel().getText().toString());
						if (ret) {
							// 电话号码已存在
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ToastUtil.showShort(getApplicationContext(), "您输入的手机号码已被注册!");
									btRegister.setEnabled(true);

								}
							});

						} else {
							// Reached only for a number that is not yet registered; a null return
							// means no code was obtained.
							String code = openAgent
									.getSmsCode(getTel().getText().toString());
							if(code != null) {
								// startActivity is called from the worker thread and this screen
								// is not finished, so onResume restores the button when the user
								// comes back.
								Intent intent = activityIntent(SysRegisterActivity.this,
										SysRegister2Activity.class);
								intent.putExtra("tel", getTel().getText().toString());
								intent.putExtra("code", code);
								startActivity(intent);
							} else {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										ToastUtil.showShort(getApplicationContext(), "验证码获取失败!");
										btRegister.setEnabled(true);
									}
								});
							}
						}
					};
				};
				asyncTask.start();
			}
		default:
			break;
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

	public EditText getTel() {
		return tel;
	}

	public void setTel(EditText tel) {
		this.tel = tel;
	}
    /**
     * Finishes when the shared login broadcast carries CLOSE, which the password step sends after
     * it succeeds.
     */
    protected void onReceiver(Intent intent){
    	String s = intent.getExtras().getString("com.quavivex.client.LOGINBROADCAST_TYPE");
		if("CLOSE".equals(s)){
			finish();
		}
    }
}
