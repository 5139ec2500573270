/*
 * Main screen that hosts five tabs in a FragmentTabHost. Each tab indicator carries a TabHolder
 * that swaps the icon and title colour on selection. onCreate first empties the cached CMS list
 * and detail tables, then builds the tabs, shows any message passed in the intent and clicks the
 * starting tab. It asks for terms acceptance once per app version. While resumed it listens for
 * alarm broadcasts and starts AlarmIntentService, and it passes permission results for request 101
 * on to the My Account tab.
 */
package com.obmemex.corporate1o1o.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import com.google.firebase.iid.FirebaseInstanceId;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.fragment.CorpSolutionFragment;
import com.obmemex.corporate1o1o.fragment.HomeFragment;
import com.obmemex.corporate1o1o.fragment.MyAccountFragment;
import com.obmemex.corporate1o1o.fragment.PromotionTabFragment;
import com.obmemex.corporate1o1o.helper.ClnEnv;
import com.obmemex.corporate1o1o.helper.DatabaseHelper;
import com.obmemex.corporate1o1o.helper.FcmTopicManager;
import com.obmemex.corporate1o1o.helper.entity.CMS_DetailPage;
import com.obmemex.corporate1o1o.helper.entity.CMS_ListPage;
import com.obmemex.corporate1o1o.service.AlarmIntentService;
import com.obmemex.corporate1o1o.service.AlarmMsgReceiver;

import java.sql.SQLException;

/**
 * Five-tab host. The selected tab is kept in the "tab_index" preference across save and restore,
 * and reset to 0 in onDestroy when the activity finishes.
 */
public class MainActivity extends BaseActivity {

    private static final String TAG = "MainActivity";

    FragmentTabHost tabHost;
    TabWidget tabWidget;
    FrameLayout tabContent;

    private BroadcastReceiver alarmReceiver;
    View moreView;

    /**
     * Holder selected last, kept so that selectTab can deselect it; only
     * TabHolder.setSelected(true) sets it.
     */
    TabHolder selectedTabHolder;

    /**
     * Starting tab, 0 unless the intent carries "tab_index"; it must be 0 to 4, one per added tab.
     */
    private int selectedTabIndex;
    /**
     * One listener shared by all five tab views, built with this activity.
     */
    private View.OnClickListener tabClickListener = new MainTabClickListener(this);

    /**
     * Each tab is keyed by its title string. Its indicator is a tab_indicator view whose tag holds
     * a TabHolder, read back later through getTag, and each tab starts with its unselected icon.
     */
    private TabHost.TabSpec createTabSpec(int titleResId, int selectedIconRes, int unselectedIconRes) {
        TabHost.TabSpec spec = tabHost.newTabSpec(getString(titleResId));
        View view = LayoutInflater.from(this).inflate(R.layout.tab_indicator, null);
        TabHolder holder = new TabHolder(view, titleResId, selectedIconRes, unselectedIconRes);
        view.setTag(holder);
        spec.setIndicator(view);
        return spec;
    }

