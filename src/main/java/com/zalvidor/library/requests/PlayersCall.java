/*
 * Loads the player list, optionally filtered by team. The blocking doGet builds the URL, issues a
 * GET and unwraps the JSON envelope. doAsyncGet runs doGet inside a WebApiResponseTask and reports
 * the result to the listener. A null result stands for a failed request or parse and for a null or
 * empty body.
 */
package com.zalvidor.library.requests;

import android.support.annotation.Nullable;

import com.galvezo.legacy.library.model.Response;
import com.galvezo.legacy.library.util.AppController;
import com.galvezo.legacy.library.webapi.WebApiClient;
import com.galvezo.legacy.library.webapi.WebApiResponseTask;
import com.galvezo.legacy.library.webapi.WebApiResponseTaskListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zalvidor.library.model.Player;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

public class PlayersCall {
    public static List<Player> doGet(@Nullable final Long teamId) {
        final StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(AppController.getInstance().getApiUrl());
        urlBuilder.append("/attractions/list-players");
        urlBuilder.append(WebApiClient.getURLSuffix());

        // A null teamId leaves out the filter, so all players are requested; teamId 7 appends
        // "&team_id=7".
        if (teamId != null) {
            urlBuilder.append("&team_id=").append(teamId);
        }

        final String url = urlBuilder.toString();

        String response;

        try {
            response = WebApiClient.getRequest(url, null);
            if (response != null && response.length() > 0) {
                final GsonBuilder builder = new GsonBuilder();
                final Gson gson = builder.create();
                Type objType = new TypeToken<Response<List<Player>>>() {
                }.getType();
                Response<List<Player>> responseObject = gson.fromJson(
                        response,
                        objType);
                // Still null when the envelope has no response field.
                return responseObject.response;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // Reached only when the body was null or empty; with such a body the check below picks
        // null.
        List<Player> players;

        try {
            if (response != null && response.length() > 0) {
                final GsonBuilder builder = new GsonBuilder();
                final Gson gson = builder.create();
                Type objType = new TypeToken<Response<List<Player>>>() {
                }.getType();
                Response<List<Player>> responseObject = gson.fromJson(
                        response,
                        objType);
                players = responseObject.response;
            } else {
                players = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            players = Collections.emptyList();
        }

        return players;
    }

    public static final void doAsyncGet(final Long teamId,
                                        final WebApiResponseTaskListener<List<Player>> listener) {

        // getResponse delegates to the blocking doGet. teamId is captured as a final value, so
        // later changes in the caller do not affect the request.
        final WebApiResponseTask<List<Player>> responseTask =
                new WebApiResponseTask<List<Player>>() {
                    @Override
                    public List<Player> getResponse() {
                        return PlayersCall.doGet(teamId);
                    }
                };

        // The listener is attached before execute starts the task.
        responseTask.registerListener(listener);
        responseTask.execute();
    }
}
