/*
 * Stores login, location, weather, welcome, user, community and Bluetooth settings as entries in
 * one private SharedPreferences file named "zt_pref". Each getter and setter opens that file again
 * through getContext(), so a Context passed to setContext is used by every later call. Setters
 * write with commit(), which saves synchronously on the calling thread. isInBluetooth builds on
 * getBluetoothTime and reads the stored text as epoch milliseconds.
 */
package com.quavivex.parking.task;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavivex.android.util.StringUtils;

public class AppManager {

    /**
     * Every method calls getSharedPreferences on this Context, so it must be non-null before any
     * getter or setter runs.
     */
    private Context context;

    public AppManager(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    //保存上次的定位城市
    public void saveCity(String city) {
        // Every method uses the same file name and MODE_PRIVATE; a different name in one place
        // would split its reads from its writes.
        SharedPreferences settings = getContext().getSharedPreferences("zt_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("city", city);
        editor.commit();
    }

    public void setLogin(boolean login) {
        SharedPreferences settings = getContext().getSharedPreferences("zt_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("is_login", login);
        editor.commit();
    }

    public boolean isLogin() {
        SharedPreferences mSharedPreferences =
                getContext().
                        getSharedPreferences("zt_pref", Context.MODE_PRIVATE);
        // A missing key reads as false, so a fresh install counts as logged out.
        boolean mResultStr = mSharedPreferences.getBoolean("is_login", false);
        return mResultStr;
    }

    //获取上次定位城市
    public String getCity() {
        SharedPreferences mSharedPreferences =
                getContext().
                        getSharedPreferences("zt_pref", Context.MODE_PRIVATE);
        // A missing key reads as an empty string, not null.
        String mResultStr = mSharedPreferences.getString("city", "");
        return mResultStr;
    }

    //保存天气情况
    public void saveWeatherInfo(String weatherinfo) {
        SharedPreferences settings = getContext().getSharedPreferences("zt_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("weather_info", weatherinfo);
        editor.commit();
    }

    //获取天气情况
    public String getWeatherInfo() {
        SharedPreferences mSharedPreferences =
                getContext().
                        getSharedPreferences("zt_pref", Context.MODE_PRIVATE);
        String mResultStr = mSharedPreferences.getString("weather_info", "");
        return mResultStr;
    }

    // 获取欢迎信息存储
    public String getWelcomePreferences() {
        SharedPreferences settings = getContext().getSharedPreferences("zt_pref", Context.MODE_PRIVATE);
        String value = settings.getString("welcome_activity", "");
        return value;
    }

    // 保存欢迎信息存储
    public void saveWelcomPreferences(String value) {
        SharedPreferences settings = getContext().getSharedPreferences("zt_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("welcome_activity", value);
        editor.commit();
    }

    //获取用户名
    public String getLocalUserName() {
        SharedPreferences settings = getContext().getSharedPreferences("zt_pref", Context.MODE_PRIVATE);
        String value = settings.getString("user_name", "");
        return value;
    }

    //保存用户名
    public void saveLocalUserName(String value) {
        SharedPreferences settings = getContext().getSharedPreferences("zt_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("user_name", value);
        editor.commit();
    }

    //获取密码
    public String getLocalUserPassword() {
        SharedPreferences settings = getContext().getSharedPreferences("zt_pref", Context.MODE_PRIVATE);
        String value = settings.getString("user_password", "");
        return value;
    }

    //保存密码
    public void saveLocalUserPassword(String value) {
        SharedPreferences settings = getContext().getSharedPreferences("zt_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("user_password", value);
        editor.commit();
    }

    //获取社区uuid
    public String getCommunityUuid() {
        SharedPreferences settings = getContext().getSharedPreferences("zt_pref", Context.MODE_PRIVATE);
        // The key is spelled "commnutiy_uuid" here and in saveCommunityUuid, and both spellings
        // must stay identical.
        String value = settings.getString("commnutiy_uuid", "");
        return value;
    }

    //保存社区uuid
    public void saveCommunityUuid(String value) {
        SharedPreferences settings = getContext().getSharedPreferences("zt_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("commnutiy_uuid", value);
        editor.commit();
    }

    //获取社区名称
    public String getCommunityName() {
        SharedPreferences settings = getContext().getSharedPreferences("zt_pref", Context.MODE_PRIVATE);
        // Unlike the other string getters, this one defaults to null, so callers must handle a
        // null name when none was saved.
        String value = settings.getString("commnutiy_name", null);
        return value;
    }

    //保存社区名称
    public void saveCommunityName(String value) {
        SharedPreferences settings = getContext().getSharedPreferences("zt_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("commnutiy_name", value);
        editor.commit();
    }

    //获取蓝牙时间
    public String getBluetoothTime() {
        SharedPreferences settings = getContext().getSharedPreferences("zt_pref", Context.MODE_PRIVATE);
        // The value is kept as text; isInBluetooth parses it with Long.valueOf, so the saved
        // string has to be a decimal millisecond timestamp.
        String value = settings.getString("BLUETOOTH_TIME", "");
        return value;
    }

    //保存蓝牙时间
    public void saveBluetoothTime(String value) {
        SharedPreferences settings = getContext().getSharedPreferences("zt_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("BLUETOOTH_TIME", value);
        editor.commit();
    }

    //距离保存的蓝牙时间不足20秒
    public boolean isInBluetooth() {
        // Returns true only when a timestamp was saved less than 20 seconds ago. Example: saved
        // 1000000, now 1015000 gives 15000 < 20000, so true; now 1020000 gives 20000, so false.
        String bluetoothTime = this.getBluetoothTime();
        // A timestamp that was never saved reads as "", which counts as outside the window.
        if (StringUtils.isNullOrEmpty(bluetoothTime)) {
            return false;
        } else {
            long currentTimes = System.currentTimeMillis();
            // Long.valueOf throws NumberFormatException if the stored text is not a decimal long.
            long lBluetoothTime = Long.valueOf(bluetoothTime);
            // A saved time later than now makes the difference negative, which is also under 20000
            // and returns true.
            if (currentTimes - lBluetoothTime < 20 * 1000) {
                return true;
            }
        }
        return false;
    }

    //是否打开蓝牙
    public boolean isOpenBluetooth() {
        SharedPreferences mSharedPreferences =
                getContext().
                        getSharedPreferences("zt_pref", Context.MODE_PRIVATE);
        // Defaults to false, so Bluetooth counts as off until setOpenBluetooth(true) is saved.
        boolean mResultStr = mSharedPreferences.getBoolean("BLUETOOTH_OPEN", false);
        return mResultStr;
    }

    //设置蓝牙状态
    public void setOpenBluetooth(boolean flag) {
        SharedPreferences settings = getContext().getSharedPreferences("zt_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("BLUETOOTH_OPEN", flag);
        editor.commit();
    }
}
