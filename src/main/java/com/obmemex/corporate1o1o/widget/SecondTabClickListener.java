/*
 * On click, selects tab 1 in the tab layout, then tells its delegate, if one is set, that tab 1
 * was selected.
 */
package com.obmemex.corporate1o1o.widget;

import android.view.View;

class SecondTabClickListener implements View.OnClickListener {
final MyTabLayout tabLayout;

    SecondTabClickListener(MyTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public void onClick(View v) {
        this.tabLayout.setItemSelected(1);
        if(this.tabLayout.delegate != null) {
            this.tabLayout.delegate.onTabSelected(1);
        }

    }
}
