/*
 * Lists one group's upcoming events in pages. newInstance puts only the group id into the
 * arguments bundle. Each page request from the base RootEventCardsFragment then arrives in
 * doWebCall, which reads that id back and sends a GroupEventsCall aimed at "/events/upcoming". The
 * remaining overrides tell the base which empty-list title to show and that the data comes in
 * pages.
 */
package com.galvezo.shared.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.galvezo.legacy.library.model.EventItem;
import com.galvezo.legacy.library.webapi.WebApiResponseTaskListener;
import com.galvezo.shared.remote.webapi.galvezo.requests.EventsCallBase;

/**
 * The upcoming events of one group, page by page.
 */
public class UpcomingEventsByGroupIdFragment extends RootEventCardsFragment {

    /**
     * The key under which newInstance stores the group id and doWebCall reads it back.
     */
    private static final String BUNDLE_GROUP_ID = "BUNDLE_GROUP_ID";

    /**
     * groupName may be null; this list does not show it.
     */
    public static Fragment newInstance(String groupId, String groupName) {
        Fragment fragment = new UpcomingEventsByGroupIdFragment();
        Bundle arguments = new Bundle();
        arguments.putString(BUNDLE_GROUP_ID, groupId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected void doWebCall(WebApiResponseTaskListener<EventItem[]> listener, int page) {
        // This needs the fragment to have been built through newInstance, since getArguments
        // returns null when no arguments were ever set.
        doAsyncGet(new GroupEventsCall("/events/upcoming", getArguments().getString(BUNDLE_GROUP_ID)), page, listener);
    }

    @Override
    protected String getEmptyDataTitle() {
        return "No Upcoming Events";
    }

    @Override
    protected String getEmptyDataDetail() {
        // An empty string rather than null, so the empty state has a title and no detail text.
        return "";
    }

    @Override
    protected boolean hasPagedData() {
        return true;
    }

    /**
     * The events of a group at one endpoint.
     */
    static class GroupEventsCall extends EventsCallBase {
        /**
         * The endpoint path appended to the API URL, such as "/events/upcoming".
         */
        private final String method;
        private final String groupId;

        GroupEventsCall(String method, String groupId) {
            this.method = method;
            this.groupId = groupId;
        }

        @Override
        protected String getMethod() {
            return method;
        }

        @Override
        protected String getGroupId() {
            return groupId;
        }
    }
}
