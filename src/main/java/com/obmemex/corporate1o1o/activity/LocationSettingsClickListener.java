/*
 * Handles a dialog button by opening the system location-source settings screen. It is started for
 * result from the given ShopMapBaseActivity with request code 0, so the map activity gets the
 * result when the user returns.
 */
package com.obmemex.corporate1o1o.activity;

import android.content.DialogInterface;
import android.content.Intent;

class LocationSettingsClickListener implements DialogInterface.OnClickListener {
    final ShopMapBaseActivity mapActivity;

    LocationSettingsClickListener(ShopMapBaseActivity mapActivity) {
        this.mapActivity = mapActivity;
    }

    @Override
    public void onClick(DialogInterface dialog,
            int id) {
        Intent callGPSSettingIntent = new Intent(
                android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        mapActivity.startActivityForResult(callGPSSettingIntent, 0);
    }
}
