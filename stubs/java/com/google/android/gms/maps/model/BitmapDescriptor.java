package com.google.android.gms.maps.model;

/**
 * Stand-in for the Maps SDK's marker icon handle (the real map needs Google Play services on the
 * device): it keeps the drawable resource id the icon was made from.
 */
public final class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
