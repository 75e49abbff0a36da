/*
 * Abstract launch screen: it shows the splash layout, starts the app config request and hands over
 * to the subclass's startMainApp when that request's listener fires. Subclasses choose what the
 * main app is, and the protected mBackground is open to them.
 */
package com.galvezo.legacy.library.activities;

import android.os.Bundle;
import android.widget.ImageView;

import com.galvezo.legacy.library.fanatixlib.R;
import com.galvezo.legacy.library.webapi.WebApiResponseTaskListener;
import com.galvezo.shared.remote.webapi.galvezo.requests.AppConfigCall;

/**
 * Shows the splash image while the app config is fetched, then calls startMainApp, whether or not
 * the config came.
 */
public abstract class SplashActivity extends LegacyBaseActivity {

    protected ImageView mBackground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Must come after setContentView, because findViewById needs the inflated layout.
        getElements();

        AppConfigCall.doAsyncGet(new WebApiResponseTaskListener<AppConfigCall.Response>() {
            @Override
            public void onLoadComplete(Integer taskId, AppConfigCall.Response response) {
                startMainApp();
            }
        });
    }

    @Override
    protected void getElements() {
        mBackground = (ImageView) findViewById(R.id.bg_splash);
    }

    protected abstract void startMainApp();
}
