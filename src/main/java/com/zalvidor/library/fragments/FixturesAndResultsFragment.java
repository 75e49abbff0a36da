/*
 * Shows fixtures and results as two pages of a ViewPager with two tab views above it. The factory
 * stores an optional attraction id. onCreateView inflates the layout and wires tab clicks to move
 * the pager and page changes to update tab selection. It then installs the adapter from
 * getPagerAdapter, which subclasses can override to supply other pages. The adapter builds each
 * page on demand, choosing attraction-filtered fragments when an id is present and group-wide ones
 * otherwise.
 */
package com.zalvidor.library.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvezo.legacy.library.util.AppController;
import com.galvezo.shared.fragments.EventResultsByGroupIdFragment;
import com.galvezo.shared.fragments.UpcomingEventsByGroupIdFragment;
import com.zalvidor.library.R;

public class FixturesAndResultsFragment extends Fragment {

    private static final String ARG_ATTRACTION_ID =
            "com.zalvidor.library.fragments.ARG_ATTRACTION_ID";

    public static Fragment newFixturesAndResultsFragment(@NonNull Context context,
                                                         @Nullable String attractionId) {
        // With no attraction id the bundle stays null, so getArguments can return null later, and
        // getPagerAdapter checks for that.
        Bundle args = null;
        if (attractionId != null) {
            args = new Bundle();
            args.putString(ARG_ATTRACTION_ID, attractionId);
        }
        return Fragment.instantiate(context, FixturesAndResultsFragment.class.getName(), args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_super_rugby_fixtures_and_results, container, false);
        final ViewPager viewPager = (ViewPager) v.findViewById(R.id.super_rugby_viewpager);
        final View fixturesTab = v.findViewById(R.id.super_rugby_fixtures);
        final View resultsTab = v.findViewById(R.id.super_rugby_results);

        // A tab click moves the pager to that tab's index (0 for fixtures, 1 for results) and
        // marks only that tab selected.
        fixturesTab.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(0);
                        fixturesTab.setSelected(true);
                        resultsTab.setSelected(false);
                    }
                });
        resultsTab.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(1);
                        fixturesTab.setSelected(false);
                        resultsTab.setSelected(true);
                    }
                });
        // The initial selection matches the pager's first page, index 0, before any page-change
        // event arrives.
        fixturesTab.setSelected(true);

        // The adapter comes from an overridable method, so a subclass can replace the pages and
        // keep this tab and pager wiring.
        FragmentStatePagerAdapter adapter = getPagerAdapter();
        viewPager.setAdapter(adapter);
        // Keeps the tabs in step with swipes; with a count of 2, positions other than 0 and 1 do
        // not occur and are ignored.
        viewPager.setOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        switch (position) {
                            case 0:
                                fixturesTab.setSelected(true);
                                resultsTab.setSelected(false);
                                break;
                            case 1:
                                fixturesTab.setSelected(false);
                                resultsTab.setSelected(true);
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });

        return v;
    }

    /**
     * Guards the null bundle the factory leaves when there is no id; the child fragment manager
     * makes the page fragments belong to this fragment.
     */
    protected FragmentStatePagerAdapter getPagerAdapter() {
        String attractionId = getArguments() == null ? null : getArguments().getString(ARG_ATTRACTION_ID);
        return new FixturesAndResultsPagerAdapter(getChildFragmentManager(), attractionId);
    }

    /**
     * A FragmentStatePagerAdapter may destroy off-screen pages and later recreate them, so getItem
     * must be able to build a fresh fragment for a position at any time.
     */
    private static class FixturesAndResultsPagerAdapter extends FragmentStatePagerAdapter {

        private final String attractionId;

        private FixturesAndResultsPagerAdapter(FragmentManager fm, String attractionId) {
            super(fm);
            this.attractionId = attractionId;
        }

        @Override
        public int getCount() {
            return 2;
        }

        /**
         * Example: with attraction id "42", position 1 gives an attraction-filtered results
         * fragment, while a null or empty id gives the group-wide results fragment with a null
         * second argument. Both branches read the group id from AppController when the page is
         * built, not when the adapter is created.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    String fixturesGroupId = AppController.getInstance().getGroupId();
                    fragment = !TextUtils.isEmpty(attractionId) ?
                            UpcomingEventsByAttractionIdFragment.newInstance(fixturesGroupId, attractionId) :
                            UpcomingEventsByGroupIdFragment.newInstance(fixturesGroupId, null);
                    break;
                case 1:
                    String resultsGroupId = AppController.getInstance().getGroupId();
                    fragment = !TextUtils.isEmpty(attractionId) ?
                            EventResultsByAttractionIdFragment.newInstance(resultsGroupId, attractionId) :
                            EventResultsByGroupIdFragment.newInstance(resultsGroupId, null);
                    break;
                default:
                    break;
            }

            return fragment;
        }
    }
}
