/*
 * Handles sign-in by three routes: a user name and password typed in, a code delivered by
 * broadcast, and QQ login through the Tencent SDK. The code and QQ routes first look up a member
 * on a background task via OpenAgentService, using type 2 for a code and 3 for a QQ openid. Every
 * route ends in ParkingApplication.appLogin with the shared callBack. On success callBack closes
 * this screen and broadcasts "CLOSE", and on failure it shows a toast. initData must run before
 * the QQ button is used, because it creates mTencent and loginListener, which onClick and
 * onActivityResult rely on.
 */
package com.quavivex.parking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.quavivex.android.BaseActivity;
import com.quavivex.android.util.StringUtils;
import com.quavivex.android.util.ToastUtil;
import com.quavivex.parking.ParkingApplication;
import com.quavivex.parking.R;
import com.quavivex.parking.model.SimpleMember;
import com.quavivex.parking.service.OpenAgentService;
import com.quavivex.parking.task.AsyncTask;

import org.json.JSONObject;

public class SysLoginActivity extends BaseActivity {
    private TextView title;
    private TextView titleRight;
    private TextView btSmsLogin;
    private TextView btFindPassword;
    private TextView btLogin;
    private EditText editeUserName;
    private EditText editePassword;
    private ImageButton btBack;
    /**
     * Created in initData; used by the QQ button case and by onActivityResult.
     */
    private Tencent mTencent;
    private IUiListener loginListener;
    /**
     * Shared by every login route. obj is expected to be a Boolean. A null result only dismisses
     * the progress dialog. A non-Boolean result throws inside the try, is printed and still
     * dismisses the dialog through finally.
     */
    private AsyncTask.AsyncTaskCallBack callBack = new AsyncTask.AsyncTaskCallBack() {
        @Override
        public void callBack(Object obj) {
            if (obj != null) {
                try {
                    boolean isSuccess = (Boolean) obj;
                    if (isSuccess) {
                        // After a successful login the screen finishes and a CLOSE broadcast goes
                        // out. The tel extra is read from the user-name field, whichever route
                        // performed the login.
                        finish();
                        Bundle b = new Bundle();
                        b.putString("com.quavivex.client.LOGINBROADCAST_TYPE", "CLOSE");
                        b.putString("tel", getEditeUserName().getText().toString());
                        sendBroadcasMessage(b);
                    } else {
                        ToastUtil.showShort(SysLoginActivity.this, "手机号或密码填错了...");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    cancelDialog();
                }
            } else {
                cancelDialog();
            }
        }
    };


    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.sys_login);
        title = (TextView) findViewById(R.id.title_center);
        // The view with id title_left is used as the "register" link and opens SysRegisterActivity
        // in onClick.
        titleRight = (TextView) findViewById(R.id.title_left);
        btBack = (ImageButton) findViewById(R.id.title_back);

        btSmsLogin = (TextView) findViewById(R.id.bt_sms_login);
        btLogin = (TextView) findViewById(R.id.bt_login);
        btFindPassword = (TextView) findViewById(R.id.bt_findpassword);

        editeUserName = (EditText) findViewById(R.id.edite_tel);
        editePassword = (EditText) findViewById(R.id.edite_pwd);


