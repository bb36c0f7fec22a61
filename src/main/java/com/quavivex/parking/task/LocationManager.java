/*
 * Wraps a Baidu LocationClient. start() creates the client, registers the listener and begins
 * periodic fixes with GPS and address lookup. destory() stops the client created by the most
 * recent start().
 */
package com.quavivex.parking.task;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationManager {

    private Context context;
    private LocationClient mLocClient;
    private BDLocationListener listenter;

    public LocationManager(BDLocationListener listener, Context context) {
        this.listenter = listener;
        this.context = context;
    }

    public void start() {
        mLocClient = new LocationClient(this.context);//声明LocationClient类
        if (listenter != null) {
            mLocClient.registerLocationListener(listenter);
        }
        LocationClientOption option = new LocationClientOption();

        option.setOpenGps(true);//打开gps

        // Results come in Baidu's bd09ll latitude/longitude coordinates.
        option.setCoorType("bd09ll");     //设置坐标类型

        // Requests a new fix every 3000 ms until the client is stopped.
        option.setScanSpan(3000);

        // Asks for address fields in each location result.
        option.setIsNeedAddress(true);

        mLocClient.setLocOption(option);

        mLocClient.start();
    }

    public void destory() {
        // Does nothing if start() was never called.
        if (mLocClient != null) {
            mLocClient.stop();
        }
    }

}
