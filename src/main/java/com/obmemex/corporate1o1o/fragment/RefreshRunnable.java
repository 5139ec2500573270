/*
 * Rebuilds the home screen's info cards when run, passing false to reloadInfoCards.
 */
package com.obmemex.corporate1o1o.fragment;

class RefreshRunnable implements Runnable
{
    final HomeFragment outer;

    RefreshRunnable(HomeFragment homeFragment)
    {
        outer = homeFragment;
    }

    @Override
    public void run()
    {
        outer.reloadInfoCards(false);
    }
}