        title.setText("登录");
        titleRight.setText("注册");
        // Registers the receiver so onReceiver gets code and CLOSE broadcasts while this screen
        // exists.
        registerBroadcast();
    }

    @Override
    protected void setListener() {
        btBack.setOnClickListener(this);
        titleRight.setOnClickListener(this);
        btSmsLogin.setOnClickListener(this);
        btFindPassword.setOnClickListener(this);
        btLogin.setOnClickListener(this);
        findViewById(R.id.bt_QQ_Login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.title_left:
                startActivity(SysRegisterActivity.class);
                break;
            case R.id.bt_login:
                // Logs in only when both fields are non-empty; otherwise the tap does nothing and
                // shows no message.
                if (StringUtils.isNullOrEmpty(getEditeUserName().getText().toString()) == false
                        && StringUtils.isNullOrEmpty(getEditePassword().getText().toString()) == false) {
                    showDialog("正在登录...");
                    ((ParkingApplication) getApplicationContext()).appLogin(callBack, getEditeUserName().getText().toString(), getEditePassword().getText().toString());
                }
                break;
            case R.id.bt_sms_login:
                startActivity(SysSmsLoginActivity.class);
                break;
            case R.id.bt_findpassword:
                startActivity(SysFindPasswordActivity.class);
                break;
            case R.id.bt_QQ_Login:
                showDialog("正在登录QQ...");
                // Starts the SDK login only when there is no valid session. The result comes back
                // through onActivityResult to loginListener.
                if (mTencent.isSessionValid() == false) {
                    mTencent.login(this, "all", loginListener);
                }
                break;
            default:
                break;
        }
    }

    public TextView getBtSmsLogin() {
        return btSmsLogin;
    }

    public void setBtSmsLogin(TextView btSmsLogin) {
        this.btSmsLogin = btSmsLogin;
    }

    public TextView getBtFindPassword() {
        return btFindPassword;
    }

    public void setBtFindPassword(TextView btFindPassword) {
        this.btFindPassword = btFindPassword;
    }

    public TextView getBtLogin() {
        return btLogin;
    }

    public void setBtLogin(TextView btLogin) {
        this.btLogin = btLogin;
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

    public EditText getEditeUserName() {
        return editeUserName;
    }

    public void setEditeUserName(EditText editeUserName) {
        this.editeUserName = editeUserName;
    }

    public EditText getEditePassword() {
        return editePassword;
    }

    public void setEditePassword(EditText editePassword) {
        this.editePassword = editePassword;
    }

    @Override
    protected void onReceiver(Intent intent) {
        super.onReceiver(intent);
        // Assumes the intent carries extras; the type extra decides which branch below runs.
        String type = intent.getExtras().getString("com.quavivex.client.LOGINBROADCAST_TYPE");
        // A broadcast typed with this class's full name carries a "code" extra. A null code only
        // dismisses the dialog.
        if ("com.quavivex.client.parking.activity.SysLoginActivity".equals(type)) {
            final String code = intent.getExtras().getString("code");
            if (code == null) {
                cancelDialog();
            } else {
                AsyncTask asyncTask = new AsyncTask() {
                    @Override
                    public void run() {
                        OpenAgentService openAgent = ((ParkingApplication) getApplicationContext()).getOpenAgent();
                        // Runs on the task thread and looks the member up by the code with type 2.
                        // A null result is reported as a network error, with the toast posted to
                        // the UI thread.
                        SimpleMember sM = openAgent.findSimpleMemberByMobilePWD(code, 2);
                        if (sM == null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showShort(SysLoginActivity.this, "网络错误！");
                                }
                            });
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
            }
        }
        // CLOSE broadcasts, including the one callBack sends after a successful login, also finish
        // this screen.
        if ("CLOSE".equals(type)) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 10100 is handled. Its data reaches loginListener only when the result
        // code is 10101, and super is called only inside this branch.
        if (requestCode == 10100) {
            if (resultCode == 10101) {
                Tencent.handleResultData(data, loginListener);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void initData() {
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        loginListener = new IUiListener() {
            @Override
            public void onError(UiError arg0) {
                // An SDK error only dismisses the dialog and shows no message.
                cancelDialog();
            }

            @Override
            public void onComplete(Object value) {
                cancelDialog();
                if (value != null) {
                    try {
                        JSONObject jo = (JSONObject) value;
                        // ret 0 means the SDK login succeeded. Any other value is ignored
                        // silently, and the dialog has already been dismissed above.
                        int ret = jo.getInt("ret");
                        System.out.println("json=" + jo);
                        if (ret == 0) {
                            final String openID = jo.getString("openid");
                            String accessToken = jo.getString("access_token");
                            String expires = jo.getString("expires_in");
                            // Stores the openid and token on mTencent before the background
                            // lookup.
                            mTencent.setOpenId(openID);
                            mTencent.setAccessToken(accessToken, expires);

                            AsyncTask asyncTask = new AsyncTask() {
                                @Override
                                public void run() {
                                    OpenAgentService openAgent = ((ParkingApplication) getApplicationContext()).getOpenAgent();
                                    // Looks the member up by openid with type 3. When none is
                                    // found, the register screen opens on the UI thread instead of
                                    // a login.
                                    SimpleMember sM = openAgent.findSimpleMemberByMobilePWD(openID, 3);

                                    if (sM == null) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                startActivity(SysRegisterActivity.class);
                                            }
                                        });
                                    } else {
                                        String userName = sM.getName();
                                        String password = sM.getPassword();
                                        ((ParkingApplication) getApplicationContext()).appLogin(callBack, userName, password);
                                        cancelDialog();
                                    }
                                }
                            };
                            asyncTask.start();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onCancel() {
                // Cancelling the QQ login dismisses the dialog and tells the user it was
                // cancelled.
                cancelDialog();
                ToastUtil.showShort(SysLoginActivity.this, " 取消QQ登录！");
            }
        };
    }

}
