/*
 * A CardView that inflates the what's-new layout into itself and binds the image and button fields
 * it inherits from CardView to that layout's image view and button.
 */
package com.obmemex.corporate1o1o.widget;

import android.content.Context;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obmemex.corporate1o1o.R;

public class WhatsnewsView extends CardView {

    public WhatsnewsView(Context context) {
        super(context);
        FrameLayout.inflate(getContext(), R.layout.widget_whatsnews, this);
        this.image = (ImageView) this.findViewById(R.id.tab1_whatsnews_imageView);
        this.button = (Button) this.findViewById(R.id.tab1_whatsnews_button);

    }

}
