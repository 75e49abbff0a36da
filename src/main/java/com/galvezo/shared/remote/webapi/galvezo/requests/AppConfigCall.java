package com.galvezo.shared.remote.webapi.galvezo.requests;

import com.galvezo.legacy.library.util.AppController;
import com.galvezo.legacy.library.webapi.WebApiClient;
import com.galvezo.legacy.library.webapi.WebApiResponseTask;
import com.galvezo.legacy.library.webapi.WebApiResponseTaskListener;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

/**
 * Fetches the app config, parses it into the class set with setResponseClass and posts it on the
 * EventBus.
 */
public class AppConfigCall {

    /**
     * Base of the app config answers; an app adds its own fields in a subclass.
     */
    public static class Response {
    }

    private static Class<? extends Response> sResponseClass = Response.class;

    public static void setResponseClass(Class<? extends Response> responseClass) {
        sResponseClass = responseClass;
    }

    /**
     * Returns null on a failed request or an unreadable body.
     */
    public static Response doGet() {
        final String url = AppController.getInstance().getApiUrl()
                + "/app/config"
                + WebApiClient.getURLSuffix();
        try {
            final String response = WebApiClient.getRequest(url, null);
            if (response != null && response.length() > 0) {
                return new Gson().fromJson(response, sResponseClass);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A config that arrives is posted on the EventBus, on the main thread, before the listener is
     * told.
     */
    public static void doAsyncGet(final WebApiResponseTaskListener<Response> listener) {
        final WebApiResponseTask<Response> responseTask = new WebApiResponseTask<Response>() {
            @Override
            public Response getResponse() {
                return AppConfigCall.doGet();
            }
        };
        responseTask.registerListener(new WebApiResponseTaskListener<Response>() {
            @Override
            public void onLoadComplete(Integer taskId, Response response) {
                if (response != null) {
                    EventBus.getDefault().post(response);
                }
            }
        });
        responseTask.registerListener(listener);
        responseTask.execute();
    }
}
