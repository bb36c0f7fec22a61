/*
 * Shows the user's message pages in a ZtWebView. initView binds the view to this activity and
 * registers its JavaScript interface. It then loads the remote page when networkState reports a
 * connection, or a bundled offline page otherwise. The Back key steps through the web history
 * before it closes the screen.
 */
package com.quavivex.parking.activity;

import android.view.KeyEvent;

import com.quavivex.android.BaseActivity;
import com.quavivex.parking.R;
import com.quavivex.parking.view.ZtWebView;

public class SysMessageActivity extends BaseActivity {
    private ZtWebView ztWebView;
    private final String PAGE_URL = "http://wap.citypark.example/app/usercenter/myletter/myLetter.do";

    public ZtWebView getZtWebView() {
        return ztWebView;
    }

    public void setZtWebView(ZtWebView ztWebView) {
        this.ztWebView = ztWebView;
    }


    @Override
    protected void setListener() {
        super.setListener();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_system_message);

        ztWebView = (ZtWebView) findViewById(R.id.systemMessageWebView);
        ztWebView.setActivity(this);
        ztWebView.registerJavaScriptInterface();
        // With no connection the local asset page is shown instead, so the view is never left
        // blank.
        if (networkState()) {
            getZtWebView().loadUrl(PAGE_URL);
        } else {
            getZtWebView().loadUrl("file:///android_asset/network.html");
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed while the web view has history; only at the first page does the default
        // handling close the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && ztWebView.canGoBack()) {
            ztWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
