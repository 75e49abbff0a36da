/*
 * Gson target for a configuration object whose six super_rugby_* JSON keys map to short field
 * names; the local flag is transient, so Gson skips it and it is false right after parsing.
 */
package com.zalvidor.library.model;

import com.google.gson.annotations.SerializedName;

public class Configuration {
    @SerializedName("super_rugby_history")
    public String history;

    @SerializedName("super_rugby_maps")
    public String maps;

    @SerializedName("super_rugby_rules")
    public String rules;

    @SerializedName("super_rugby_terms")
    public String terms;

    @SerializedName("super_rugby_records")
    public String records;

    @SerializedName("super_rugby_statistics")
    public String statistics;

    public transient boolean local;
}
