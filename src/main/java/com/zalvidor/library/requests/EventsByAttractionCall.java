/*
 * Fetches one page of events for a group, optionally narrowed to one attraction. It builds a query
 * URL, parses the JSON envelope with a custom adapter for match details, and persists each event
 * before returning the array. The path comes from getMethod, so subclasses such as
 * ResultsByAttractionCall reuse doGet unchanged and only swap the endpoint.
 */
package com.zalvidor.library.requests;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.galvezo.legacy.library.model.EventItem;
import com.galvezo.legacy.library.model.Response;
import com.galvezo.legacy.library.util.AppController;
import com.galvezo.legacy.library.webapi.WebApiClient;
import com.galvezo.shared.remote.webapi.galvezo.requests.EventsCallBase;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class EventsByAttractionCall extends EventsCallBase {
    private final String groupId;
    private final String attractionId;

    public EventsByAttractionCall(@NonNull final String groupId,
                                  @Nullable final String attractionId) {
        this.groupId = groupId;
        this.attractionId = attractionId;
    }

    @Override
    public EventItem[] doGet(final Context context,
                             final int offset,
                             final int limit) {
        final StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(AppController.getInstance().getApiUrl());
        // getMethod is overridable, so a subclass changes only this path segment while the rest of
        // the URL stays the same.
        urlBuilder.append(getMethod());
        urlBuilder.append(WebApiClient.getURLSuffix());
        urlBuilder.append("&group_id=").append(groupId);

        // TextUtils.isEmpty treats null and "" alike; either one omits the attractionid filter, so
        // events for the whole group are requested.
        if (!TextUtils.isEmpty(attractionId)) {
            urlBuilder.append("&attractionid=").append(attractionId);
        }

        // With offset 20 and limit 10 this appends "&offset=20&limit=10", and the auth parameters
        // then close the query.
        urlBuilder.append("&offset=").append(offset);
        urlBuilder.append("&limit=").append(limit);
        urlBuilder.append(WebApiClient.getAuthParams(context));

        final String url = urlBuilder.toString();

        try {
            final String response = WebApiClient.getRequest(url, null);

            if (response != null && response.length() > 0) {
                final GsonBuilder builder = new GsonBuilder();
                // MatchDetail gets its own adapter; without this registration Gson would map that
                // type by plain reflection.
                builder.registerTypeAdapter(EventItem.MatchDetail.class, new EventItem.MatchDetailTypeAdapter());
                final Gson gson = builder.create();
                Type objType = new TypeToken<Response<EventItem[]>>() {
                }.getType();
                Response<EventItem[]> responseObject = gson.fromJson(response, objType);

                // Every event is persisted before the array is returned. A body with no response
                // field makes this loop throw, and the catch turns that into null.
                for (EventItem eventItem : responseObject.response) {
                    persist(eventItem);
                }

                return responseObject.response;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Null covers a null or empty body and any exception from the request, the parse or
        // persist.
        return null;
    }

    @Override
    protected String getMethod() {
        return "/events/by-attraction";
    }

    @Override
    protected String getGroupId() {
        return groupId;
    }
}
