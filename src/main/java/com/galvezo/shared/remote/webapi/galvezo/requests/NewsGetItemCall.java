/*
 * Fetches one news item, together with the ad ids that come with it. doGet appends the URL-encoded
 * article id and the auth params to the "/news/item" URL and sends a GET. Gson parses the body
 * into the private Body, whose "response" holds the NewsItem and whose optional "ad_marvel" object
 * holds the ad ids. doGet copies those ids into the flat public Result. A failure is recorded in
 * the Result's errorMsg rather than thrown. doAsyncGet runs doGet inside a WebApiResponseTask and
 * gives the Result to the caller's listener.
 */
package com.galvezo.shared.remote.webapi.galvezo.requests;

import com.galvezo.legacy.library.model.NewsItem;
import com.galvezo.legacy.library.util.AppController;
import com.galvezo.legacy.library.webapi.WebApiClient;
import com.galvezo.legacy.library.webapi.WebApiResponseTask;
import com.galvezo.legacy.library.webapi.WebApiResponseTaskListener;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Fetches one news item with the ad ids that go with it.
 */
public class NewsGetItemCall {

    /**
     * Never null: a failure is told by isError and getErrorMsg.
     */
    public static class Result {
        /**
         * Null when the body has no "response" field.
         */
        public NewsItem newsItem;
        /**
         * The ad fields stay null, and the int fields stay 0, when the body has no "ad_marvel"
         * object.
         */
        public String adMarvelPid;
        public String adMarvelSid;
        public String adMarvelIntPid;
        public String adMarvelIntSid;
        public int adMarvelIntFreq;
        public int adMarvelIntLimit;
        /**
         * Set only inside doGet. A non-null value is what makes isError true.
         */
        private String errorMsg;

        public boolean isError() {
            return errorMsg != null;
        }

        public String getErrorMsg() {
            return errorMsg;
        }
    }

    /**
     * Mirrors the JSON body. Gson fills the fields by name, and SerializedName maps the snake_case
     * keys.
     */
    private static class Body {
        NewsItem response;
        @SerializedName("ad_marvel")
        AdIds adMarvel;
    }

    /**
     * The keys of the "ad_marvel" object. A missing int key leaves its field at 0.
     */
    private static class AdIds {
        String pid;
        String sid;
        @SerializedName("int_pid")
        String intPid;
        @SerializedName("int_sid")
        String intSid;
        @SerializedName("int_freq")
        int intFreq;
        @SerializedName("int_limit")
        int intLimit;
    }

    public static Result doGet(final String articleId) {
        final Result result = new Result();
        try {
            // The id is encoded as UTF-8 form data, so "a b&c" becomes "a+b%26c" and cannot break
            // the query string.
            final String url = AppController.getInstance().getApiUrl()
                    + "/news/item"
                    + WebApiClient.getURLSuffix()
                    + "&id=" + URLEncoder.encode(articleId, "UTF-8")
                    + WebApiClient.getAuthParams();
            final String response = WebApiClient.getRequest(url, null);
            // Only a null answer counts as "no answer". An empty body goes on to Gson.
            if (response == null) {
                result.errorMsg = "no answer for article " + articleId;
                return result;
            }
            final Body body = new Gson().fromJson(response, Body.class);
            result.newsItem = body.response;
            // "ad_marvel" is optional, and when it is absent the Result keeps only the news item.
            if (body.adMarvel != null) {
                result.adMarvelPid = body.adMarvel.pid;
                result.adMarvelSid = body.adMarvel.sid;
                result.adMarvelIntPid = body.adMarvel.intPid;
                result.adMarvelIntSid = body.adMarvel.intSid;
                result.adMarvelIntFreq = body.adMarvel.intFreq;
                result.adMarvelIntLimit = body.adMarvel.intLimit;
            }
        } catch (UnsupportedEncodingException | RuntimeException e) {
            // toString gives the exception's class name and its message.
            result.errorMsg = e.toString();
        }
        return result;
    }

    public static void doAsyncGet(final String articleId, final WebApiResponseTaskListener<Result> listener) {
        final WebApiResponseTask<Result> responseTask = new WebApiResponseTask<Result>() {
            @Override
            public Result getResponse() {
                return NewsGetItemCall.doGet(articleId);
            }
        };
        // Only the caller's listener is registered; it receives a Result that is never null.
        responseTask.registerListener(listener);
        responseTask.execute();
    }
}
