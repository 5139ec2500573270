/*
 * A CardView that inflates the usage layout into itself and binds the image and button fields it
 * inherits from CardView to that layout's image view and button.
 */
package com.obmemex.corporate1o1o.widget;

import android.content.Context;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obmemex.corporate1o1o.R;

public class UsageView extends CardView {


    public UsageView(Context context) {
        super(context);
        FrameLayout.inflate(getContext(), R.layout.widget_usage, this);
        this.image = (ImageView) this.findViewById(R.id.tab1_usage_imageView);
        this.button = (Button) this.findViewById(R.id.tab1_usage_button);

    }

}
