/*
 * Provides the results vault list two ways. doGet fetches it from the API and unwraps the JSON
 * envelope, while doMockGet reads a bare JSON array from the bundled results_vault.json asset.
 * doAsyncGet uses the asset reader, so listeners get entries from the app package rather than the
 * network. doGet returns null for no body or a failed request and an empty list for an unparsable
 * body.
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
import com.zalvidor.library.application.ZalviDorAppState;
import com.zalvidor.library.model.ResultsEntry;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

public class ResultsVaultCall {
    public static List<ResultsEntry> doGet() {
        final String url = AppController.getInstance().getApiUrl()
                + "/events/results-vault"
                + WebApiClient.getURLSuffix();

        try {
            final String response = WebApiClient.getRequest(url, null);

            // A null body returns null before parsing.
            if (response == null) {
                return null;
            }

            try {
                if (response != null && response.length() > 0) {
                    final GsonBuilder builder = new GsonBuilder();
                    final Gson gson = builder.create();
                    Type objType = new TypeToken<Response<List<ResultsEntry>>>() {
                    }.getType();
                    Response<List<ResultsEntry>> responseObject = gson.fromJson(
                            response,
                            objType);
                    return responseObject.response;
                } else {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reached only after a parse failure, giving an empty list instead of null.
            return Collections.emptyList();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The asset holds a plain array, so the target type is List<ResultsEntry> with no Response
     * wrapper, unlike the type doGet parses.
     */
    public static List<ResultsEntry> doMockGet() {
        final GsonBuilder builder = new GsonBuilder();
        final Gson gson = builder.create();
        Type objType = new TypeToken<List<ResultsEntry>>() {
        }.getType();

        // Declared outside the try so that finally can close it.
        Reader reader = null;
        List<ResultsEntry> resultsEntries = null;

        try {
            reader = new InputStreamReader(ZalviDorAppState.getApplicationContext().getAssets().open("results_vault.json"));
            resultsEntries = gson.fromJson(reader, objType);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // reader stays null when open() failed, so there is nothing to close; a failure while
            // closing is printed and ignored.
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return resultsEntries;
    }

    public static final void doAsyncGet(final WebApiResponseTaskListener<List<ResultsEntry>> listener) {

        final WebApiResponseTask<List<ResultsEntry>> responseTask =
                new WebApiResponseTask<List<ResultsEntry>>() {
                    @Override
                    public List<ResultsEntry> getResponse() {
                        // Reads the bundled asset, not the endpoint doGet requests.
                        return ResultsVaultCall.doMockGet();
                    }
                };

        responseTask.registerListener(listener);
        responseTask.execute();
    }
}
