/*
 * Builds a list of package usage entries, local or roaming, from a Usage object passed in the
 * fragment arguments. onCreateView inflates the layout once and calls setupContent, which reads
 * the arguments and hands the usage to loadUsageList. loadUsageList keeps only entries flagged "N"
 * for the main page and turns each into a list item through addUsageCell, then appends a back
 * button and binds a new adapter. Bar items that allow top-up get a click listener built with this
 * fragment, and openUsageDetail swaps a TopupFragment into usage_root. On a settings change the
 * list is cleared and rebuilt while the user stays logged in.
 */
package com.obmemex.corporate1o1o.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.cell.SingleButtonItem;
import com.obmemex.corporate1o1o.cell.UsageAdapter;
import com.obmemex.corporate1o1o.cell.UsageCell;
import com.obmemex.corporate1o1o.cell.UsageItem;
import com.obmemex.corporate1o1o.helper.ClnEnv;
import com.obmemex.corporate1o1o.helper.LiveChatHelper;
import com.obmemex.corporate1o1o.helper.entity.usage.DataUsage;
import com.obmemex.corporate1o1o.helper.entity.usage.Usage;
import com.obmemex.corporate1o1o.service.AnalyticsTracker;

import java.util.ArrayList;
import java.util.List;

public class UsageOtherPackageFragment extends LiveChatFragment {

    private View rootView;
    private ListView usageListView;
    /**
     * addUsageCell, loadUsageList and onSettingsChanged all work on this list, and the adapter is
     * built over it, so it must be cleared before a rebuild or old items stay in front of the new
     * ones.
     */
    private List<UsageItem> usageCells = new ArrayList<>();
    private UsageAdapter usageAdapter;
    private boolean isChinese;
    private String systemTime;
    /**
     * Chooses which array loadUsageList reads; setupContent overwrites it from "is_local", where a
     * missing key reads as false.
     */
    private Boolean isLocal = true;
    Usage usage;

    /**
     * Sends the chosen entry, the usage's next bill date and the stored system time to a new
     * TopupFragment, which replaces usage_root in this fragment's child manager; the back stack
     * entry lets Back return here.
     */
    void openUsageDetail(Usage usage, DataUsage dataUsage){
        Fragment fragment = new TopupFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Usage_Data", dataUsage);
        bundle.putString("nextBD", usage.getNextBillDate());
        bundle.putString("systemTime", this.systemTime);
        fragment.setArguments(bundle);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.usage_root, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }
    private void addUsageCell(List<UsageItem> usageCells, DataUsage dataUsage, Boolean isLocal){
        // Each text follows the language flag, so setupContent must set isChinese before any cell
        // is built.
        String packageMainTitle = isChinese ? dataUsage.getDisplayNameZh() : dataUsage.getDisplayNameEng();
        String packageRecodingDate = isChinese ? dataUsage.getAsOfDateZh() : dataUsage.getAsOfDateEng();
        String packageSubTitle = isChinese ? dataUsage.getSubDisplayNameZh() : dataUsage.getSubDisplayNameEng();
        String packageMessage = isChinese ? dataUsage.getDisplayMsgZh() : dataUsage.getDisplayMsgEng();
        // A null remaining text becomes empty, so the progress item gets a string either way.
        String packageRemain = dataUsage.getRemainUsageDisp() != null ? dataUsage.getRemainUsageDisp() : "";


        if ( !isLocal ){
            // For roaming, the sub title is kept only when the English sub name is exactly "Day
            // Pass", then appended in brackets, e.g. "Asia" and "Day Pass" give "Asia (Day Pass)".
            packageSubTitle = "Day Pass".equals(dataUsage.getSubDisplayNameEng()) ? packageSubTitle : "";
            if ( !"".equalsIgnoreCase(packageSubTitle)){
                packageMainTitle = String.format("%s (%s)", packageMainTitle,  packageSubTitle);
            }

        }
        Log.i("usage", "!");
        // A showBar of "Y" in any case gives a circular progress item; any other value, null
        // included, gives a one-row, two-column text row.
        if ( "Y".equalsIgnoreCase(dataUsage.getShowBar())) {
            Log.i("usage", "showBar");
            UsageItem.CircleProgressItem cProgressItem = new UsageItem.CircleProgressItem(packageMainTitle);
            // Remaining is entitled minus used, e.g. 5 and 2 give 3; the percent is capped so 120
            // shows as 100.
            cProgressItem.remainingValue = dataUsage.getEntitledUsageNum() - dataUsage.getUsedUsageNum();
            cProgressItem.entitledValue = dataUsage.getEntitledUsageNum();
            cProgressItem.usedText = dataUsage.getUsedUsageDisp();
            cProgressItem.remainingText = packageRemain;
            cProgressItem.remainPercent = Math.min(dataUsage.getRemainPercent(), 100);
            cProgressItem.entitledText = dataUsage.getEntitledUsageDisp();
            cProgressItem.asOfDateText = packageRecodingDate;
            // Only entries that allow top-up are clickable; the listener holds this fragment and
            // the entry.
            if (dataUsage.isAllowTopup()){
                cProgressItem.clickListener = new OtherPackageClickListener(this, dataUsage);
            } else {
                cProgressItem.clickListener = null;
            }
            usageCells.add(cProgressItem);
        } else {
            Log.i("usage", "n showBar");
            UsageItem.UsageRowItem localUsageItem = new UsageItem.UsageRowItem(packageMainTitle);
            localUsageItem.rowCount = UsageCell.UsageCellRow.ONE;
            localUsageItem.columnCount = UsageCell.UsageCellColumn.TWO;
            int imageResId;
            if ( isLocal ){
                imageResId = R.drawable.local_mobile_data;
                localUsageItem.iconResId = imageResId;
                localUsageItem.arrowResId = 0;
                localUsageItem.headerTexts = new String[]{"", "", ""};
                localUsageItem.firstRowTexts = new String[]{packageMessage, "", ""};
            } else {
                imageResId = R.drawable.roaming_wifi;
                // Roaming rows switch from the wifi icon to the data icon when the message
                // contains KB, MB or GB in that case, e.g. "1.2GB left"; local rows use the local
                // data icon with no arrow.
                if ( packageMessage.contains("KB") || packageMessage.contains("MB") || packageMessage.contains("GB")){
                    imageResId = R.drawable.roamingdata;
                }
                localUsageItem.iconResId = imageResId;
                localUsageItem.arrowResId = 0;
                localUsageItem.headerTexts = new String[]{"", "", ""};
                localUsageItem.firstRowTexts = new String[]{packageMessage, "", ""};
            }

            localUsageItem.showDivider = true;
            usageCells.add(localUsageItem);
        }
    }

