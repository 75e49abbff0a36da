/*
 * Loads static HTML from a URL the caller supplies and unwraps it from the JSON envelope;
 * doAsyncGet runs the same load in a WebApiResponseTask for a listener. It returns null for no
 * body, an empty body or a failed request, and a StaticDetails with null html when the body cannot
 * be parsed.
 */
package com.zalvidor.library.requests;

import android.support.annotation.NonNull;

import com.galvezo.legacy.library.model.Response;
import com.galvezo.legacy.library.webapi.WebApiClient;
import com.galvezo.legacy.library.webapi.WebApiResponseTask;
import com.galvezo.legacy.library.webapi.WebApiResponseTaskListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zalvidor.library.model.StaticDetails;

import java.lang.reflect.Type;

public class StaticDetailsCall {
    public static StaticDetails doGet(@NonNull final String url) {

        try {
            // The full URL goes in the second argument with null first, the reverse of the other
            // calls, which pass a built URL first.
            final String response = WebApiClient.getRequest(null, url);

            // A null body returns null before parsing.
            if (response == null) {
                return null;
            }

            try {
                if (response != null && response.length() > 0) {
                    final GsonBuilder builder = new GsonBuilder();
                    final Gson gson = builder.create();
                    Type objType = new TypeToken<Response<StaticDetails>>() {
                    }.getType();
                    Response<StaticDetails> responseObject = gson.fromJson(
                            response,
                            objType);
                    return responseObject.response;
                } else {
                    return null;
                }
            } catch (Exception e) {
                // An unparsable body yields empty details
            }

            // Unlike the null returned on a failed request, this gives callers an object whose
            // getHtml() is null, so the two cases stay distinguishable.
            return new StaticDetails();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Request exceptions caught above end here as null.
        return null;
    }

    public static void doAsyncGet(final String url,
                                  final WebApiResponseTaskListener<StaticDetails> listener) {

        // url is passed through as given; no base API address is prepended, unlike the calls built
        // on getApiUrl.
        final WebApiResponseTask<StaticDetails> responseTask =
                new WebApiResponseTask<StaticDetails>() {
                    @Override
                    public StaticDetails getResponse() {
                        return StaticDetailsCall.doGet(url);
                    }
                };

        responseTask.registerListener(listener);
        responseTask.execute();
    }

}
