// Stand-in for Google Maps' GoogleMap; only the map type constant.
package com.google.android.gms.maps;

public class GoogleMap {
    public static final int MAP_TYPE_HYBRID = 4;
}
