/*
 * Location callback that reads and clears ShopActivity's followMyLocation flag. The flag therefore
 * acts as a one-shot request: setting it true earns exactly one camera move, on the next fix
 * delivered here.
 */
package com.obmemex.corporate1o1o.activity;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Moves the map to the first fix after the screen opens or the my-location button is pressed;
 * later fixes leave the camera where the user put it.
 */
class ShopLocationListener implements LocationListener {
    final ShopActivity shopActivity;

    ShopLocationListener(ShopActivity shopActivity) {
        this.shopActivity = shopActivity;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (shopActivity.followMyLocation) {
            // Cleared before the move, so later fixes skip moveCameraTo until something sets the
            // flag true again.
            shopActivity.followMyLocation = false;
            shopActivity.moveCameraTo(location);
        }
    }

    // Abstract before API 30, so they must be present on older devices.
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**
     * Turning a provider on or off leaves the flag and the camera unchanged.
     */
    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
