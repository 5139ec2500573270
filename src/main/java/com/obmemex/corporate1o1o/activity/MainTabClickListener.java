/*
 * Routes taps on the main screen's tab bar. A tap on tab 1 with no session opens the login screen
 * for a result, and a tap on tab 4 opens the more dialog; neither path changes the selected tab.
 * Any other tap deselects the previously selected TabHolder, selects and stores the tapped view's
 * holder, shows the matching tab, removes moreView from tabContent and sets the screen title.
 */
package com.obmemex.corporate1o1o.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.data.AppConfig;
import com.obmemex.corporate1o1o.fragment.CorpSolutionFragment;
import com.obmemex.corporate1o1o.fragment.MoreDialogFragment;
import com.obmemex.corporate1o1o.helper.ClnEnv;

class MainTabClickListener implements View.OnClickListener {

    /**
     * The listener reads and writes the activity's tabWidget, tabHost, tabContent, moreView and
     * selectedTabHolder directly, so these must be set up before any tap arrives.
     */
    final MainActivity mainActivity;

    MainTabClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        // The user counts as logged in when the shared ClnEnv holds a non-null session; only the
        // tab 1 check uses this.
        boolean isLogin = ClnEnv.getInstance(mainActivity.getApplicationContext()).getSession() != null;

        if (v == mainActivity.tabWidget.getChildTabViewAt(1)) {
            if (!isLogin) {
                Intent myIntent = new Intent(mainActivity, LoginActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("tab_index", 1);
                bundle.putString("INTENT_ACTIVIY", "INTENT_ACTIVIY_MAIN");
                myIntent.putExtras(bundle);
                // Request code 123 identifies this login in the activity's result callback. The
                // early return keeps the current tab and selection as they were.
                mainActivity.startActivityForResult(myIntent, 123);

                return;
            }

        } else if (v == mainActivity.tabWidget.getChildTabViewAt(4)) {
            // Tab 4 never becomes the current tab: it only adds the dialog fragment under the tag
            // "more" and returns.
            Fragment dlg = new MoreDialogFragment();
            androidx.fragment.app.FragmentTransaction ft = mainActivity.getSupportFragmentManager().beginTransaction();
            ft.add(dlg, "more");
            ft.commit();
            return;
        }
        // This is null before the first selection, so there is nothing to deselect then.
        if (mainActivity.selectedTabHolder != null) {
            mainActivity.selectedTabHolder.setSelected(false);
        }
        // Every tab view must carry a MainActivity.TabHolder as its tag, or this cast fails.
        MainActivity.TabHolder holder = (MainActivity.TabHolder) v.getTag();
        holder.setSelected(true);

        mainActivity.selectedTabHolder = holder;
        // The branches test tabs 0, 1, 3 and then 2. A view matches at most one of them, so the
        // order does not change the result.
        if (v == mainActivity.tabWidget.getChildTabViewAt(0)) {

            mainActivity.tabHost.setCurrentTab(0);
            mainActivity.tabContent.removeView(mainActivity.moreView);
            mainActivity.setTitle(R.string.home);
        }
        else if (v == mainActivity.tabWidget.getChildTabViewAt(1)) {
            // Tabs 1, 2 and 3 set AppConfig.ENABLE_FLAG before switching; tab 0 leaves it
            // unchanged.
            AppConfig.ENABLE_FLAG = true;
            mainActivity.tabHost.setCurrentTab(1);
            mainActivity.tabContent.removeView(mainActivity.moreView);
            mainActivity.setTitle(R.string.myAccount);
        }
        else if (v == mainActivity.tabWidget.getChildTabViewAt(3)) {
            AppConfig.ENABLE_FLAG = true;
            mainActivity.tabHost.setCurrentTab(3);
            mainActivity.tabContent.removeView(mainActivity.moreView);
            mainActivity.setTitle(R.string.promotion);
        }
        else if (v == mainActivity.tabWidget.getChildTabViewAt(2)) {
            AppConfig.ENABLE_FLAG = true;
            mainActivity.tabHost.setCurrentTab(2);
            mainActivity.tabContent.removeView(mainActivity.moreView);

            // The fragment is read after setCurrentTab. openCategoryPicker runs only if the fragment
            // in tabcontent is a CorpSolutionFragment; otherwise the tab just switches.
            Fragment frag = mainActivity.getSupportFragmentManager().findFragmentById(android.R.id.tabcontent);

            if(frag != null)
            {
                if(frag instanceof CorpSolutionFragment)
                {
                    CorpSolutionFragment corpFrag =(CorpSolutionFragment)frag;
                    corpFrag.openCategoryPicker();
                }
            }
            mainActivity.setTitle(R.string.more_item_1010_corp);
        }
    }
}