    private void loadUsageList(Usage usage){
        DataUsage[] usageList;
        if (isLocal){
            usageList = usage.getLocalUsageDtoList();
        } else {
            usageList = usage.getRoamingUsageDtoList();
        }
        Gson gson = new Gson();
        String usagelist = gson.toJson(usageList);
        Log.i("usage", usagelist);
        Log.i("usage", gson.toJson(usage.getLocalUsageDtoList()));
        Log.i("usage", gson.toJson(usage.getRoamingUsageDtoList()));
        if ( usageList.length > 0 ){
            for ( int i = 0 , n = usageList.length; i < n; ++i ){
                DataUsage dataUsage = usageList[i];
                // Only entries whose showInMainPage is "N", in any case, are listed here, so
                // entries meant for the main page are skipped.
                if ( "N".equalsIgnoreCase(dataUsage.getShowInMainPage())) {
                    addUsageCell(usageCells, dataUsage, isLocal);
                }
            }
        }
        // The back button is added last even when no entry passes the filter, so the list always
        // has at least this item.
        SingleButtonItem backButton = new SingleButtonItem(getString(R.string.back), new BackToUsageClickListener(this));
        usageCells.add(backButton);
        usageAdapter = new UsageAdapter(getActivity(), usageCells);
        usageListView.setAdapter(usageAdapter);
    }

    private void setupContent(){
        // The language is read first because addUsageCell depends on it; the adapter bound here is
        // replaced once loadUsageList runs.
        isChinese = ClnEnv.getInstance(getActivity()).isAppZh();
        usageListView = ((ListView)rootView.findViewById(R.id.usageListView));
        usageAdapter = new UsageAdapter(getActivity(), usageCells);
        usageListView.setAdapter(usageAdapter);
        // The same "Usage_Data" key holds a whole Usage here, while openUsageDetail uses it for
        // one DataUsage.
        usage = (Usage) getArguments().getSerializable("Usage_Data");
        systemTime = getArguments().getString("systemTime");
        isLocal = getArguments().getBoolean("is_local");
        // Without a usage, onCreateView goes back to the usage page instead.
        if (usage != null) loadUsageList(usage);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        setChatSource("CPCS_USG");
        // rootView is kept across calls, so the layout and list are built only on the first
        // onCreateView and later calls return the same view.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_usage_listview, container, false);
            setupContent();
        }
        // With no usage, the parent's child back stack is popped to leave this page, though the
        // screen is still tracked and the view returned.
        if (usage == null){
            Log.d("OtherMobilePackage", "Usage is NOT allowed to NULL. For Safety, it will be back to Usage Page");
            getParentFragment().getChildFragmentManager().popBackStack();
        }
        AnalyticsTracker.trackScreen(getActivity(), "Usage Other Package Screen");
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        /**
         * Remove all the items from the menu for setup other item at the same location
         */
        menu.clear();

       /**
        * Inflate as no hardcode item
        */
        inflater.inflate(R.menu.appbar_chat, menu);

       /**
        * Default Setup
        */
        chatIcon = menu.findItem(R.id.chat).getIcon();
        // The chat icon tint is chosen by whether the live chat helper reports a web view.
        tintChatIcon(LiveChatHelper.getInstance(getActivity(),getActivity()).hasWebView());
    }

    @Override
    protected void onSettingsChanged() {
        // A logged-in user gets the list cleared and rebuilt from the stored arguments; otherwise
        // the main activity is opened.
        if (ClnEnv.getInstance(getActivity()).isLoggedIn()) {
            usageCells.clear();
            setupContent();

        } else {
            openMainActivity();
        }

    }

}
