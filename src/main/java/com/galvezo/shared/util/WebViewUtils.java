package com.galvezo.shared.util;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewUtils {

    /**
     * Pages come from the cache while it is fresh and from the network otherwise.
     */
    public static void enableCache(WebView webView) {
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public static void enableJavascript(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
    }

    /**
     * Clears what the WebView shows, so an old page does not stay behind while a retry loads.
     */
    @SuppressWarnings("deprecation")
    public static void clearView(WebView webView) {
        webView.clearView();
    }
}
