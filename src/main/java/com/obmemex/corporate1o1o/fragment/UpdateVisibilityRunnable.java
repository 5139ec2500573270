/*
 * Shows the home screen's add-more button only when a session exists and fewer cards are shown
 * than infoCardCount.
 */
package com.obmemex.corporate1o1o.fragment;

import android.view.View;

import java.util.List;

class UpdateVisibilityRunnable implements Runnable
{
    final HomeFragment outer;

    UpdateVisibilityRunnable(HomeFragment homeFragment)
    {
        outer = homeFragment;
    }

    @Override
    public void run()
    {
        List cardOrder = outer.getCardOrder();

        // && binds tighter than ||. With a session and infoCardCount 5, five cards hide the
        // button, while three cards or a null order show it.
        if (outer.env.getSession() == null || cardOrder != null
            && cardOrder.size() >= outer.infoCardCount)
        {
            outer.addMoreButton.setVisibility(View.GONE);
        }
        else
        {
            outer.addMoreButton.setVisibility(View.VISIBLE);
        }
    }
}
