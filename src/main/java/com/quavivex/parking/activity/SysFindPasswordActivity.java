/*
 * First step of password recovery. It takes an 11-character phone number, and in an AsyncTask
 * checks that an account exists for it and requests an SMS code. It then opens
 * SysFindPassword2Activity with the tel and the returned code as extras. Each failure shows a
 * toast on the UI thread and re-enables the submit button. A CLOSE broadcast, sent at the end of
 * the flow, finishes this screen.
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

public class SysFindPasswordActivity extends BaseActivity {

	private ImageButton btBack;
	
	TextView title;
	
	TextView titleRight;
	
	Button btRegister;
	
	EditText tel;

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.sys_findpassword);
		this.title = ((TextView) this.findViewById(R.id.title_center));
		this.titleRight = ((TextView) this.findViewById(R.id.title_left));
		this.btBack = (ImageButton) this.findViewById(R.id.title_back);
		this.btRegister = (Button) this.findViewById(R.id.bt_register);
		this.tel = (EditText) this.findViewById(R.id.tel);
		this.title.setText("找回密码");
		this.registerBroadcast();
	}

	@Override
	protected void setListener() {
		this.btBack.setOnClickListener(this);
		this.titleRight.setOnClickListener(this);
		this.btRegister.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		// The success path leaves the button disabled, so re-enabling it here makes it usable
		// again when the user comes back from the code screen.
		this.btRegister.setEnabled(true);
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_register:
			// Only input of exactly 11 characters starts the lookup. Any other length, for example
			// 10 characters, does nothing and shows no message.
			if(getTel().getText()!=null&&getTel().getText().length()==11) {
				this.btRegister.setEnabled(false);
				AsyncTask asyncTask = new AsyncTask() {
					public void run() {
						OpenAgentService openAgent = ((ParkingApplication) getApplicationContext()).getOpenAgent();
						// The number is read again from the field at each service call, so each
						// step uses whatever text the field holds at that moment.
						boolean isRegister = openAgent.findMemberByMobile(SysFindPasswordActivity.this.getTel().getText().toString());
						if(!isRegister) {
							SysFindPasswordActivity.this.runOnUiThread(new Runnable() {
								public void run() {
									ToastUtil.showShort(getApplicationContext(), "您输入的手机号码未注册!");
									SysFindPasswordActivity.this.btRegister.setEnabled(true);
								}
							});
						}else{
							String code = openAgent.getSmsCode(SysFindPasswordActivity.this.getTel().getText().toString());
							// Only null counts as failure. Any other value, even an empty string,
							// is passed on as the code the next screen compares against.
							if(code==null) {
								SysFindPasswordActivity.this.runOnUiThread(new Runnable() {
									public void run() {
										ToastUtil.showShort(getApplicationContext(), "验证码获取失败!");
										SysFindPasswordActivity.this.btRegister.setEnabled(true);
									}
								});
							}else {
								// activityIntent comes from BaseActivity. The tel and the code
								// travel as string extras that SysFindPassword2Activity reads back
								// by these names.
								Intent intent = activityIntent(SysFindPasswordActivity.this,SysFindPassword2Activity.class);
								intent.putExtra("tel", SysFindPasswordActivity.this.getTel().getText().toString());
								intent.putExtra("code", code);
								SysFindPasswordActivity.this.startActivity(intent);
							}
						}
					}
				};
				asyncTask.start();
			}
			break;
		case R.id.title_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onReceiver(Intent intent) {
		// Finishes only when the broadcast type is exactly "CLOSE".
		String type = intent.getExtras().getString("com.quavivex.client.LOGINBROADCAST_TYPE");
		if ("CLOSE".equals(type)) {
			finish();
		}
	}

	public ImageButton getBtBack() {
		return btBack;
	}

	public void setBtBack(ImageButton btBack) {
		this.btBack = btBack;
	}

	public TextView getTitleRight() {
		return titleRight;
	}

	public void setTitleRight(TextView titleRight) {
		this.titleRight = titleRight;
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
}
