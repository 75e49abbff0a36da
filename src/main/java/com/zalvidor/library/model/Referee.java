/*
 * Gson-populated referee record with a nested meta object; the getters expose country as region
 * and the thumbnail URL. getComparableName caches a lowercase surname-first sort key.
 */
package com.zalvidor.library.model;

import com.google.gson.annotations.SerializedName;

public class Referee {

    public class Meta {
        private String country;

        @SerializedName("thumb_url")
        private String image_url;

        private String image_width;
        private String image_height;
        private String profile;
        private String birth_date;
    }

    private static final String SPACE = " ";

    private long id;
    private String surname;
    private String forename;
    private Meta meta;
    /**
     * Transient, so Gson skips it; null until getComparableName first runs.
     */
    private transient String comparableName = null;

    public String getForename() {
        return forename;
    }

    public String getSurname() {
        return surname;
    }

    /**
     * Surname "Abc" and forename "De" give "abc de"; computed once, then reused.
     */
    public String getComparableName() {
        if (comparableName == null) {
            comparableName = surname.toLowerCase() + SPACE + forename.toLowerCase();
        }

        return comparableName;
    }

    /**
     * Reads country from meta, so the JSON must have included a meta object.
     */
    public String getRegion() {
        return meta.country;
    }

    public String getImageUrl() {
        return meta.image_url;
    }

    public long getId() {
        return id;
    }
}
