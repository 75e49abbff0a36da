// Stand-in for AdMarvel's utility enums.
package com.admarvel.android.ads;

public class AdMarvelUtils {
    public enum SDKAdNetwork { ADMARVEL }

    public enum ErrorReason { NO_AD_FOUND }
}
