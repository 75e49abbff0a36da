/*
 * Gson-populated player record with nested meta and team objects; the getters flatten those
 * objects so callers read position, image URL and team name directly. getComparableName builds a
 * lowercase sort key once and caches it.
 */
package com.zalvidor.library.model;

import com.google.gson.annotations.SerializedName;

public class Player {

    public class Meta {
        private String position;
        private String comments;

        @SerializedName("thumb_url")
        private String image_url;

        private String image_width;
        private String image_height;
    }

    public class Team {
        String name;
        String id;
    }

    private static final String SPACE = " ";

    private long id;
    private String surname;
    private String forename;
    private Meta meta;
    private Team team;

    /**
     * Transient, so Gson neither fills nor writes it; null means the key has not been built yet.
     */
    private transient String comparableName = null;

    public String getForename() {
        return forename;
    }

    public String getSurname() {
        return surname;
    }

    /**
     * Built on first call as surname, a space, then forename, both lowercased: surname "Abc" and
     * forename "De" give "abc de". Both names must be non-null.
     */
    public String getComparableName() {
        if (comparableName == null) {
            comparableName = surname.toLowerCase() + SPACE + forename.toLowerCase();
        }

        return comparableName;
    }

    /**
     * Assumes the JSON carried a team object; without one this throws NullPointerException, as do
     * the meta-based getters below.
     */
    public String getTeamName() {
        return team.name;
    }

    public String getPosition() {
        return meta.position;
    }

    public String getImageUrl() {
        return meta.image_url;
    }

    public long getId() {
        return id;
    }
}
