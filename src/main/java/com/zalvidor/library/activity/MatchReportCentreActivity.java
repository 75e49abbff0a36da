/*
 * Opens the match report centre fragment for an event item sent as a serializable intent extra.
 */
package com.zalvidor.library.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.galvezo.shared.remote.webapi.galvezo.response.EventDetailsResponseEventItem;
import com.zalvidor.library.fragments.MatchReportCentreFragment;

import java.io.Serializable;

public class MatchReportCentreActivity extends ZalviDorActivityBase {

	public static final String ARG_EVENT_ITEM = "com.zalvidor.library.activity.ARG_EVENT_ITEM";

	@Override
	protected Fragment getFragment() {
		Fragment fragment = null;

		Intent intent = getIntent();
		Serializable eventItem = intent.getSerializableExtra(ARG_EVENT_ITEM);

		// A missing extra, or one of any other type, leaves fragment null, and the base class then
		// finishes the activity without showing anything.
		if(eventItem instanceof EventDetailsResponseEventItem) {
			EventDetailsResponseEventItem resultsItem = (EventDetailsResponseEventItem)eventItem;
			fragment = MatchReportCentreFragment.newMatchReportCentreFragment(this, resultsItem);
		}
		return fragment;
	}
}
