/*
 * Reuses the fixtures-and-results tabs and pager but replaces the pages with the group-based
 * fragments defined in this package. It passes no arguments, and getPagerAdapter is its only
 * override, so the parent's attraction id is never read.
 */
package com.zalvidor.library.fragments;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.galvezo.legacy.library.util.AppController;

public class MyFixturesAndResultsFragment extends FixturesAndResultsFragment {

    public static Fragment newMyFixturesAndResultsFragment(@NonNull Context context) {
        // No bundle is set, so getArguments returns null; the parent reads arguments only inside
        // getPagerAdapter, which is overridden here.
        return Fragment.instantiate(context, MyFixturesAndResultsFragment.class.getName());
    }

    @Override
    protected FragmentStatePagerAdapter getPagerAdapter() {
        return new MyFixturesAndResultsPagerAdapter(getChildFragmentManager());
    }

    private static class MyFixturesAndResultsPagerAdapter extends FragmentStatePagerAdapter {

        private MyFixturesAndResultsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            switch (position) {
                case 0:
                    // Both pages read the group id from AppController when they are built; a null
                    // id makes either page factory throw a RuntimeException.
                    fragment = MyUpcomingEventsByGroupIdFragment.newInstance(AppController.getInstance().getGroupId());
                    break;
                case 1:
                    fragment = MyEventResultsByGroupIdFragment.newInstance(AppController.getInstance().getGroupId());
                    break;
                default:
                    fragment = null;
                    break;
            }

            return fragment;
        }
    }
}
