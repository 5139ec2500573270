package com.google.android.gms.maps.model;

/**
 * Stand-in for the Maps SDK's camera position (the real map needs Google Play services on the
 * device): where the camera looks and at what zoom.
 */
public final class CameraPosition {

    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;

    /**
     * Values are stored exactly as given, while the real class rejects a null target and a tilt
     * outside 0 to 90, and normalizes the bearing into 0 to 360.
     */
    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }
}
