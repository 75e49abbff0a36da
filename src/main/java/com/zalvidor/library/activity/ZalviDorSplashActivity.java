/*
 * A splash screen that picks a background for the stored region, then opens the main navigation
 * screen if the user has registered, or the registration screen if not, and finishes itself.
 */
package com.zalvidor.library.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.galvezo.legacy.library.activities.SplashActivity;
import com.galvezo.shared.activities.ApplicationRootNavActivity;
import com.galvezo.shared.remote.gcm.GcmHelper;
import com.zalvidor.library.R;
import com.zalvidor.library.util.ZalviDorAccountHelper;

public class ZalviDorSplashActivity extends SplashActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ImageView bgSplash = (ImageView) findViewById(R.id.bg_splash);
		String region = ZalviDorAccountHelper.getRegion();

		// With no splash image view or no stored region, the image from the layout stays in place.
		if (bgSplash != null && region != null) {
			// Lowercasing makes the match ignore case, so "New Zealand" selects the New Zealand
			// image; any other region gets the generic one.
			region = region.toLowerCase();
			int backgroundId;
			switch (region) {
				case "south africa":
					backgroundId = R.drawable.bg_splash_south_africa;
					break;
				case "new zealand":
					backgroundId = R.drawable.bg_splash_new_zealand;
					break;
				case "australia":
					backgroundId = R.drawable.bg_splash_australia;
					break;
				default:
					backgroundId = R.drawable.bg_splash;
					break;
			}
			bgSplash.setImageResource(backgroundId);
		}
	}

	@Override
	protected void startMainApp() {
		// android push
		GcmHelper.regForGcmIfNeeded();

		Intent intent;
		if(ZalviDorAccountHelper.hasRegistered()) {
			intent = new Intent(this, ApplicationRootNavActivity.class);
			// The extra key is a literal string, so the receiving screen must read exactly this
			// key.
			intent.putExtra("INTENT_EXTRA_STARTING_FROM_SPLASH",true);
		} else {
			intent = new Intent(this, RegisterActivity.class);
		}
		startActivity(intent);
		// finish removes the splash from the back stack, so Back from the next screen does not
		// return here.
		finish();
	}
}
