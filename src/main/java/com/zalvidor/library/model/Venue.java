/*
 * Serializable venue record filled by Gson: location maps to address, and lat and lng map to float
 * coordinates, which stay 0 when those keys are missing. Capacity is kept as text.
 */
package com.zalvidor.library.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Venue implements Serializable {
    public String name;

    @SerializedName("location")
    public String address;

    public String capacity;

    public String image;

    @SerializedName("lat")
    public float latitude;

    @SerializedName("lng")
    public float longitude;
}
