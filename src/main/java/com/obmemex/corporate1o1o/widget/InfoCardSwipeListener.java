/*
 * Reveals the info card's button on a left swipe and hides it on a right swipe, forwarding both
 * gestures to the InfoCardView.
 */
package com.obmemex.corporate1o1o.widget;

import android.content.Context;

class InfoCardSwipeListener extends OnSwipeTouchListener {
final InfoCardView infoCard;

    InfoCardSwipeListener(InfoCardView infoCard, Context context) {
        super(context);
        this.infoCard = infoCard;
    }

    @Override
    public void onSwipeLeft() {
        this.infoCard.showButton();
    }

    @Override
    public void onSwipeRight() {
        this.infoCard.hideButton();
    }
}
