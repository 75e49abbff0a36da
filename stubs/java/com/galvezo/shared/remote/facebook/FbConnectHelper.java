// Stand-in for the Facebook sign-in helper: no real sign-in, only a stored flag.
package com.galvezo.shared.remote.facebook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.galvezo.legacy.library.fanatixlib.R;
import com.galvezo.legacy.library.util.SharedPreferencesUtil;

import de.greenrobot.event.EventBus;

public class FbConnectHelper {
    private static final String KEY = "com.galvezo.shared.remote.facebook.FB_CONNECTED";

    public interface FacebookHelperHost {
        FbConnectHelper getFbConnectHelper();
    }

    public static class EventFacebookConnected {
    }

    private final Activity mActivity;

    public FbConnectHelper(Activity activity) {
        mActivity = activity;
    }

    public static boolean hasUserAssociatedFbAccount() {
        return SharedPreferencesUtil.getPreferences().getBoolean(KEY, false);
    }

    public void showAssociateFacebookDialog(int messageId) {
        new AlertDialog.Builder(mActivity)
                .setMessage(messageId)
                .setPositiveButton(R.string.facebook_connect, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // apply updates the in-memory preferences at once, so a subscriber to the
                        // posted event already reads true from hasUserAssociatedFbAccount.
                        SharedPreferencesUtil.getPreferences().edit().putBoolean(KEY, true).apply();
                        EventBus.getDefault().post(new EventFacebookConnected());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
