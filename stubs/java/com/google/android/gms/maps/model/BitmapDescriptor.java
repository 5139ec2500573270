package com.google.android.gms.maps.model;

/**
 * Stand-in for the Maps SDK's marker icon handle (the real map needs Google Play services on the
 * device): the stand-in draws no markers, so it holds nothing.
 */
public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
