package com.galvezo.shared.util;

import android.util.Log;

/**
 * Logs under one tag; d() names the method that called it.
 */
public class XLog {

    private static final String TAG = "XLog";

    public static void d() {
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        Log.d(TAG, caller.getClassName() + "." + caller.getMethodName());
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
