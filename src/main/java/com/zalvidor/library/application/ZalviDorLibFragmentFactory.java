/*
 * Builds the fragment for each navigation entry. Rules, statistics, records and history become
 * static pages, each titled from a string resource and given a URL read from UrlProvider when
 * build runs. The team, referee and player lists get their nav titles. Every type not handled here
 * goes to the parent factory's build.
 */
package com.zalvidor.library.application;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.galvezo.shared.ui.nav.DefaultRootLevelFragmentFactory;
import com.galvezo.shared.ui.nav.FragmentFactory;
import com.zalvidor.library.R;
import com.zalvidor.library.fragments.FixturesAndResultsFragment;
import com.zalvidor.library.fragments.MyFixturesAndResultsFragment;
import com.zalvidor.library.fragments.PlayerListFragment;
import com.zalvidor.library.fragments.RefereeListFragment;
import com.zalvidor.library.fragments.ResultsVaultListFragment;
import com.zalvidor.library.fragments.StaticFragment;
import com.zalvidor.library.fragments.TeamListFragment;

public class ZalviDorLibFragmentFactory extends DefaultRootLevelFragmentFactory {

    /**
     * Used for string lookups and passed to each fragment factory method.
     */
    private final Context context;

    public ZalviDorLibFragmentFactory(final Context context) {
        this.context = context;
    }

    @Override
    public Fragment build(final FragmentFactory.FragmentType fragmentType) {
        final Fragment frag;
        // Fetched once per call. Its getters load the bundled defaults on first use, which needs
        // ZalviDorAppState's application context to be set already.
        final UrlProvider urlProvider = UrlProvider.getInstance();
        switch (fragmentType) {
            case RESULTS:
                // The results and check-in screens take no title from this factory.
                frag = FixturesAndResultsFragment.newFixturesAndResultsFragment(context, null);
                break;
            case MY_CHECK_INS:
                frag = MyFixturesAndResultsFragment.newMyFixturesAndResultsFragment(context);
                break;
            case SUPER_RUGBY_STATIC_RULES:
                // The URL string is read now, so a later configuration update affects only
                // fragments built after it.
                frag = getStaticView(context.getString(R.string.super_rugby_nav_rules), urlProvider.getRulesUrl());
                break;
            case SUPER_RUGBY_STATIC_STATISTICS:
                frag = getStaticView(context.getString(R.string.super_rugby_nav_statistics), urlProvider.getStatisticsUrl());
                break;
            case SUPER_RUGBY_STATIC_RECORDS:
                frag = getStaticView(context.getString(R.string.super_rugby_nav_records), urlProvider.getRecordsUrl());
                break;
            case SUPER_RUGBY_STATIC_HISTORY:
                frag = getStaticView(context.getString(R.string.super_rugby_nav_history), urlProvider.getHistoryUrl());
                break;
            case SUPER_RUGBY_LIST_ALL_TEAMS:
                frag = TeamListFragment.newTeamListFragment(context, context.getString(R.string.super_rugby_nav_teams));
                break;
            case SUPER_RUGBY_LIST_REFEREES:
                frag = RefereeListFragment.newRefereeListFragment(context, context.getString(R.string.super_rugby_nav_referees));
                break;
            case SUPER_RUGBY_LIST_PLAYERS:
                frag = PlayerListFragment.newPlayerListFragment(context, context.getString(R.string.super_rugby_nav_players), null);
                break;
            case SUPER_RUGBY_STATIC_RESULTS_VAULT:
                frag = ResultsVaultListFragment.newResultsVaultListFragment(context);
                break;
            default:
                // Every type without a case above is built by the parent factory.
                frag = super.build(fragmentType);
                break;
        }
        return frag;
    }

    /**
     * Pairs a title with a URL for the static-page fragment, using this factory's context.
     */
    private Fragment getStaticView(String title, String url) {
        return StaticFragment.newStaticFragment(context, title, url);
    }

}