    private void handleBundleMessage(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            String bundleMessage = intent.getExtras().getString("BUNDLE_MSG");

            // Without BUNDLE_MSG no dialog is shown.
            if (bundleMessage == null) {
                return;
            }

            String bundleTitle = intent.getExtras().getString("BUNDLE_TITLE");


            // The title and message go to GlobalDialog with request code 1. The flags reuse a
            // GlobalDialog already on top and close any screens above it.
            Intent viewintent = new Intent(this, GlobalDialog.class);
            viewintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            Bundle globalbundle = new Bundle();
            globalbundle.putString("BUNDLE_TITLE", bundleTitle);
            globalbundle.putString("BUNDLE_MSG", bundleMessage);
            globalbundle.putInt("requestCode", 1);
            viewintent.putExtras(globalbundle);
            // An empty message is never shown.
            if (bundleMessage !=null && !bundleMessage.equals("")) {
                startActivity(viewintent);
            }

        }

    }

    private void clearCmsCache(){
        // Each CMS table is emptied only if it exists, by a raw delete that names the table by
        // lowercasing the class's simple name; for example, CMS_ListPage gives cms_listpage. The
        // helper is released after the try, so getHelper is balanced with releaseHelper even when
        // a SQLException is thrown and only printed.
        DatabaseHelper mDatabaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);

        try {

            if (mDatabaseHelper.getDao(CMS_ListPage.class).isTableExists()) {

                String sql = "delete from "+ CMS_ListPage.class.getSimpleName().toLowerCase();
                mDatabaseHelper.getDao(CMS_ListPage.class).executeRaw(sql);
            }

            if (mDatabaseHelper.getDao(CMS_DetailPage.class).isTableExists()) {

                String sql = "delete from "+ CMS_DetailPage.class.getSimpleName().toLowerCase();
                mDatabaseHelper.getDao(CMS_DetailPage.class).executeRaw(sql);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
        OpenHelperManager.releaseHelper();

        Log.d(TAG, "clearCacheDBCMSData finish!!! ");
    }
    private void initTabs() {
        // Show a dialog for a message passed in the intent

        if(getIntent()!=null)
        {
            handleBundleMessage(getIntent());
         }


        // Without extras the field keeps its current value.
        if(getIntent()!=null && getIntent().getExtras() != null){
            selectedTabIndex = getIntent().getExtras().getInt("tab_index", 0);
        }
        Log.i(TAG, "init");
        tabContent = (FrameLayout) findViewById(android.R.id.tabcontent);
        tabWidget = (TabWidget) findViewById(android.R.id.tabs);
        // Panel for the More tab; selectTab removes it from tabContent on every selection.
        moreView = getLayoutInflater().inflate(R.layout.tab_more, tabContent, false);
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        // Tabs are added in index order: 0 home, 1 my account, 2 corporate solutions (given type
        // SolutionFunction), 3 promotion, 4 more. The click listeners and saved tab indices depend
        // on this order.
        tabHost.addTab(this.createTabSpec(R.string.home, R.drawable.ico_home_y, R.drawable.ico_home_g), HomeFragment.class, null);
        tabHost.addTab(this.createTabSpec(R.string.myAccount, R.drawable.ico_myacc_y, R.drawable.ico_myacc_g), MyAccountFragment.class, new Bundle());
        Bundle corpsolutionBundle = new Bundle();
        corpsolutionBundle.putString("type", "SolutionFunction");
        tabHost.addTab(this.createTabSpec(R.string.corpsolutions, R.drawable.icon_corporate_solutions_yellow, R.drawable.icon_corporate_solutions_blue), CorpSolutionFragment.class, corpsolutionBundle);
        tabHost.addTab(this.createTabSpec(R.string.promotion, R.drawable.ico_promo_y, R.drawable.ico_promo_g), PromotionTabFragment.class, null);
        tabHost.addTab(this.createTabSpec(R.string.more, R.drawable.ico_more_y, R.drawable.ico_more_g), HomeFragment.class, null);
        // Each tab view gets its own click listener in place of the default, so a tap goes through
        // tabClickListener.
        tabWidget.getChildAt(0).setOnClickListener(tabClickListener);
        tabWidget.getChildAt(1).setOnClickListener(tabClickListener);
        tabWidget.getChildAt(2).setOnClickListener(tabClickListener);
        tabWidget.getChildAt(3).setOnClickListener(tabClickListener);
        tabWidget.getChildAt(4).setOnClickListener(tabClickListener);

        // Subscriptions are updated only once a non-empty FCM token exists.
        String fcmToken = FirebaseInstanceId.getInstance().getToken();
        if(fcmToken != null && !fcmToken.equals("")) {
            Log.i("FCM", "not first time");
            // Update for topic subscriptions
            FcmTopicManager.updateTopicSubscriptions(this);
        }

        // Clicks the starting tab through the same listener as a tap; for example, tab_index 3 in
        // the intent opens the promotion tab.
        tabWidget.getChildTabViewAt(selectedTabIndex).callOnClick();

    }

    private void resetTabHolders() {
        // Re-reads each title from its resource, so the tab labels follow changed settings.
        for (int i = 0; i < tabWidget.getChildCount(); i++) {
            ((TabHolder) tabWidget.getChildTabViewAt(i).getTag()).refreshTitle();
        }
    }

    public void selectTab(int position) {
        tabHost.setCurrentTab(position);
        // Deselecting the old holder before selecting the new one matters, because setSelected(true)
        // records its holder as selectedTabHolder.
        tabContent.removeView(moreView);
        // Null on the first selection.
        if (selectedTabHolder != null) {
            selectedTabHolder.setSelected(false);
        }
        ((TabHolder)tabWidget.getChildTabViewAt(position).getTag()).setSelected(true);
    }

    @Override
    protected void onSettingsChanged() {
        resetTabHolders();
    }

    @Override
    protected void onActivityResult(int requestCode,  int resultCode, Intent data) {

        switch (requestCode) {
            case 15:
                // RESULT_CANCELED, a declined TermAndCActivity, closes main. Any other result for 15
                // falls through to super.
                if (resultCode == RESULT_CANCELED) {
                    finish();
                    return;
                }
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    // Only logs; the saved tab is restored in onRestoreInstanceState
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged()");
        super.onConfigurationChanged(newConfig);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Clear cache here
        clearCmsCache();
        initTabs();
        // The key includes the app version, so each new version asks again. Request 15 lets
        // onActivityResult close this screen when the terms are declined.
        if (!ClnEnv.getInstance(this).getPref("term_accepted_" + ClnEnv.getInstance(this).getAppversion(), false)) {
            startActivityForResult(new Intent(this, TermAndCActivity.class), 15);
        }
     }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Reset the saved tab index on exit, not when the activity is destroyed to be recreated
        if (isFinishing()) {
            ClnEnv.getInstance(this).setPref("tab_index", 0);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls read the new intent; the tabs are not rebuilt here.
        setIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                // Returns false for the home button instead of passing it to super.
                return false;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with registerAlarmReceiver in onResume, which builds a fresh receiver each time,
        // so one receiver is registered while the screen is resumed.
        unregisterReceiver(alarmReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
        /*--- Forward to the My Account tab ---*/
            case 101:
                // The fragment currently shown in the tab content decides whether the result is
                // forwarded; any other request code is ignored.
                Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.tabcontent);
                if (fragment != null && fragment instanceof MyAccountFragment) {
                    MyAccountFragment myAccountFragment = (MyAccountFragment) fragment;
                    myAccountFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
                break;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.d(TAG, "onRestoreInstanceState()");
        super.onRestoreInstanceState(savedInstanceState);

        // Prevent from first tab status is un-selected
        ((TabHolder)tabWidget.getChildTabViewAt(0).getTag()).setSelected(false);

        // Restore the saved tab
        int index_save = ClnEnv.getInstance(this).getPref("tab_index", 0);
        tabWidget.getChildTabViewAt(index_save).callOnClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerAlarmReceiver();

        Intent alarmIntent = new Intent(this, AlarmIntentService.class);
        alarmIntent.putExtra("INTENT_ACTIVIY", "INTENT_ACTIVIY_MAIN");
        // Each resume starts AlarmIntentService, tagged as coming from the main screen.
        startService(alarmIntent);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        Log.d(TAG, "onSaveInstanceState() ");
        super.onSaveInstanceState(savedInstanceState);
        // The current tab is saved to a preference rather than to the bundle, and
        // onRestoreInstanceState reads it back from there.
        ClnEnv.getInstance(this).setPref("tab_index", tabHost.getCurrentTab());
    }

    protected void registerAlarmReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.obmemex.corporate1o1o.INTENT_ACTION_ALARM");
        // A new receiver is built on each call, replacing the reference that onPause last
        // unregistered.
        alarmReceiver =  new AlarmMsgReceiver(this);
        registerReceiver(alarmReceiver, intentFilter);
    }

    /**
     * View holder stored as the tag of each tab indicator; it keeps the title resource and both
     * icon resources so it can redraw the tab.
     */
    class TabHolder {
        TextView titleView;
        private int titleResId;
        int selectedIconRes, unselectedIconRes;
        ImageView iconView;

        TabHolder(View view, int titleResId, int selectedIconRes, int unselectedIconRes) {
            titleView = (TextView) view.findViewById(R.id.textView);
            this.titleResId = titleResId;
            // The title is kept as a resource id so that refreshTitle can load the text again.
            titleView.setText(titleResId);
            iconView = (ImageView) view.findViewById(R.id.imageView);
            this.selectedIconRes = selectedIconRes;
            this.unselectedIconRes = unselectedIconRes;
            // Each tab starts unselected until setSelected(true) is called.
            iconView.setImageResource(unselectedIconRes);
        }

        void refreshTitle() {
            titleView.setText(titleResId);
        }

        void setSelected(boolean selected) {
            // Only selecting records the holder, so deselecting a tab never marks it as selected.
            if (selected) {
                selectedTabHolder = this;
                iconView.setImageResource(selectedIconRes);
                titleView.setTextColor(getResources().getColor(R.color.yellowText));
            } else {
                iconView.setImageResource(unselectedIconRes);
                titleView.setTextColor(getResources().getColor(R.color.greyTextLight2));
            }
        }
    }
}
