/*
 * Lists upcoming events for a group as event cards, loading them page by page through a
 * MyEventsByEventsGroupCall. It throws a RuntimeException on a null group id both when it is
 * created and on every fetch. It also supplies fixed text for the empty state.
 */
package com.zalvidor.library.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.galvezo.legacy.library.model.EventItem;
import com.galvezo.legacy.library.webapi.WebApiResponseTaskListener;
import com.galvezo.shared.fragments.RootEventCardsFragment;
import com.zalvidor.library.requests.MyEventsByEventsGroupCall;

public class MyUpcomingEventsByGroupIdFragment extends RootEventCardsFragment {

    private static final String BUNDLE_GROUP_ID = "BUNDLE_GROUP_ID";

    public static Fragment newInstance(@NonNull String groupId) {
        if (groupId == null) {
            throw new RuntimeException("groupId cannot be null here");
        }

        Fragment fragment = new MyUpcomingEventsByGroupIdFragment();
        Bundle arguments = new Bundle();
        arguments.putString(BUNDLE_GROUP_ID, groupId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected void doWebCall(WebApiResponseTaskListener<EventItem[]> onLoadComplete, int page) {
        String groupId = getArguments().getString(BUNDLE_GROUP_ID);
        if (groupId == null) {
            throw new RuntimeException("groupId cannot be null here");
        }

        doAsyncGet(new MyEventsByEventsGroupCall(groupId), page, onLoadComplete);
    }

    @Override
    protected String getEmptyDataTitle() {
        // Returned as a literal rather than a string resource, so it is not localized; the detail
        // text below is an empty string.
        return "No Upcoming Events";
    }

    @Override
    protected String getEmptyDataDetail() {
        return "";
    }

    @Override
    protected boolean hasPagedData() {
        // Returns true unconditionally; doWebCall forwards its page argument to doAsyncGet on each
        // call.
        return true;
    }
}
