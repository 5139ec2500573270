/*
 * FrameLayout base class whose expand and collapse only switch the button between VISIBLE and
 * GONE, leaving the image as it is. The swipe listener is attached in the constructor.
 */
package com.obmemex.corporate1o1o.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Card with an image and a button, which subclasses inflate and assign. A left swipe expands the
 * card to show the button and a right swipe collapses it again.
 */
public class CardView extends FrameLayout {

    protected ImageView image;
    protected Button button;

    public CardView(Context context) {
        super(context);
        setOnTouchListener(new CardSwipeListener(this, context));
    }

    public void expand() {
        // The subclass must assign button before the first swipe, or this call throws
        // NullPointerException.
        button.setVisibility(View.VISIBLE);
    }

    public void collapse() {
        button.setVisibility(View.GONE);
    }
}
