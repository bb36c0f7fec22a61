/*
 * Second step of SMS login. It shows the phone number passed in the launching intent and compares
 * the six-character code the user types with the code the previous screen put in that same intent.
 * On a match it looks up the member for that number and logs in with the stored name and password.
 * The login result arrives in callBack, which on success finishes this screen and passes a CLOSE
 * type and the number to sendBroadcasMessage. onReceiver finishes the screen whenever it gets the
 * CLOSE type.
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
import com.quavivex.parking.model.SimpleMember;
import com.quavivex.parking.service.OpenAgentService;
import com.quavivex.parking.task.AsyncTask;

/**
 * 手机短信验证登陆
 * 
 */
public class SysSmsLogin2Activity extends BaseActivity {

	TextView title;
	TextView titleRight;
	TextView titleMessage;
	private ImageButton btBack;
	Button btRegister;
	EditText txtCode;

	/**
	 * Phone number from the "tel" extra. It stays empty if the intent carries no extras, and it is
	 * the number put in the CLOSE bundle after a successful login.
	 */
	private String tel = "";

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.sys_register2);
		title = (TextView) findViewById(R.id.title_center);
		titleRight = (TextView) findViewById(R.id.title_left);
		titleMessage = (TextView) findViewById(R.id.title_msg);
		btBack = (ImageButton) this.findViewById(R.id.title_back);
		btRegister = (Button) this.findViewById(R.id.bt_register);
		txtCode = (EditText) this.findViewById(R.id.txt_code);
		title.setText("输入验证码");
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			tel = extras.getString("tel");
		}
		titleMessage.setText(String.format("已发送验证码短信至%s，请稍后", tel));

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
			boolean eq = false;
			// Only input of exactly six characters is compared with the expected code. For
			// example, "12345" goes straight to the "短信验证码错误." toast, while six wrong digits get
			// the "短信验证码错误！" toast instead.
			if (txtCode.getText() != null && txtCode.getText().length() == 6) {
				// 获取到传递过来的验证码和手机号码
				Bundle extras = this.getIntent().getExtras();
				// The expected code and number are read again from the launching intent's extras
				// on every click. This local tel hides the field of the same name.
				final String code = extras.getString("code");
				final String tel = extras.getString("tel");
				eq = txtCode.getText().toString().equals(code);
				// 如果相同，则直接登陆
				if (eq) {
					// 先登陆
					this.showDialog("正在登录...");
					final AsyncTask asyncTask = new AsyncTask() {

						@Override
						public void run() {
							OpenAgentService openAgent = ((ParkingApplication) getApplicationContext()).getOpenAgent();
							// A null member is reported as a network error and the dialog is
							// closed. Otherwise the member's name and password go to appLogin,
							// which reports its result through callBack.
							SimpleMember sM = openAgent.findSimpleMemberByMobilePWD(tel, 1);
							if (sM == null) {
								ToastUtil.showShort(SysSmsLogin2Activity.this, "网络错误！");
								cancelDialog();
							} else {
								String userName = sM.getName();
								String password = sM.getPassword();
								((ParkingApplication) getApplicationContext()).appLogin(callBack, userName, password);
								cancelDialog();
							}
						}
					};
					asyncTask.start();
				} else {
					ToastUtil.showShort(this, "短信验证码错误！");
				}
			} else {
				ToastUtil.showShort(getApplicationContext(), "短信验证码错误.");
			}
			break;
		}
	}

	private AsyncTask.AsyncTaskCallBack callBack = new AsyncTask.AsyncTaskCallBack() {

		// 返回登陆结果
		@Override
		public void callBack(Object object) {
			try {
				if (object != null) {
					// A non-null result must be a Boolean; any other type throws a cast exception
					// that is caught and printed. A null result does nothing. Every path closes
					// the dialog in finally.
					boolean result = (Boolean) object;
					if (result) {
						// The screen finishes before the CLOSE bundle is sent, so the message is
						// for other screens that check for that type, such as SysSmsLoginActivity.
						finish();
						Bundle bundle = new Bundle();
						bundle.putString("com.quavivex.client.LOGINBROADCAST_TYPE", "CLOSE");
						bundle.putString("tel", tel);
						sendBroadcasMessage(bundle);
					} else {
						ToastUtil.showShort(SysSmsLogin2Activity.this, "手机号或密码填错了...");
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				cancelDialog();
			}
		}
	};

	@Override
	protected void onReceiver(Intent intent) {
		// Only the CLOSE type finishes the screen; any other value is ignored.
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

	public TextView getTitleMessage() {
		return titleMessage;
	}

	public void setTitleMessage(TextView titleMessage) {
		this.titleMessage = titleMessage;
	}

}
