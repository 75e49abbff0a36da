/*
 * Keeps one shared Configuration of page URLs behind a singleton. The first getConfiguration call
 * loads the defaults from the default_urls.json asset. A non-null onLoadComplete response then
 * replaces the whole object. ZalviDorAppConfigResponse events are delivered only once register has
 * run, and they overwrite just the fields they carry with non-empty values. Each URL getter reads
 * through getConfiguration, so it sees whichever object is current.
 */
package com.zalvidor.library.application;

import android.text.TextUtils;

import com.galvezo.legacy.library.webapi.WebApiResponseTaskListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zalvidor.library.model.Configuration;
import com.zalvidor.library.responses.ZalviDorAppConfigResponse;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;

/**
 * Provides Urls from the bundled defaults, updated by app config responses.
 */
public class UrlProvider implements WebApiResponseTaskListener<Configuration> {

    public static final UrlProvider INSTANCE = new UrlProvider();
    /**
     * Static and null until the first getConfiguration call. If the asset cannot be read it stays
     * null, and each later call tries again.
     */
    private static Configuration sConfiguration = null;

    public static UrlProvider getInstance() {
        return INSTANCE;
    }

    private UrlProvider() {
        super();
    }

    public synchronized Configuration getConfiguration() {
        if (sConfiguration == null) {
            sConfiguration = getLocal();
        }

        return sConfiguration;
    }

    @Override
    public void onLoadComplete(Integer taskId, Configuration response) {
        // A null response keeps the current configuration. A non-null one discards any field
        // updates that onEvent made earlier.
        if (response != null) {
            sConfiguration = response;
        }
    }

    public String getTermsUrl() {
        return getConfiguration().terms;
    }

    public String getHistoryUrl() {
        return getConfiguration().history;
    }

    public String getStatisticsUrl() {
        return getConfiguration().statistics;
    }

    public String getRulesUrl() {
        return getConfiguration().rules;
    }

    public String getRecordsUrl() {
        return getConfiguration().records;
    }

    public String getMapsUrl() {
        return getConfiguration().maps;
    }

    /**
     * Fields are patched in place on the current configuration, which is loaded from the asset
     * first if needed. For example, an event with history empty and maps set leaves history as it
     * was and updates only maps.
     */
    public void onEvent(ZalviDorAppConfigResponse config) {
        if (config != null) {
            if (!TextUtils.isEmpty(config.history)) {
                getConfiguration().history = config.history;
            }
            if (!TextUtils.isEmpty(config.maps)) {
                getConfiguration().maps = config.maps;
            }
            if (!TextUtils.isEmpty(config.records)) {
                getConfiguration().records = config.records;
            }
            if (!TextUtils.isEmpty(config.rules)) {
                getConfiguration().rules = config.rules;
            }
            if (!TextUtils.isEmpty(config.statistics)) {
                getConfiguration().statistics = config.statistics;
            }
            if (!TextUtils.isEmpty(config.terms)) {
                getConfiguration().terms = config.terms;
            }
        }
    }

    /**
     * Registers this provider on the event bus for app config responses.
     */
    public void register() {
        // Only ZalviDorAppConfigResponse events are delivered to onEvent.
        EventBus.getDefault().register(this, ZalviDorAppConfigResponse.class);
    }


    /**
     * Returns default JSON file config that is distributed on the app
     */
    public static Configuration getLocal() {
        Gson gson = new GsonBuilder().create();
        Type token = new TypeToken<Configuration>(){}.getType();
        // Stays null, and is returned as null, when the asset cannot be opened or read.
        Configuration defaultConfig = null;
        Reader r = null;
        try {

            // This depends on ZalviDorAppState.setApplicationContext having run already.
            r = new InputStreamReader(
                    ZalviDorAppState.getApplicationContext().getAssets().open("default_urls.json"));
            defaultConfig = gson.fromJson(r, token);
            // Marks this configuration as coming from the bundled asset.
            defaultConfig.local = true;

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The reader is null if opening the asset threw, so only a stream that was actually
            // opened is closed.
            if (r != null) {
                try {
                    r.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return defaultConfig;
    }
}
