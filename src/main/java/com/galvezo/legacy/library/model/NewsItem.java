package com.galvezo.legacy.library.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

/**
 * A feed item. Its data is read by kind: a news item gives DataNews, any other kind gives its raw
 * JSON.
 */
public class NewsItem {

    private static final String TYPE_NEWS = "news";
    private static final Gson GSON = new Gson();

    public String id;
    public String type;
    private JsonElement data;

    public Object getUncastData() {
        if (data == null) {
            return null;
        }
        return TYPE_NEWS.equals(type) ? GSON.fromJson(data, DataNews.class) : data;
    }

    public static class DataNews {
        public Payload payload;

        public static class Payload {
            public String title;
            public String content;
        }
    }
}
