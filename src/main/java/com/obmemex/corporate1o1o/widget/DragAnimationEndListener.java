/*
 * When the reorder animation ends, clears the layout's reordering flag and drops its animatorSet
 * reference, so the layout counts as idle again with no animation held.
 */
package com.obmemex.corporate1o1o.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class DragAnimationEndListener extends AnimatorListenerAdapter {
final DragAndDropLinearLayout layout;

    DragAnimationEndListener(DragAndDropLinearLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        this.layout.reordering = false;
        this.layout.animatorSet = null;
    }
}
