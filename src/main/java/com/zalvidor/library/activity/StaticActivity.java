/*
 * Shows a static content fragment built from the title and URL extras in the launching intent.
 */
package com.zalvidor.library.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.zalvidor.library.fragments.StaticFragment;

public class StaticActivity extends ZalviDorActivityBase {

	public static final String ARG_TITLE = "com.zalvidor.library.activity.ARG_TITLE";
	public static final String ARG_URL = "com.zalvidor.library.activity.ARG_URL";

	@Override
	protected Fragment getFragment() {
		Intent intent = getIntent();
		String title = intent.getStringExtra(ARG_TITLE);
		String url = intent.getStringExtra(ARG_URL);
		// Absent extras reach the fragment as null; unlike the id-based screens, nothing here
		// makes the activity finish.
		return StaticFragment.newStaticFragment(this, title, url);
	}

}
