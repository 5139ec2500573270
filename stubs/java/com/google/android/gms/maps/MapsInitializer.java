package com.google.android.gms.maps;

import android.content.Context;

/**
 * Stand-in for the Maps SDK's initializer (the real map needs Google Play services on the device):
 * the stand-in map needs no set-up, so it always reports success (0).
 */
public final class MapsInitializer {

    private MapsInitializer() {
    }

    /**
     * Unlike the real initializer, it never returns a Google Play services error code.
     */
    public static int initialize(Context context) {
        return 0;
    }
}
