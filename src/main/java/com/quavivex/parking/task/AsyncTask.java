/*
 * Runs the body of a subclass's run() on a new background thread when start() is called; the base
 * run() does nothing.
 */
package com.quavivex.parking.task;

public class AsyncTask extends Task implements Runnable {

    private Thread thread;

    public AsyncTask() {
        // Each instance owns one Thread, so a second start() makes Thread.start throw
        // IllegalThreadStateException.
        thread = new Thread(this);
    }

    @Override
    public void start() {
        if (thread != null) {
            thread.start();
        }
    }

    @Override
    public void run() {
    }

    public interface AsyncTaskCallBack {

        void callBack(Object result);
    }
}
