/*
 * Builds web API request URLs and performs blocking GETs. getURLSuffix opens the query string and
 * getAuthParams appends the user id. Callers add their own parameters and pass the URL to
 * getRequest. That call blocks on network I/O, which Android does not allow on the main thread.
 * The version and app id are static state, set elsewhere and read at each call.
 */
package com.galvezo.legacy.library.webapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.galvezo.legacy.library.application.ApplicationBase;
import com.galvezo.legacy.library.util.AppController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;

/**
 * Plain HTTP access to the web API: the common query string, the user's auth parameters and GET.
 */
public class WebApiClient {

    private static final String LOG_TAG = WebApiClient.class.getSimpleName();
    private static final String KEY_USER_ID = "com.galvezo.legacy.library.webapi.KEY_USER_ID";
    /**
     * Applied to both connect and read, so a stalled request gives up after at most 15 s per
     * phase.
     */
    private static final int TIMEOUT_MS = 15000;

    /**
     * Null until setVersionBuildNum is called; encode then writes an empty app-version.
     */
    private static String sVersionBuildNum;

    public static void setVersionBuildNum(String versionBuildNum) {
        sVersionBuildNum = versionBuildNum;
    }

    public static String getVersionBuildNum() {
        return sVersionBuildNum;
    }

    /**
     * Opens the query string with the platform, version and app id; callers append "&..." after it.
     */
    public static String getURLSuffix() {
        return "?app-platform=android"
                + "&app-version=" + encode(sVersionBuildNum)
                + "&app-id=" + encode(AppController.getInstance().getGalvezoAppId());
    }

    public static String getAuthParams() {
        return getAuthParams(ApplicationBase.getAppContext());
    }

    /**
     * "&user_id=..." for this installation's user; the id is made once and kept in preferences.
     */
    public static String getAuthParams(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String userId = preferences.getString(KEY_USER_ID, null);
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            // commit writes synchronously, so the id is stored before it is returned, and later
            // calls read it back instead of making a new one. It lives in the same default
            // preferences that SharedPreferencesUtil edits.
            preferences.edit().putString(KEY_USER_ID, userId).commit();
        }
        return "&user_id=" + encode(userId);
    }

    /**
     * GETs apiUrl, or absoluteUrl when apiUrl is null. Returns the body, or null on any failure or
     * a non-2xx status.
     */
    public static String getRequest(String apiUrl, String absoluteUrl) {
        // If both are null, new URL(null) throws MalformedURLException, an IOException, so the
        // method returns null.
        String url = apiUrl != null ? apiUrl : absoluteUrl;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int status = connection.getResponseCode();
            // Example: 204 passes, while 304 or 404 returns null without reading the body.
            if (status < 200 || status >= 300) {
                Log.w(LOG_TAG, "HTTP " + status + " for " + url);
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                // Copies the body in 4096-byte chunks until end of stream. The whole buffer is
                // then decoded as UTF-8, so a multibyte character split across chunks stays
                // intact.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Log.w(LOG_TAG, "GET failed for " + url, e);
            return null;
        } finally {
            // Runs on every exit path, including the early return for a bad status.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String encode(String value) {
        try {
            // Null becomes an empty value rather than the text null. UTF-8 is always supported, so
            // the catch is not expected to run.
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
