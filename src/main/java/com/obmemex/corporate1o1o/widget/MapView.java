/*
 * A card that inflates widget_map into itself and binds the image and button fields inherited from
 * CardView to the map image and button.
 */
package com.obmemex.corporate1o1o.widget;

import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;

import com.obmemex.corporate1o1o.R;

public class MapView extends CardView {
    public MapView(Context context) {
        super(context);
        inflate(getContext(), R.layout.widget_map, this);
        image = (ImageView)findViewById(R.id.tab1_map_imageView);
        button = (Button)findViewById(R.id.tab1_map_button);
    }
}
