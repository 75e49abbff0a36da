package com.galvezo.shared.ui.nav;

import android.support.v4.app.Fragment;

/**
 * Builds the root fragment that the navigation shows for a menu item's type.
 */
public interface FragmentFactory {

    enum FragmentType {
        FEED,
        TRENDING,
        LIVE_SCORES,
        RESULTS,
        LEAGUE_TABLES,
        MY_CHECK_INS,
        MY_FAVES,
        HUDDLES,
        SUPER_RUGBY_STATIC_RULES,
        SUPER_RUGBY_STATIC_STATISTICS,
        SUPER_RUGBY_STATIC_RECORDS,
        SUPER_RUGBY_STATIC_HISTORY,
        SUPER_RUGBY_LIST_ALL_TEAMS,
        SUPER_RUGBY_LIST_REFEREES,
        SUPER_RUGBY_LIST_PLAYERS,
        SUPER_RUGBY_STATIC_RESULTS_VAULT
    }

    /**
     * Returns null for a type that has no screen.
     */
    Fragment build(FragmentType fragmentType);
}
