package com.galvezo.legacy.library.webapi;

/**
 * Told on the main thread when a WebApiResponseTask has its result, which may be null.
 */
public interface WebApiResponseTaskListener<T> {
    void onLoadComplete(Integer taskId, T response);
}
