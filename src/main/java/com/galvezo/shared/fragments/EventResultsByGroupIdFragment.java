/*
 * Results list for one group, built on RootEventCardsFragment. The group id travels in the
 * fragment arguments, so it survives recreation. Each page request goes to the events results path
 * through the group events call shared with the upcoming list. Paging is on, so reaching the end
 * asks for the next page.
 */
package com.galvezo.shared.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.galvezo.legacy.library.model.EventItem;
import com.galvezo.legacy.library.webapi.WebApiResponseTaskListener;

/**
 * The results of one group, most recent first, page by page.
 */
public class EventResultsByGroupIdFragment extends RootEventCardsFragment {

    private static final String BUNDLE_GROUP_ID = "BUNDLE_GROUP_ID";

    /**
     * groupName may be null; this list does not show it.
     */
    public static Fragment newInstance(String groupId, String groupName) {
        Fragment fragment = new EventResultsByGroupIdFragment();
        Bundle arguments = new Bundle();
        arguments.putString(BUNDLE_GROUP_ID, groupId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected void doWebCall(WebApiResponseTaskListener<EventItem[]> listener, int page) {
        doAsyncGet(new UpcomingEventsByGroupIdFragment.GroupEventsCall("/events/results",
                getArguments().getString(BUNDLE_GROUP_ID)), page, listener);
    }

    @Override
    protected String getEmptyDataTitle() {
        return "No Results";
    }

    @Override
    protected String getEmptyDataDetail() {
        return "";
    }

    @Override
    protected boolean hasPagedData() {
        return true;
    }
}
