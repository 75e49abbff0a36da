/*
 * Shows a team's details fragment from title, endpoint and team id extras, which startActivity
 * writes and getFragment reads back with the same keys.
 */
package com.zalvidor.library.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.zalvidor.library.fragments.TeamDetailsFragment;

public class TeamDetailsActivity extends ZalviDorActivityBase {

	public static final String ARG_TITLE = "com.zalvidor.library.activity.ARG_TITLE";
	public static final String ARG_ENDPOINT = "com.zalvidor.library.activity.ARG_ENDPOINT";
	public static final String ARG_TEAM_ID = "com.zalvidor.library.activity.ARG_TEAM_ID";

	/**
	 * teamId must be >= 0, or the opened screen finishes at once.
	 */
	public static void startActivity(@NonNull Context context, @NonNull String title, @NonNull String endpoint, long teamId) {
		Intent intent = new Intent(context, TeamDetailsActivity.class);
		intent.putExtra(ARG_TITLE, title);
		intent.putExtra(ARG_ENDPOINT, endpoint);
		intent.putExtra(ARG_TEAM_ID, teamId);
		context.startActivity(intent);
	}

	@Override
	protected Fragment getFragment() {
		Intent intent = getIntent();
		String title = intent.getStringExtra(ARG_TITLE);
		String endpoint = intent.getStringExtra(ARG_ENDPOINT);
		// The -1 default makes an intent without this extra, for example one not built by
		// startActivity, fail the check below.
		long teamId = intent.getLongExtra(ARG_TEAM_ID, -1);
		// A null return makes the base onCreate finish the activity instead of committing a
		// fragment.
		if (teamId >= 0) {
			return TeamDetailsFragment.newTeamDetailsFragment(this, title, endpoint, teamId);
		}
		return null;
	}

}
