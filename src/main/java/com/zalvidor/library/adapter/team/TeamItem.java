package com.zalvidor.library.adapter.team;

import android.support.annotation.NonNull;

import com.zalvidor.library.adapter.Item;
import com.zalvidor.library.model.Team;

/**
 * Small wrapper for team object
 */
public class TeamItem extends Item<Team> {

	protected TeamItem(@NonNull Team item) {
		super(item, false);
	}

	@Override
	public long getId() {
		return getItem().getId();
	}

	/**
	 * Returns the team's region, not its name, matching the name a RegionHeaderItem gives for
	 * that region.
	 */
	@Override
	public String getName() {
		return getItem().getRegion();
	}

}
