/*
 * Lists upcoming event cards for an attraction within a group, page by page. newInstance stores
 * both ids in the arguments. doWebCall reads them for every page and builds an
 * EventsByAttractionCall, which it hands to the parent's doAsyncGet together with the page number.
 * The remaining overrides give the empty-list title and detail and report that the data is paged.
 */
package com.zalvidor.library.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.galvezo.legacy.library.model.EventItem;
import com.galvezo.legacy.library.webapi.WebApiResponseTaskListener;
import com.galvezo.shared.fragments.RootEventCardsFragment;
import com.zalvidor.library.requests.EventsByAttractionCall;

public class UpcomingEventsByAttractionIdFragment extends RootEventCardsFragment {

    private static final String BUNDLE_GROUP_ID = "BUNDLE_GROUP_ID";
    private static final String BUNDLE_ATTRACTION_ID = "BUNDLE_ATTRACTION_ID";

    /**
     * The group id is required and the attraction id may be null. The fragment is built with its
     * constructor, and the ids are supplied through setArguments.
     */
    public static Fragment newInstance(@NonNull final String groupId,
                                       @Nullable final String attractionId) {
        Fragment fragment = new UpcomingEventsByAttractionIdFragment();
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_ATTRACTION_ID, attractionId);
        bundle.putString(BUNDLE_GROUP_ID, groupId);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected void doWebCall(final WebApiResponseTaskListener<EventItem[]> listener, final int pageNumber) {
        String groupId = getArguments().getString(BUNDLE_GROUP_ID);
        String attractionId = getArguments().getString(BUNDLE_ATTRACTION_ID);

        // A missing group id is caught only when a page is requested, not in newInstance.
        if (groupId == null) {
            throw new RuntimeException("groupId cannot be null here");
        }

        // The page number is forwarded unchanged, and a null attraction id is passed on to the
        // call as it is.
        doAsyncGet(new EventsByAttractionCall(groupId, attractionId), pageNumber, listener);
    }

    @Override
    protected String getEmptyDataTitle() {
        return "No Upcoming Events";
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
