/*
 * When run, submits a SubmitWorker for the stored task, request and timeout to the shared
 * ExecutorPool executor and saves the returned Future in the scheduled task. Any exception from
 * submit is ignored and leaves mFuture as it was.
 */
package com.milavex.sdk.core;

class FutureSubmitTask implements Runnable {
    final TaskHelper task;
    final TaskExecutor.ScheduledTask future;
    final ObjectHolder2 request;
    final long timeout;

    FutureSubmitTask(TaskHelper taskHelper, TaskExecutor.ScheduledTask scheduledTask, ObjectHolder2 objectHolder2, long timeout) {
        this.task = taskHelper;
        this.future = scheduledTask;
        this.request = objectHolder2;
        this.timeout = timeout;
    }

    @Override
    public void run() {
        try {
            future.mFuture = ExecutorPool.executor.submit(new SubmitWorker(this.task, this.request, this.timeout));
        } catch (Exception unused) {
        }
    }
}
