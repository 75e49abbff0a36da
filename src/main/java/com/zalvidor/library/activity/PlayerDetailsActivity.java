/*
 * Shows a player's details fragment; startActivity packs title, endpoint and player id into the
 * intent, and getFragment reads them back when the base class builds the screen.
 */
package com.zalvidor.library.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.zalvidor.library.fragments.PlayerDetailsFragment;

public class PlayerDetailsActivity extends ZalviDorActivityBase {

	public static final String ARG_TITLE = "com.zalvidor.library.activity.ARG_TITLE";
	public static final String ARG_ENDPOINT = "com.zalvidor.library.activity.ARG_ENDPOINT";
	public static final String ARG_PLAYER_ID = "com.zalvidor.library.activity.ARG_PLAYER_ID";

	/**
	 * The id is stored as a long, which matches the getLongExtra call that reads it back.
	 */
	public static void startActivity(@NonNull Context context, @NonNull String title, @NonNull String endpoint, long playerId) {
		Intent intent = new Intent(context, PlayerDetailsActivity.class);
		intent.putExtra(ARG_TITLE, title);
		intent.putExtra(ARG_ENDPOINT, endpoint);
		intent.putExtra(ARG_PLAYER_ID, playerId);
		context.startActivity(intent);
	}

	@Override
	protected Fragment getFragment() {
		Intent intent = getIntent();
		String title = intent.getStringExtra(ARG_TITLE);
		String endpoint = intent.getStringExtra(ARG_ENDPOINT);
		// An absent id extra reads as -1, and any negative playerId makes getFragment return null,
		// so the base class finishes the activity.
		long playerId = intent.getLongExtra(ARG_PLAYER_ID, -1);

		if (playerId >= 0) {
			return PlayerDetailsFragment.newPlayerDetailsFragment(this, title, endpoint, playerId);
		}
		return null;
	}
}
