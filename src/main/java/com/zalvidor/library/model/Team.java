/*
 * Serializable team record filled by Gson, with mongoId mapped to attractionId and app_id to
 * internalTeamId. getId returns internalTeamId, not the teamId field. getComparableName caches a
 * lowercase region-then-name sort key.
 */
package com.zalvidor.library.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Team implements Serializable {
    @SerializedName("mongoId")
    private String attractionId;

    @SerializedName("app_id")
    private long internalTeamId;

    private long teamId;

    private String name;

    @SerializedName("country")
    private String region;

    private String logo;

    private String banner;

    private String tickets;

    private String stats;

    /**
     * Transient, so both Gson and Java serialization skip it; it is rebuilt on the first call
     * after loading.
     */
    private transient String comparableName = null;

    private static final String SPACE = " ";

    public long getId() {
        return internalTeamId;
    }

    public String getAttractionId() {
        return attractionId;
    }

    public String getName() {
        return name;
    }

    public String getRegion() {
        return region;
    }

    public String getImageUrl() {
        return logo;
    }

    public String getBannerUrl() {
        return banner;
    }

    /**
     * Region comes first: region "Alpha" with name "Beta" gives "alpha beta". Both must be
     * non-null.
     */
    public String getComparableName() {
        if (comparableName == null) {
            comparableName = region.toLowerCase() + SPACE + name.toLowerCase();
        }

        return comparableName;
    }

    public String getStatsUrl() {
        return stats;
    }

    public String getTicketsUrl() {
        return tickets;
    }
}
