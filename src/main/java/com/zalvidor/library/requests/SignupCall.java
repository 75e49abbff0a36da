/*
 * Registers a user by sending name, email, region and an optional team id as escaped query
 * parameters on a GET to the register endpoint. It then reads the registered flag from the JSON
 * envelope. doGet is private, so callers go through doAsyncGet, which runs it in a
 * WebApiResponseTask and hands a three-state Boolean to the listener.
 */
package com.zalvidor.library.requests;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.galvezo.legacy.library.model.Response;
import com.galvezo.legacy.library.util.AppController;
import com.galvezo.legacy.library.webapi.WebApiClient;
import com.galvezo.legacy.library.webapi.WebApiResponseTask;
import com.galvezo.legacy.library.webapi.WebApiResponseTaskListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;

public class SignupCall {
    /**
     * Gson target for the envelope's response object; registered stays false when the key is
     * absent.
     */
    public class SignupResponse {
        boolean registered;
    }

    private static final String UTF8 = "UTF-8";

    /**
     * Returns the server's true or false. Returns null for no body, an empty body or a failed
     * request, and false when the body cannot be parsed. The four name fields must be non-null,
     * because encoding runs before the try and is not caught there.
     */
    private static Boolean doGet(@NonNull final String forename,
                                 @NonNull final String surname,
                                 @NonNull final String email,
                                 @NonNull final String region,
                                 @Nullable final String teamId) {
        final StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(AppController.getInstance().getApiUrl());
        urlBuilder.append("/auth/sanzar-register");
        urlBuilder.append(WebApiClient.getURLSuffix());
        // Auth parameters come right after the URL suffix and before the user fields; this call
        // uses the overload that takes no Context.
        urlBuilder.append(WebApiClient.getAuthParams());

        // Each value is URL-encoded, so "a b&c" becomes "a+b%26c" and spaces or ampersands cannot
        // break the query.
        appendEscapedParameter(urlBuilder, "first_name", forename);
        appendEscapedParameter(urlBuilder, "last_name", surname);
        appendEscapedParameter(urlBuilder, "email", email);
        appendEscapedParameter(urlBuilder, "region", region);

        // A null or empty team id leaves team_id out.
        if (!TextUtils.isEmpty(teamId)) {
            appendEscapedParameter(urlBuilder, "team_id", teamId);
        }

        final String url = urlBuilder.toString();

        try {
            String response = WebApiClient.getRequest(url, null);

            if (response == null) {
                return null;
            }

            try {
                if (response != null && response.length() > 0) {
                    final GsonBuilder builder = new GsonBuilder();
                    final Gson gson = builder.create();
                    Type objType = new TypeToken<Response<SignupResponse>>() {
                    }.getType();
                    Response<SignupResponse> responseObject = gson.fromJson(
                            response,
                            objType);
                    // A missing response object throws here, and the catch below turns that into
                    // false.
                    return responseObject.response.registered;
                } else {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only a parse failure reaches here.
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Appends "&name=value" with the value percent-encoded as UTF-8. If that encoding is
     * unsupported, the whole parameter is dropped rather than sent raw.
     */
    private static void appendEscapedParameter(final StringBuilder stringBuilder,
                                               final String paramName,
                                               final String value) {
        final String escaped;

        try {
            escaped = URLEncoder.encode(value, UTF8);
        } catch (UnsupportedEncodingException e) {
            return;
        }

        stringBuilder.append('&');
        stringBuilder.append(paramName);
        stringBuilder.append('=');
        stringBuilder.append(escaped);
    }


    public static void doAsyncGet(final String forename,
                                  final String surname,
                                  final String email,
                                  final String region,
                                  final String teamId,
                                  final WebApiResponseTaskListener<Boolean> listener) {

        // getResponse calls the private doGet with the captured arguments, and the listener is
        // attached before execute starts the task.
        final WebApiResponseTask<Boolean> responseTask =
                new WebApiResponseTask<Boolean>() {
                    @Override
                    public Boolean getResponse() {
                        return SignupCall.doGet(forename, surname, email, region, teamId);
                    }
                };

        responseTask.registerListener(listener);
        responseTask.execute();
    }
}
