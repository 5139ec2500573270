/*
 * Maps horizontal swipes on a card to its state: a left swipe expands the CardView and a right
 * swipe collapses it.
 */
package com.obmemex.corporate1o1o.widget;

import android.content.Context;

class CardSwipeListener extends OnSwipeTouchListener {
final CardView card;

    CardSwipeListener(CardView card, Context context) {
        super(context);
        this.card = card;
    }

    @Override
    public void onSwipeLeft() {
        this.card.expand();
    }

    @Override
    public void onSwipeRight() {
        this.card.collapse();
    }
}
