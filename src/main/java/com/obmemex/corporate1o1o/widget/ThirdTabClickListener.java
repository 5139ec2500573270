/*
 * On click, selects tab 2 in the tab layout, then tells its delegate, if one is set, that tab 2
 * was selected.
 */
package com.obmemex.corporate1o1o.widget;

import android.view.View;

class ThirdTabClickListener implements View.OnClickListener {
final MyTabLayout tabLayout;

    ThirdTabClickListener(MyTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

@Override
public void onClick(View v) {
        this.tabLayout.setItemSelected(2);
        if(this.tabLayout.delegate != null) {
            this.tabLayout.delegate.onTabSelected(2);
        }

    }
}
