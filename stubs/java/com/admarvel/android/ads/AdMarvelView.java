// Stand-in for the AdMarvel banner view; it never fills an ad.
package com.admarvel.android.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Map;

public class AdMarvelView extends FrameLayout {
    public AdMarvelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void requestNewAd(Map<String, Object> targetParams, String partnerId, String siteId) {
    }

    public void destroy() {
    }
}
