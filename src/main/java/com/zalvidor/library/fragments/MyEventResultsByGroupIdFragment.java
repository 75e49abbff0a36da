/*
 * Shows results for a group through a MyEventsResultsCall, reusing the group-results list
 * fragment. The group id must be non-null: newInstance rejects null before storing it, and
 * doWebCall checks it again after reading it back on each fetch. Either check throws a
 * RuntimeException.
 */
package com.zalvidor.library.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.galvezo.legacy.library.model.EventItem;
import com.galvezo.legacy.library.webapi.WebApiResponseTaskListener;
import com.galvezo.shared.fragments.EventResultsByGroupIdFragment;
import com.zalvidor.library.requests.MyEventsResultsCall;

public class MyEventResultsByGroupIdFragment extends EventResultsByGroupIdFragment {

    private static final String BUNDLE_GROUP_ID = "BUNDLE_GROUP_ID";

    public static Fragment newInstance(@NonNull String groupId) {
        if (groupId == null) {
            throw new RuntimeException("groupId cannot be null here");
        }

        Fragment fragment = new MyEventResultsByGroupIdFragment();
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

        // The page number comes from the parent's paging and is forwarded unchanged along with the
        // listener.
        doAsyncGet(new MyEventsResultsCall(groupId), page, onLoadComplete);
    }
}
