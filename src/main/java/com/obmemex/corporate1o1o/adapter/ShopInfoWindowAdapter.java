/*
 * Supplies the info balloon that Google Maps shows for a shop marker. The constructor inflates two
 * views once from the same balloon layout, and every marker reuses them. Each call fills the
 * chosen view with the marker's title and snippet and returns it. Because getInfoWindow returns a
 * non-null view, the map uses it as the whole window and does not ask getInfoContents.
 */
package com.obmemex.corporate1o1o.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.obmemex.corporate1o1o.R;

public class ShopInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {


    /**
     * Both views are reused for every marker, so each call overwrites the text left by the
     * previous marker.
     */
    private final View infoContentsView;
    private final View infoView;

    public ShopInfoWindowAdapter(Context context) {
        // No parent is given, because the map takes the returned view itself rather than this
        // adapter attaching it.
        infoView = ((LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.balloon_overlay, null);

        // A second view from the same layout, so getInfoContents and getInfoWindow never hand back the same view.
        infoContentsView = ((LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.balloon_overlay, null);
    }

    private final void fillInfoWindow(Marker marker, View view) {
        // The text from marker.getTitle() fills balloon_shop_title. The text from
        // marker.getSnippet() fills balloon_shop_address.
        String title = marker.getTitle();
        TextView titleUI = (TextView) view
                .findViewById(R.id.balloon_shop_title);
        TextView address = (TextView) view
                .findViewById(R.id.balloon_shop_address);

        titleUI.setText(title);
        address.setText(marker.getSnippet());
    }

    @Override
    public final View getInfoContents(Marker marker) {
        fillInfoWindow(marker, infoContentsView);
        return infoContentsView;
    }

    @Override
    public final View getInfoWindow(Marker marker) {
        fillInfoWindow(marker, infoView);
        return infoView;
    }
}
