/*
 * Fetches all teams in one unfiltered GET and unwraps the JSON envelope; doAsyncGet runs the same
 * fetch inside a WebApiResponseTask and hands the list to the listener. Null means no body, an
 * empty body or a failed request, and an empty list means the body could not be parsed.
 */
package com.zalvidor.library.requests;

import com.galvezo.legacy.library.model.Response;
import com.galvezo.legacy.library.util.AppController;
import com.galvezo.legacy.library.webapi.WebApiClient;
import com.galvezo.legacy.library.webapi.WebApiResponseTask;
import com.galvezo.legacy.library.webapi.WebApiResponseTaskListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zalvidor.library.model.Team;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

public class TeamsCall {
    public static List<Team> doGet() {
        final String url = AppController.getInstance().getApiUrl()
                + "/attractions/list-teams"
                + WebApiClient.getURLSuffix();

        try {
            final String response = WebApiClient.getRequest(url, null);

            // A null body returns null before any parsing.
            if (response == null) {
                return null;
            }

            try {
                if (response != null && response.length() > 0) {
                    final GsonBuilder builder = new GsonBuilder();
                    final Gson gson = builder.create();
                    Type objType = new TypeToken<Response<List<Team>>>() {
                    }.getType();
                    Response<List<Team>> responseObject = gson.fromJson(
                            response,
                            objType);
                    // Null if the envelope has no response field; otherwise it is the parsed
                    // teams.
                    return responseObject.response;
                } else {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only a parse failure reaches here, so an empty list marks an unreadable body rather
            // than a network problem.
            return Collections.emptyList();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static final void doAsyncGet(final WebApiResponseTaskListener<List<Team>> listener) {

        // getResponse delegates to the blocking doGet, and the listener is attached before execute
        // starts the task.
        final WebApiResponseTask<List<Team>> responseTask =
                new WebApiResponseTask<List<Team>>() {
                    @Override
                    public List<Team> getResponse() {
                        return TeamsCall.doGet();
                    }
                };

        responseTask.registerListener(listener);
        responseTask.execute();
    }
}
