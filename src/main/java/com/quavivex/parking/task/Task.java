/*
 * Base type whose start() and doWork() hooks do nothing until a subclass overrides them.
 */
package com.quavivex.parking.task;

public abstract class Task {

    protected void start() {
    }

    //需要执行的任务
    protected void doWork() {

    }

}
