/*
 * Shows a referee's details fragment; startActivity writes title, endpoint and referee id as
 * extras under this class's keys, and getFragment reads them back when the base class creates the
 * screen.
 */
package com.zalvidor.library.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.zalvidor.library.fragments.RefereeDetailsFragment;

public class RefereeDetailsActivity extends ZalviDorActivityBase {

	public static final String ARG_TITLE = "com.zalvidor.library.activity.ARG_TITLE";
	public static final String ARG_ENDPOINT = "com.zalvidor.library.activity.ARG_ENDPOINT";
	public static final String ARG_REFEREE_ID = "com.zalvidor.library.activity.ARG_REFEREE_ID";

	/**
	 * Using this method keeps the extra keys and the long type of the id in step with what
	 * getFragment reads.
	 */
	public static void startActivity(@NonNull Context context, @NonNull String title, @NonNull String endpoint, long refereeId) {
		Intent intent = new Intent(context, RefereeDetailsActivity.class);
		intent.putExtra(ARG_TITLE, title);
		intent.putExtra(ARG_ENDPOINT, endpoint);
		intent.putExtra(ARG_REFEREE_ID, refereeId);
		context.startActivity(intent);
	}

	@Override
	protected Fragment getFragment() {
		Intent intent = getIntent();
		String title = intent.getStringExtra(ARG_TITLE);
		String endpoint = intent.getStringExtra(ARG_ENDPOINT);
		// -1 stands in for a missing id extra; for any negative refereeId the method returns null,
		// and the base onCreate then finishes the activity.
		long refereeId = intent.getLongExtra(ARG_REFEREE_ID, -1);
		if (refereeId >= 0) {
			return RefereeDetailsFragment.newRefereeDetailsFragment(this, title, endpoint, refereeId);
		}
		return null;
	}
}
