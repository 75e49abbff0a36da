/*
 * Opens a team fragment for a Team object sent as a serializable intent extra.
 */
package com.zalvidor.library.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.zalvidor.library.fragments.TeamFragment;
import com.zalvidor.library.model.Team;

public class TeamActivity extends ZalviDorActivityBase {

	public static final String ARG_TEAM_ID = "com.zalvidor.library.activity.ARG_TEAM_ID";

	@Override
	protected Fragment getFragment() {
		Intent intent = getIntent();
		// The cast throws ClassCastException if the extra holds another type, and an absent extra
		// gives null.
		Team team = (Team) intent.getSerializableExtra(ARG_TEAM_ID);
		return TeamFragment.newTeamFragment(this, team);
	}
}
