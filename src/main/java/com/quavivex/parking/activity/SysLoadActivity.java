/*
 * Acts as the start-up redirect screen. initView shows a layout and starts a background task that
 * fetches weather for the stored city and saves it through appManager. It then signs in with any
 * stored user name and password and queues a message for mHandler with a one-second delay. The
 * handler opens either the welcome screen or the main tab screen and finishes this one. Which
 * screen opens depends on isFirstEnter, which reads a flag from the "zt_pref" shared preferences.
 */
package com.quavivex.parking.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.quavivex.android.BaseActivity;
import com.quavivex.android.util.StringUtils;
import com.quavivex.parking.ParkingApplication;
import com.quavivex.parking.R;
import com.quavivex.parking.task.AppManager;
import com.quavivex.parking.task.AsyncTask;

@SuppressLint("WorldReadableFiles")
public class SysLoadActivity extends BaseActivity {
    /**
     * Created in initView before the background task starts, because that task reads it through
     * getAppManager.
     */
    private AppManager appManager;
    private static final int SWITCH_MAINACTIVITY = 1000;
    private static final int SWITCH_WELCOMEACTIVITY = 1001;

    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        // Runs on the main thread one second after initView. Each known message starts its target
        // and then calls finish, so Back from the next screen does not return here. Any other
        // message value only reaches super.
        public void handleMessage(Message msg) {
            Intent mIntent = new Intent();
            switch (msg.what) {
                case SWITCH_MAINACTIVITY:
                    mIntent = new Intent();
                    mIntent.setClass(SysLoadActivity.this, TabFragmentMainActivity.class);
                    startActivity(mIntent);
                    finish();
                    break;
                case SWITCH_WELCOMEACTIVITY:
                    mIntent = new Intent();
                    mIntent.setClass(SysLoadActivity.this, SysWelcomeActivity.class);
                    startActivity(mIntent);
                    finish();

                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void initView() {
        setContentView(R.layout.activity_redirect);
        // Must be assigned before asyncTask.start below, since run() reads it on the task thread.
        appManager = new AppManager(getApplicationContext());
        try {
            AsyncTask asyncTask = new AsyncTask() {
                @Override
                public void run() {
                    String city = getAppManager().getCity();

                    // Falls back to a fixed city name when no city is stored, so getWeather always
                    // receives a non-empty name.
                    if (StringUtils.isNullOrEmpty(city)) {
                        city = "福州";
                    }
                    String weatherInfo = ((ParkingApplication) getApplicationContext()).getOpenAgent().getWeather(city);
                    getAppManager().saveWeatherInfo(weatherInfo);
                }
            };
            asyncTask.start();

            // Signs in only when both stored values are non-empty. The null callback means the
            // result is not reported to this screen.
            if (!StringUtils.isNullOrEmpty(appManager.getLocalUserName())
                    && !StringUtils.isNullOrEmpty(appManager.getLocalUserPassword())) {
                ((ParkingApplication) getApplicationContext()).appLogin(null, appManager.getLocalUserName(), appManager.getLocalUserPassword());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The class name is only checked for null or empty; the preference key read is fixed.
        boolean mFirst = isFirstEnter(this, this.getClass().getName());
        if (mFirst) { // 首次启动，导入引导页
            // A delayed message rather than a direct start keeps this layout on screen for about
            // one second.
            mHandler.sendEmptyMessageDelayed(SWITCH_WELCOMEACTIVITY, 1000); // 延时1秒
        } else {
            mHandler.sendEmptyMessageDelayed(SWITCH_MAINACTIVITY, 1000); // 延时1秒
        }
    }

    /**
     * 判断是否为第一次
     */
    private boolean isFirstEnter(Context context, String className) {
        // A null context or an empty class name counts as not the first launch, which sends the
        // user to the main screen.
        if (context == null || className == null
                || "".equalsIgnoreCase(className))
            return false;

        // Returns true unless "welcome_activity" holds "false" in any letter case. A missing key
        // gives "" and therefore true, so the welcome screen is shown until "false" is stored.
        return !context.getSharedPreferences("zt_pref", Context.MODE_WORLD_READABLE).getString("welcome_activity", "")
                .equalsIgnoreCase("false");
    }

    public AppManager getAppManager() {
        return appManager;
    }

    public void setAppManager(AppManager appManager) {
        this.appManager = appManager;
    }


}
