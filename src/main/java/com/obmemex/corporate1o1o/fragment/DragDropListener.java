/*
 * Rebuilds the home screen's info cards whenever the user drags them into a new order, passing
 * true to reloadInfoCards.
 */
package com.obmemex.corporate1o1o.fragment;

import android.view.View;

import com.obmemex.corporate1o1o.widget.DragAndDropLinearLayout;

class DragDropListener implements DragAndDropLinearLayout.IndexChangeListener
{
    final HomeFragment outer;

    DragDropListener(HomeFragment homeFragment)
    {
        outer = homeFragment;
    }

    @Override
    public void onOrderChanged(View[] items)
    {
        outer.reloadInfoCards(true);
    }
}
