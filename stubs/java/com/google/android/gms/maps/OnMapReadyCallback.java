package com.google.android.gms.maps;

/**
 * Stand-in for the Maps SDK's map-ready callback (the real map needs Google Play services on the
 * device).
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
