package com.galvezo.shared.util;

import android.text.TextUtils;

/**
 * Decides when an interstitial ad may be shown: at every frequency-th request that names both ad
 * ids, and no more than limit times in the app's run.
 */
public class AdMarvelAdUtil {

    private static final AdMarvelAdUtil sInstance = new AdMarvelAdUtil();

    private int mRequests;
    private int mShown;

    public static AdMarvelAdUtil getsInstance() {
        return sInstance;
    }

    public synchronized boolean canShowInterstitialAd(String siteId, String partnerId, int frequency, int limit) {
        if (TextUtils.isEmpty(siteId) || TextUtils.isEmpty(partnerId) || frequency <= 0) {
            return false;
        }
        mRequests++;
        if (mRequests % frequency != 0 || mShown >= limit) {
            return false;
        }
        mShown++;
        return true;
    }
}
