/*
 * Second step of password recovery. It shows the phone number from the launching intent and checks
 * the code the user types against the "code" extra that SysFindPasswordActivity supplied. A match
 * opens SysFindPassword3Activity with the same tel. A wrong length or a mismatch shows a toast and
 * keeps the user here. registerBroadcast in initView lets onReceiver finish this screen when the
 * CLOSE message arrives, which SysFindPassword3Activity sends after a successful change.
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

public class SysFindPassword2Activity extends BaseActivity {

	private ImageButton btBack;
	
	TextView title;
	
	TextView titleMessage;
	
	TextView titleRight;
	
	Button btRegister;
	
	EditText txtCode;

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.sys_findpassword2);
		this.title = ((TextView) this.findViewById(R.id.title_center));
		// The view with id title_left is stored as titleRight and gets a click listener, but
		// onClick has no case for its id, so taps fall to default.
		this.titleRight = ((TextView) this.findViewById(R.id.title_left));
		this.titleMessage = ((TextView) this.findViewById(R.id.title_msg));
		this.btBack = (ImageButton) this.findViewById(R.id.title_back);
		this.btRegister = (Button) this.findViewById(R.id.bt_register);
		this.txtCode = (EditText) this.findViewById(R.id.tel);
		this.title.setText("输入验证码");
		Bundle bundle =this.getIntent().getExtras();
		// Defaults to an empty string so the message can still be formatted when the intent
		// carries no extras.
		String tel = "";
		if(bundle!=null) {
			tel = bundle.getString("tel");
		}
		this.titleMessage.setText(String.format("已发送验证码短信至%s，请稍后", tel));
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
			// The length check comes first: any input that is not exactly 6 characters gets the
			// input-error toast without being compared. For example, "12345" stops here and
			// "123456" goes on to the comparison.
			if(getTxtCode().getText()!=null&&getTxtCode().getText().length()==6) {
				Bundle bundle = this.getIntent().getExtras();
				String code = bundle.getString("code");
				String tel = bundle.getString("tel");
				// Exact string equality with the code delivered by the previous screen. No server
				// check happens at this step.
				if(this.getTxtCode().getText().toString().equals(code)) {
					Intent intent = this.activityIntent(this,SysFindPassword3Activity.class);
					intent.putExtra("tel",tel);
					// This screen stays open under the next one and closes only on the CLOSE
					// broadcast or the back button.
					super.startActivity(intent);
				}else{
					ToastUtil.showShort(this.getApplicationContext(), "短信验证码错误！");
				}
			}else{
				ToastUtil.showShort(this.getApplicationContext(), "短信验证码输入错误！");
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
		// Reads the same key that SysFindPassword3Activity uses when it broadcasts. Any value
		// other than "CLOSE" leaves the screen open.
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

	public EditText getTxtCode() {
		return txtCode;
	}

	public void setTxtCode(EditText txtCode) {
		this.txtCode = txtCode;
	}

	public TextView getTitleMessage() {
		return titleMessage;
	}

	public void setTitleMessage(TextView titleMessage) {
		this.titleMessage = titleMessage;
	}
}
