package com.galvezo.legacy.library.model;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;

/**
 * One fixture or result of a competition group.
 */
public class EventItem {
    public String id;

    @SerializedName("group_id")
    public String groupId;

    /** "upcoming" or "result". */
    public String status;

    @SerializedName("start_time")
    public String startTime;

    @SerializedName("home_team")
    public EventTeam homeTeam;

    @SerializedName("away_team")
    public EventTeam awayTeam;

    @SerializedName("home_score")
    public Integer homeScore;

    @SerializedName("away_score")
    public Integer awayScore;

    @SerializedName("match_detail")
    public MatchDetail matchDetail;

    public static class EventTeam {
        public String name;

        @SerializedName("attraction_id")
        public String attractionId;
    }

    public static class MatchDetail {
        public String venue;
        public String round;
    }

    /**
     * The server sends an object when it has match details and an empty array or other value when
     * it has none; anything but an object reads as null.
     */
    public static class MatchDetailTypeAdapter implements JsonDeserializer<MatchDetail> {
        private static final Gson GSON = new Gson();

        @Override
        public MatchDetail deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            return json.isJsonObject() ? GSON.fromJson(json, MatchDetail.class) : null;
        }
    }
}
