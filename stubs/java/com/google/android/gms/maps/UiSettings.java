package com.google.android.gms.maps;

/**
 * Stand-in for the Maps SDK's map UI settings (the real map needs Google Play services on the
 * device): the stand-in draws no map and takes no gestures, so nothing is kept.
 */
public final class UiSettings {

    UiSettings() {
    }

    public void setAllGesturesEnabled(boolean enabled) {
    }
}
