package com.google.android.gms.maps;

/**
 * Stand-in for the Maps SDK's map UI settings (the real map needs Google Play services on the
 * device): the settings are kept and can be read back.
 */
public final class UiSettings {

    private boolean gesturesEnabled = true;

    UiSettings() {
    }

    public void setAllGesturesEnabled(boolean enabled) {
        this.gesturesEnabled = enabled;
    }

    public boolean isScrollGesturesEnabled() {
        return gesturesEnabled;
    }

    public boolean isZoomGesturesEnabled() {
        return gesturesEnabled;
    }
}
