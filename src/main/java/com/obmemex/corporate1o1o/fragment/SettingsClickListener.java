/*
 * Opens the settings screen from the home fragment for a result, with request code 153, so the
 * host's onActivityResult can match the reply by that code.
 */
package com.obmemex.corporate1o1o.fragment;

import android.content.Intent;
import android.view.View;

import com.obmemex.corporate1o1o.activity.SettingActivity;

class SettingsClickListener implements View.OnClickListener {
    final HomeFragment host;

    SettingsClickListener(HomeFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(host.getActivity(), SettingActivity.class);
        host.startActivityForResult(intent, 153);
    }
}
