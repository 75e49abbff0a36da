// Stand-in for the Google Maps CameraPosition value.
package com.google.android.gms.maps.model;

import java.io.Serializable;

/**
 * Serializable in this stub; the Play services class is Parcelable.
 */
public final class CameraPosition implements Serializable {
    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }
}
