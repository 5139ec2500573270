package com.google.android.gms.maps.model;

/**
 * Stand-in for the Maps SDK's icon factory (the real map needs Google Play services on the device).
 */
public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    /**
     * The resource id is ignored and no image is loaded, while the real factory wraps that image
     * for use as a marker icon.
     */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor();
    }
}
