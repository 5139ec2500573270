package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the Maps SDK's map view (the real map needs Google Play services on the device): an
 * empty FrameLayout that owns one stand-in GoogleMap. The stand-in has nothing to load or release,
 * so the lifecycle calls the SDK asks hosts to forward do nothing, but onDestroy is kept so that it
 * can be read back.
 */
public class MapView extends FrameLayout {

    private final GoogleMap map;
    private boolean destroyed;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        map = new GoogleMap(context);
    }

    /**
     * The callback gets the map on the main thread, after the caller's current work.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        map.postMapReady(callback);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        destroyed = true;
    }

    public void onLowMemory() {
    }

}
