/*
 * Background runner for one web API call: execute hands getResponse to a shared thread pool and
 * posts the result back through a main-looper Handler. Listeners registered before that post runs
 * are each told, in registration order, with this task's id.
 */
package com.galvezo.legacy.library.webapi;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs getResponse off the main thread, then hands its result, null included, to every
 * registered listener on the main thread.
 */
public abstract class WebApiResponseTask<T> {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final AtomicInteger sNextTaskId = new AtomicInteger();

    private final List<WebApiResponseTaskListener<T>> listeners = new ArrayList<>();
    /**
     * Ids come from a process-wide counter, so the first task gets 1 and each later instance the
     * next number.
     */
    private final Integer taskId = sNextTaskId.incrementAndGet();

    public abstract T getResponse();

    public void registerListener(WebApiResponseTaskListener<T> listener) {
        listeners.add(listener);
    }

    public void execute() {
        // Bound to the main looper, not the calling thread's, so execute may be called from any
        // thread and listeners still run on the main thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final T response = getResponse();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (WebApiResponseTaskListener<T> listener : listeners) {
                            listener.onLoadComplete(taskId, response);
                        }
                    }
                });
            }
        });
    }
}
