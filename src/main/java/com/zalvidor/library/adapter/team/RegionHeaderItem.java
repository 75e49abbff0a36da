package com.zalvidor.library.adapter.team;

import android.support.annotation.NonNull;

import com.zalvidor.library.adapter.Item;

public class RegionHeaderItem extends Item<String> {

	protected RegionHeaderItem(@NonNull final String item) {
		super(item, true);
	}

	/**
	 * Header ids count down from Long.MAX_VALUE, so regions with equal names always get the same
	 * id.
	 */
	@Override
	public long getId() {
		// header id is derived from the region name's hash
		return Long.MAX_VALUE - getItem().hashCode();
	}

	@Override
	public String getName() {
		return getItem();
	}

}
