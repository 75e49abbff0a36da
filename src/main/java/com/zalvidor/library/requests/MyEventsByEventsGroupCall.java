/*
 * Overrides only getMethod and getGroupId of EventsCallBase, pointing them at the user check-ins
 * path and the given events group. Everything else, including doGet, is inherited.
 */
package com.zalvidor.library.requests;

import android.support.annotation.NonNull;

import com.galvezo.shared.remote.webapi.galvezo.requests.EventsCallBase;

public class MyEventsByEventsGroupCall extends EventsCallBase {
    private final String mEventsGroupId;

    public MyEventsByEventsGroupCall(@NonNull final String eventsGroupId) {
        mEventsGroupId = eventsGroupId;
    }

    @Override
    protected String getMethod() {
        return "/user/checkins";
    }

    @Override
    protected String getGroupId() {
        return mEventsGroupId;
    }
}
