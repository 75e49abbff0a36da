/*
 * Hosts a fixtures-and-results fragment for the attraction id given in the intent, inside a
 * refreshable container layout, and serves one pull-to-refresh attacher to that fragment through
 * the host interface.
 */
package com.zalvidor.library.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.galvezo.shared.ui.view.widgets.PullToRefreshAttacherHost;
import com.zalvidor.library.R;
import com.zalvidor.library.fragments.FixturesAndResultsFragment;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshAttacher;

public class FixturesAndResultsActivity extends ZalviDorActivityBase
		implements PullToRefreshAttacherHost {

	public static final String ARG_ATTRACTION_ID = "com.zalvidor.library.activity.ARG_ATTRACTION_ID";

	private PullToRefreshAttacher mPullToRefreshAttacher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// super.onCreate already calls getFragment and commits the fragment, so
		// getPullToRefreshAttacher returns null until this line has run.
		createPtrAttacher();
	}

	@Override
	protected Fragment getFragment() {
		Intent intent = getIntent();
		// A missing extra gives a null id, which is passed on unchanged.
		String attractionId = intent.getStringExtra(ARG_ATTRACTION_ID);
		return FixturesAndResultsFragment.newFixturesAndResultsFragment(this, attractionId);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_super_rugby_refreshable_fragment_container;
	}

	@Override
	public PullToRefreshAttacher getPullToRefreshAttacher() {
		return mPullToRefreshAttacher;
	}

	private void createPtrAttacher() {
		uk.co.senab.actionbarpulltorefresh.library.PullToRefreshAttacher.Options options =
				new uk.co.senab.actionbarpulltorefresh.library.PullToRefreshAttacher.Options();
		// The options are passed into get, so they are set first.
		options.refreshScrollDistance = 0.3f;
		mPullToRefreshAttacher = PullToRefreshAttacher.get(this, options);
	}

}
