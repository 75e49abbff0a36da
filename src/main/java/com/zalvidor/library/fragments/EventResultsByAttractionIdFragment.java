/*
 * Shows event results filtered by an attraction, reusing the group-results list fragment and
 * changing only the request it sends. newInstance stores both ids in the arguments bundle. The
 * parent invokes doWebCall with a page number, and doWebCall reads the ids back and issues a
 * ResultsByAttractionCall through doAsyncGet.
 */
package com.zalvidor.library.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.galvezo.legacy.library.model.EventItem;
import com.galvezo.legacy.library.webapi.WebApiResponseTaskListener;
import com.galvezo.shared.fragments.EventResultsByGroupIdFragment;
import com.zalvidor.library.requests.ResultsByAttractionCall;

public class EventResultsByAttractionIdFragment extends EventResultsByGroupIdFragment {

    private static final String BUNDLE_GROUP_ID = "BUNDLE_GROUP_ID";
    private static final String BUNDLE_ATTRACTION_ID = "BUNDLE_ATTRACTION_ID";

    public static Fragment newInstance(@Nullable String groupId, @NonNull String attractionId) {
        Fragment fragment = new EventResultsByAttractionIdFragment();
        Bundle arguments = new Bundle();
        arguments.putString(BUNDLE_ATTRACTION_ID, attractionId);
        // The group id may be null; it is stored anyway and passed unchanged into the request.
        arguments.putString(BUNDLE_GROUP_ID, groupId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected void doWebCall(WebApiResponseTaskListener<EventItem[]> onLoadComplete, int page) {
        // getArguments is non-null because newInstance always sets a bundle; an instance created
        // without that bundle would fail here.
        String groupId = getArguments().getString(BUNDLE_GROUP_ID);
        String attractionId = getArguments().getString(BUNDLE_ATTRACTION_ID);
        doAsyncGet(new ResultsByAttractionCall(groupId, attractionId), page, onLoadComplete);
    }
}
