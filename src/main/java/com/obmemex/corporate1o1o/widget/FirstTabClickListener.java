/*
 * On click, selects tab 0 in the tab layout, then tells its delegate, if one is set, that tab 0
 * was selected.
 */
package com.obmemex.corporate1o1o.widget;

import android.view.View;

class FirstTabClickListener implements View.OnClickListener {
final MyTabLayout tabLayout;

    FirstTabClickListener(MyTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public void onClick(View v) {
        this.tabLayout.setItemSelected(0);
        if(this.tabLayout.delegate != null) {
            this.tabLayout.delegate.onTabSelected(0);
        }

    }
}
