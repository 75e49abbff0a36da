// Stand-in for Google Maps' GoogleMapOptions; stores the values only.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

import java.io.Serializable;

/**
 * This stub is Serializable, and SupportMapFragment stores it with putSerializable; the Play
 * services class is Parcelable instead.
 */
public final class GoogleMapOptions implements Serializable {
    private CameraPosition camera;
    private int mapType;
    private boolean zoomControls;
    private boolean zoomGestures;
    private boolean scrollGestures;
    private boolean tiltGestures;
    private boolean rotateGestures;

    public GoogleMapOptions camera(CameraPosition camera) {
        this.camera = camera;
        return this;
    }

    public GoogleMapOptions mapType(int mapType) {
        this.mapType = mapType;
        return this;
    }

    public GoogleMapOptions zoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
        return this;
    }

    public GoogleMapOptions zoomGesturesEnabled(boolean enabled) {
        zoomGestures = enabled;
        return this;
    }

    public GoogleMapOptions scrollGesturesEnabled(boolean enabled) {
        scrollGestures = enabled;
        return this;
    }

    public GoogleMapOptions tiltGesturesEnabled(boolean enabled) {
        tiltGestures = enabled;
        return this;
    }

    public GoogleMapOptions rotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
        return this;
    }

    public CameraPosition getCamera() {
        return camera;
    }

    public int getMapType() {
        return mapType;
    }
}
