/*
 * Runs doWork() every ten seconds, each time on a new background thread, by re-posting a Runnable
 * through a Handler until stop() removes it.
 */
package com.quavivex.parking.task;

import android.os.Handler;

public class ThreadTask extends Task {

    private int times = 1000 * 10;
    /**
     * The Handler binds to the Looper of the thread that builds this object, so construction must
     * happen on a thread with a Looper, such as the main thread.
     */
    private Handler handler = new Handler();
    //创建runnable对象
    private Runnable runnable = new Runnable() {
        public void run() {
            //处理每回需要执行的内容
            new Thread(new Runnable() {
                @Override
                public void run() {
                    doWork();
                }
            }).start();
            // The Runnable re-posts itself right after spawning the worker, so runs keep their
            // ten-second rhythm even if the previous doWork has not finished.
            handler.postDelayed(this, times);//每十秒执行一次runnable.
        }
    };

    @Override
    public void start() {
        // The first run comes ten seconds after start(), not at once.
        handler.postDelayed(runnable, times);//每十秒执行一次runnable.
    }

    //停止每十秒的执行，界面关闭时调用
    public void stop() {
        handler.removeCallbacks(runnable);
    }
}
