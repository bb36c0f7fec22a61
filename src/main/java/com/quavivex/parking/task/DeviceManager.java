/*
 * Opens doors and parking barriers through OpenAgentServiceImpl without blocking the caller. Each
 * request starts an AsyncTask whose run() calls the service and reports the boolean result through
 * DeviceCallBack: "1" on success, "-1" on failure. The callback runs on that background thread, so
 * any UI work inside it must be posted to the main thread.
 */
package com.quavivex.parking.task;

import android.content.Context;

import com.quavivex.parking.service.OpenAgentServiceImpl;

public class DeviceManager {

    private Context mContext;
    //门禁服务类
    private OpenAgentServiceImpl openAgent = new OpenAgentServiceImpl();

    public DeviceManager(Context context) {
        this.mContext = context;
        // The service receives the Context only here; a later setContext changes this field but
        // not the agent's Context.
        openAgent.setContext(mContext);
    }

    //通过钥匙开门
    public void onKeyOpen(final DeviceCallBack callBack, final String communityUuid, final String doorUuid, final int direction) {
        AsyncTask asyncTask = new AsyncTask() {
            @Override
            public void run() {
                // The service's boolean result alone picks the callback. With a null callback the
                // request still runs, but nothing is reported.
                if (openAgent.openDoor(communityUuid, doorUuid, direction)) {
                    if (callBack != null) {
                        callBack.notifySuccess("1");
                    }
                } else {
                    if (callBack != null) {
                        callBack.notifyFail("-1");
                    }
                }
            }
        };
        asyncTask.start();
    }

    //开启停车道闸
    public void openParkDoor(final DeviceCallBack callBack, final String communityUuid, final String doorUuid) {
        AsyncTask asyncTask = new AsyncTask() {
            @Override
            public void run() {
                if (openAgent.openParkDoor(communityUuid, doorUuid)) {
                    if (callBack != null) {
                        callBack.notifySuccess("1");
                    }
                } else {
                    if (callBack != null) {
                        callBack.notifyFail("-1");
                    }
                }
            }
        };
        asyncTask.start();
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public interface DeviceCallBack {

        void notifySuccess(Object result);

        void notifyFail(Object result);
    }
}
