package com.zalvidor.library.application;

import android.app.Application;
import android.content.Context;

import com.galvezo.shared.remote.webapi.galvezo.requests.AppConfigCall;
import com.zalvidor.library.responses.ZalviDorAppConfigResponse;

/**
 * Holds the Android application context for the ZalviDorLib library,
 * so provide your application context here.
 *
 * You will also find any other library integrations to plug in.
 */
public class ZalviDorAppState {

    private static Context sContext;

    /**
     * Call this before any UrlProvider getter. The bundled default URLs are read through the
     * context stored here, and that read cannot work while it is still null.
     */
    public static void setApplicationContext(Application applicationContext) {
        sContext = applicationContext;

        /*
            Register the url provider for app config updates.
         */
        UrlProvider.getInstance().register();

        /*
            SRL needs a custom Response class to process its Json response.
         */
        AppConfigCall.setResponseClass(ZalviDorAppConfigResponse.class);
    }

    public static Context getApplicationContext() {
        return sContext;
    }

}
