/*
 * Second step of registration. It shows the phone number passed in the intent extras, accepts a
 * six-character SMS code, and compares it with the "code" extra in the same intent. On a match it
 * opens SysRegister3Activity with the phone number. It registers for broadcasts so that a CLOSE
 * message finishes it.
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

public class SysRegister2Activity extends BaseActivity {
    TextView title;
    TextView titleRight;
    TextView titleMessage;
    private ImageButton btBack;
    Button btRegister;

    EditText txtCode;


    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.sys_register2);
        title = (TextView) findViewById(R.id.title_center);
        titleRight = (TextView) findViewById(R.id.title_left);
        titleMessage = (TextView) findViewById(R.id.title_msg);
        btBack = (ImageButton) findViewById(R.id.title_back);
        btRegister = (Button) findViewById(R.id.bt_register);
        txtCode = (EditText) findViewById(R.id.txt_code);
        title.setText("输入验证码");
        Bundle b = this.getIntent().getExtras();
        // Stays "" only when there are no extras. If extras exist without "tel", getString returns
        // null and the message shows "null".
        String tel = "";
        if (b != null) {
           tel = b.getString("tel");
        }

        titleMessage.setText(String.format("已发送验证码短信至%s，请稍后", tel));

        // Needed so the CLOSE broadcast reaches onReceiver and closes this step.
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
                // Only an input of exactly six characters is checked further; for example, "12345"
                // shows the error toast and stops here.
                if(txtCode.getText() == null || txtCode.getText().length() != 6){
                    ToastUtil.showShort(getApplicationContext(),"短信验证码错误.");
                    break;
                }
                // Assumes the extras are present and that they hold the expected code and phone
                // number.
                Bundle b = this.getIntent().getExtras();
                String code = b.getString("code");
                String tel = b.getString("tel");
                // A code that does not match does nothing, and no message is shown.
                if(txtCode.getText().toString().equals(code)){
                    Intent it = activityIntent(this,SysRegister3Activity.class);
                    it.putExtra("tel",tel);
                    // This screen stays open behind the next step and finishes only when a CLOSE
                    // broadcast arrives.
                    super.startActivity(it);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onReceiver(Intent intent) {
        // Handles only CLOSE. super.onReceiver is not called here, unlike in the login screen.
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
