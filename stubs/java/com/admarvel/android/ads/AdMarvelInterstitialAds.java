// Stand-in for AdMarvel interstitial ads; it never has an ad.
package com.admarvel.android.ads;

import android.app.Activity;

import java.util.Map;

public class AdMarvelInterstitialAds {
    public interface AdMarvelInterstitialAdListener {
        void onRequestInterstitialAd();

        void onReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork sdkAdNetwork, String publisherId, AdMarvelAd ad);

        void onFailedToReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork sdkAdNetwork, String publisherId,
                int retryInt, AdMarvelUtils.ErrorReason errorReason);

        void onCloseInterstitialAd();

        void onAdmarvelActivityLaunched(AdMarvelActivity a);

        void onAdMarvelVideoActivityLaunched(AdMarvelVideoActivity a);

        void onClickInterstitialAd(String clickUrl);
    }

    private static AdMarvelInterstitialAdListener sListener;

    public AdMarvelInterstitialAds(Activity activity, int a, int b, int c, int d) {
    }

    public static void setListener(AdMarvelInterstitialAdListener listener) {
        sListener = listener;
    }

    /**
     * Fails at once with NO_AD_FOUND on the calling thread and makes no request; the AdMarvel SDK
     * fetches an ad from its network.
     */
    public void requestNewInterstitialAd(Activity activity, Map<String, Object> targetParams,
            String partnerId, String siteId) {
        AdMarvelInterstitialAdListener l = sListener;
        if (l != null) {
            l.onRequestInterstitialAd();
            l.onFailedToReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork.ADMARVEL, partnerId, 0,
                    AdMarvelUtils.ErrorReason.NO_AD_FOUND);
        }
    }

    public void displayInterstitial(Activity activity, AdMarvelUtils.SDKAdNetwork network,
            String publisherId, AdMarvelAd ad) {
    }
}
