/*
 * Opens a player list fragment, optionally limited to a team id taken from the intent.
 */
package com.zalvidor.library.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.zalvidor.library.fragments.PlayerListFragment;

public class PlayerListActivity extends ZalviDorActivityBase {

	public static final String ARG_TEAM_ID = "com.zalvidor.library.activity.ARG_TEAM_ID";
	/**
	 * This key's string differs from the ARG_TITLE of the other activities, so senders must use
	 * this class's constant.
	 */
	public static final String ARG_TITLE = "com.zalvidor.library.fragments.ARG_TITLE";

	@Override
	protected Fragment getFragment() {
		Intent intent = getIntent();
		String title = intent.getStringExtra(ARG_TITLE);
		// A negative or absent team id stays null rather than -1; for example, 7 becomes 7L.
		Long teamId = null;

		long team = intent.getLongExtra(ARG_TEAM_ID, -1);
		if (team >= 0) {
			teamId = team;
		}

		return PlayerListFragment.newPlayerListFragment(this, title, teamId);
	}

}
