/*
 * Loading screen for one event. A WebApiResponseTask fetches the event's details on a background
 * thread, and the result arrives on the main thread. On success the activity starts
 * MatchReportCentreActivity with the details and finishes, so back does not return here. On
 * failure it shows its error view instead.
 */
package com.galvezo.shared.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galvezo.legacy.library.fanatixlib.R;
import com.galvezo.legacy.library.model.Response;
import com.galvezo.legacy.library.util.AppController;
import com.galvezo.legacy.library.webapi.WebApiClient;
import com.galvezo.legacy.library.webapi.WebApiResponseTask;
import com.galvezo.legacy.library.webapi.WebApiResponseTaskListener;
import com.galvezo.shared.remote.webapi.galvezo.response.EventDetailsResponseEventItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvidor.library.activity.MatchReportCentreActivity;

/**
 * Loads the details of the event in "INTENT_KEY_EVENT_ID" and opens its match report and centre.
 */
public class EventStatsActivity extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_stats);

        final String eventId = getIntent().getStringExtra("INTENT_KEY_EVENT_ID");
        final WebApiResponseTask<EventDetailsResponseEventItem> task = new WebApiResponseTask<EventDetailsResponseEventItem>() {
            @Override
            public EventDetailsResponseEventItem getResponse() {
                return loadDetails(eventId);
            }
        };
        task.registerListener(new WebApiResponseTaskListener<EventDetailsResponseEventItem>() {
            @Override
            public void onLoadComplete(Integer taskId, EventDetailsResponseEventItem details) {
                // Null covers both a failed request and an unreadable body. The progress view is
                // swapped for the error view, and the activity stays open.
                if (details == null) {
                    findViewById(R.id.event_stats_progress).setVisibility(View.GONE);
                    findViewById(R.id.event_stats_error).setVisibility(View.VISIBLE);
                    return;
                }
                Intent intent = new Intent(EventStatsActivity.this, MatchReportCentreActivity.class);
                intent.putExtra(MatchReportCentreActivity.ARG_EVENT_ITEM, details);
                startActivity(intent);
                finish();
            }
        });
        task.execute();
    }

    /**
     * Returns null on a failed request or an unreadable body.
     */
    private static EventDetailsResponseEventItem loadDetails(String eventId) {
        // Example: an apiUrl of base and an id of 42 give
        // base/events/details?app-platform=android&app-version=…&app-id=…&event_id=42.
        final String url = AppController.getInstance().getApiUrl()
                + "/events/details"
                + WebApiClient.getURLSuffix()
                + "&event_id=" + eventId;
        try {
            final String response = WebApiClient.getRequest(url, null);
            if (response != null) {
                // The body is the Response envelope, and the TypeToken keeps the generic type so
                // Gson builds EventDetailsResponseEventItem rather than a map. A malformed body
                // throws from Gson and is caught below, as is the NullPointerException from a null
                // envelope.
                Response<EventDetailsResponseEventItem> responseObject = new Gson().fromJson(response,
                        new TypeToken<Response<EventDetailsResponseEventItem>>() {
                        }.getType());
                return responseObject.response;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
