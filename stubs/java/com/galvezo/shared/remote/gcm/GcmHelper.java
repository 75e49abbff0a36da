// Stand-in for the GCM push registration helper: registers nothing.
package com.galvezo.shared.remote.gcm;

import android.util.Log;

public class GcmHelper {
    public static void regForGcmIfNeeded() {
        Log.i("GcmHelper", "Push registration is not available in this build.");
    }
}
