/*
 * Base for screens that show one fragment. onCreate clears the title, turns on Up, inflates the
 * layout from getLayoutId and puts the subclass's fragment into its container, or finishes the
 * activity when getFragment returns null. Up in the action bar acts as Back.
 */
package com.zalvidor.library.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.galvezo.shared.activities.ActivityBase;
import com.zalvidor.library.R;

public abstract class ZalviDorActivityBase extends ActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle("");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// The layout must be set before the transaction, since replace targets
		// super_rugby_fragment_container inside it; any layout returned by an override must
		// contain that id.
		setContentView(getLayoutId());

		Fragment fragment = getFragment();
		if (fragment == null) {
			finish();
			return;
		}
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		fragmentTransaction.replace(R.id.super_rugby_fragment_container, fragment);
		fragmentTransaction.commit();
	}

	protected int getLayoutId() {
		return R.layout.activity_super_rugby_fragment_container;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	protected abstract Fragment getFragment();
}
