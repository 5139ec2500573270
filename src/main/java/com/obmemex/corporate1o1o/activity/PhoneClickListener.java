/*
 * Click handler for the shop detail screen. On each click it builds a tel: URI from the activity's
 * shopItem and starts an ACTION_DIAL intent from that activity.
 */
package com.obmemex.corporate1o1o.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the dialer with the shop's contact number filled in; the user still places the call.
 */
class PhoneClickListener implements View.OnClickListener {
    final ShopDetailActivity shopDetailActivity;

    PhoneClickListener(ShopDetailActivity shopDetailActivity) {
        this.shopDetailActivity = shopDetailActivity;
    }

    @Override
    public void onClick(View v) {
        // The number is read from shopItem at click time and appended as is after the tel: scheme.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + shopDetailActivity.shopItem.getCt_num()));
        // When no app handles ACTION_DIAL, the exception is only printed, so the click has no
        // visible result.
        try { shopDetailActivity.startActivity(intent); } catch (ActivityNotFoundException e) { e.printStackTrace(); }
    }
}
