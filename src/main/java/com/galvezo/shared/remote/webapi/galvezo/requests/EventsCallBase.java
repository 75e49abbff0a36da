/*
 * Fetches one page of a group's events and caches each of them. doGet builds the URL from the
 * configured API URL, the endpoint and group id supplied by the subclass, the offset and limit,
 * and the auth params. It parses the body as Response<EventItem[]>, using a type adapter for
 * EventItem.MatchDetail. It then passes every event to persist, which FileCache stores as JSON
 * under "event-<id>", and returns the array. Subclasses supply getMethod and getGroupId, and they
 * may override persist.
 */
package com.galvezo.shared.remote.webapi.galvezo.requests;

import android.content.Context;

import com.galvezo.legacy.library.model.EventItem;
import com.galvezo.legacy.library.model.Response;
import com.galvezo.legacy.library.util.AppController;
import com.galvezo.legacy.library.util.FileCache;
import com.galvezo.legacy.library.webapi.WebApiClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * A paged events query of one group at the endpoint that the subclass names. Each returned event
 * is persisted.
 */
public abstract class EventsCallBase {

    /**
     * This Gson has no MatchDetail adapter and is used only to write events into the cache. One
     * instance is shared, since Gson is thread-safe.
     */
    private static final Gson PLAIN_GSON = new Gson();

    /**
     * Returns the page's events, or null on a failed request or an unreadable body.
     */
    public EventItem[] doGet(final Context context, final int offset, final int limit) {
        // For example, getMethod "/events/upcoming", group "12", offset 20 and limit 10 give the
        // API URL + "/events/upcoming" + suffix + "&group_id=12&offset=20&limit=10" + auth params.
        final String url = AppController.getInstance().getApiUrl()
                + getMethod()
                + WebApiClient.getURLSuffix()
                + "&group_id=" + getGroupId()
                + "&offset=" + offset
                + "&limit=" + limit
                + WebApiClient.getAuthParams(context);

        // Any exception from the request, the parsing or the cache write is printed and ends in
        // the null return below. A body without a "response" array also ends there, because the
        // loop throws on a null array.
        try {
            final String response = WebApiClient.getRequest(url, null);
            if (response != null && response.length() > 0) {
                final Gson gson = new GsonBuilder()
                        .registerTypeAdapter(EventItem.MatchDetail.class, new EventItem.MatchDetailTypeAdapter())
                        .create();
                // The anonymous TypeToken subclass keeps the generic type Response<EventItem[]>,
                // which erasure would otherwise lose.
                final Type objType = new TypeToken<Response<EventItem[]>>() {
                }.getType();
                final Response<EventItem[]> responseObject = gson.fromJson(response, objType);
                // Every event is cached before the array is returned, so one failed write discards
                // the whole page.
                for (EventItem eventItem : responseObject.response) {
                    persist(eventItem);
                }
                return responseObject.response;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    protected abstract String getMethod();

    protected abstract String getGroupId();

    protected void persist(final EventItem eventItem) {
        // An event with id 42 is stored under "event-42".
        FileCache.getInstance().put("event-" + eventItem.id, PLAIN_GSON.toJson(eventItem));
    }
}
