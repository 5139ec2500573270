/*
 * Shows a mobile account's usage as a list of cells and opens detail screens over it.
 * UsageListPresenter fetches the data and calls back onUsage, onBillingUsage, onFailure or
 * onSystemTime. onUsage and onBillingUsage each rebuild usageCells from scratch in a fixed order:
 * the account header from addSessionHeader, data cells from buildLocalUsageCells, fixed voice and
 * messaging rows, roaming cells from buildRoamingUsageCells, and a closing item. The finished list
 * then goes to UsageAdapter. buildLocalUsageCells must run before the fixed rows because it sets
 * asOfDate, which their headers show. reloadUsage and refreshIfNeeded start fetches and retry
 * through a posted task while the view does not yet exist; showDataUsageFragment and
 * showOtherPackageFragment stack child screens in the usage_root container.
 */
package com.obmemex.corporate1o1o.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.cell.UsageAdapter;
import com.obmemex.corporate1o1o.cell.UsageCell;
import com.obmemex.corporate1o1o.cell.UsageItem;
import com.obmemex.corporate1o1o.cell.UsageItem.CircleProgressItem;
import com.obmemex.corporate1o1o.cell.UsageItem.UsageAccountItem;
import com.obmemex.corporate1o1o.cell.UsageItem.UsageRowItem;
import com.obmemex.corporate1o1o.cell.SingleButtonItem;
import com.obmemex.corporate1o1o.data.DataSourceImpl;
import com.obmemex.corporate1o1o.helper.ClnEnv;
import com.obmemex.corporate1o1o.helper.ErrMsgHelper;
import com.obmemex.corporate1o1o.helper.LiveChatHelper;
import com.obmemex.corporate1o1o.helper.LoadingHelper;
import com.obmemex.corporate1o1o.helper.entity.usage.BbUsage;
import com.obmemex.corporate1o1o.helper.entity.usage.DataUsage;
import com.obmemex.corporate1o1o.helper.entity.usage.MmsUsage;
import com.obmemex.corporate1o1o.helper.entity.usage.OtherUsage;
import com.obmemex.corporate1o1o.helper.entity.usage.SmsUsage;
import com.obmemex.corporate1o1o.helper.entity.usage.Usage;
import com.obmemex.corporate1o1o.helper.entity.usage.VideoUsage;
import com.obmemex.corporate1o1o.helper.entity.usage.VoiceUsage;
import com.obmemex.corporate1o1o.presenter.UsageListPresenter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the presenter's UsageView, so every fetch result arrives through the overridden
 * callbacks below. The inflated root view is cached, so one instance keeps its list and adapter
 * when its view is recreated.
 */
public class UsageFragment extends LiveChatFragment implements UsageListPresenter.UsageView {
    /**
     * Written only by updateBackState. It is true when the usage_root container holds a fragment
     * that is not a UsageFragment, and refreshIfNeeded reads it to decide whether to call
     * showUsageRefresh.
     */
    private boolean isUsageHidden;

    UsageListPresenter usagePresenter;

    ListView usageListView;
    private View rootView;
    UsageAdapter usageAdapter;
    /**
     * Each response replaces this reference with a new list, and setItems hands that list to the
     * adapter. The adapter is first built on the initial empty list.
     */
    List<UsageItem> usageCells = new ArrayList<>();

    /**
     * Read once, when the root view is inflated. It picks the Zh or Eng variant of every display
     * field on DataUsage.
     */
    private boolean isChinese;
    /**
     * Only onFailure writes this, so a later successful response leaves it unchanged. While it is
     * true, refreshIfNeeded starts no automatic fetch.
     */
    public boolean isOverseasNumber;

    private DataUsage mainDataUsage;
    private DataUsage secondaryDataUsage;
    private DataUsage[] localUsageDtos;
    /**
     * Written only when the response carries at least one roaming entry, so an empty roaming list
     * keeps the previous array.
     */
    private DataUsage[] roamingUsageDtos;
    /**
     * Set by buildLocalUsageCells to either the formatted as-of text or the raw value. The voice,
     * video, SMS, MMS and BlackBerry headers read it afterwards.
     */
    private String asOfDate;
    /**
     * Set by onSystemTime and passed unchanged to both child screens under the key systemTime.
     */
    private String systemTime;
    /**
     * Kept across responses. addSessionHeader fills it from the session only while it is null, and
     * reloadUsage clears it.
     */
    String mrt;

    private View dataSuccessLayout;
    private View errorMessageLayout;
    private TextView errorMessageView;

    /**
     * Holds the last response. While it is null, refreshIfNeeded fetches again; onDestroy clears
     * it when no other child screen covers this one.
     */
    private Usage currentUsage;

    private ClnEnv clnEnv;

    /**
     * Both flags only ever become true inside the builders. onUsage resets them before building,
     * so the buttons they control reflect only the current response.
     */
    private Boolean hasLocalMainPageItems = false;
    private Boolean isRoamingMainPage = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs on every call, including when the cached view is returned without inflating.
        setChatSource("CPCS_USG");
        // Inflation and initViews happen only for the first view; later calls return the same tree
        // with its adapter and list intact.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_usage_listview, container, false);
            isChinese = ClnEnv.getInstance(getActivity()).isAppZh();
            initViews();
        }

        return rootView;
    }

    /**
     * Binds the list, the success and error layouts and the presenter to the freshly inflated root
     * view. It must run before any callback, because the callbacks use these fields without null
     * checks.
     */
    private void initViews() {
        usageListView = (ListView) rootView.findViewById(R.id.usageListView);
        // Created before the presenter, so a fetch started from the arguments below always finds
        // an adapter to clear in reloadUsage.
        usageAdapter = new UsageAdapter(getActivity(), usageCells);
        usageListView.setAdapter(usageAdapter);
        usageAdapter.notifyDataSetChanged();

        clnEnv = ClnEnv.getInstance(getActivity());
        dataSuccessLayout = rootView.findViewById(R.id.data_success_lo);
        errorMessageLayout = rootView.findViewById(R.id.err_msg_lo);
        errorMessageView = rootView.findViewById(R.id.err_msg_tv);

        // Passes this fragment as the view, so results come back to onUsage, onBillingUsage,
        // onFailure and onSystemTime. refreshIfNeeded replaces this instance on each call.
        usagePresenter = new UsageListPresenter(DataSourceImpl.getInstance(clnEnv), this);

        // When getArguments() holds USAGE_REFRESH_PAGE set to true, a fetch starts as soon as the views
        // exist.
        if (getArguments() != null && getArguments().getBoolean("USAGE_REFRESH_PAGE", false))
            reloadUsage();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears whatever items the host already added, so the bar shows only the chat item. The
        // icon is kept in chatIcon and tinted by whether LiveChatHelper has a web view.
        menu.clear();
        inflater.inflate(R.menu.appbar_chat, menu);
        chatIcon = menu.findItem(R.id.chat).getIcon();
        tintChatIcon(LiveChatHelper.getInstance(getActivity().getApplicationContext(), getActivity()).hasWebView());
    }

    /**
     * Builds the list for a usage response in "H" mode: account header, local data cells, voice,
     * video, SMS and MMS rows, roaming cells, and the closing item.
     */
    @Override
    public void onUsage(Usage usage) {
        // When getActivity() is null the response is dropped before any view or helper is touched.
        if (getActivity() == null)
            return;
        // Dismisses the progress that reloadUsage or refreshIfNeeded showed, then swaps the error
        // layout for the list layout.
        LoadingHelper.getInstance(getActivity()).dismissProgress(true);
        dataSuccessLayout.setVisibility(View.VISIBLE);
        errorMessageLayout.setVisibility(View.GONE);

        // Store the last Usage
        currentUsage = usage;

        // Without this reset, a flag set by an earlier response would keep adding an "other
        // packages" button that the current data no longer needs.
        hasLocalMainPageItems = false;
        isRoamingMainPage = false;
        // A fresh list is filled here. The adapter keeps showing the previous list until setItems
        // runs at the end.
        usageCells = new ArrayList<>();

        addSessionHeader(usage);

        // Must come before the voice row below, because this call computes the asOfDate shown in
        // its header.
        buildLocalUsageCells(usage, "H");

        // Precondition: the response must carry the other-usage part with voice, video, SMS and
        // MMS sections, since each is dereferenced here without a check.
        VoiceUsage voiceUsage = usage.getOtherUsageDto().getVoiceUsageDto();
        String internalEntitledVoice = voiceUsage.getInterEntitledVoice();
        String intraEntitledVoice = voiceUsage.getIntraEntitledVoice();
        // The match ignores case, so "UNLIMIT" and "unlimit" both count. A null entitlement simply
        // stays null.
        boolean isInternalUnlimited = internalEntitledVoice != null && "Unlimit".equalsIgnoreCase(internalEntitledVoice);
        boolean isIntraUnlimited = intraEntitledVoice != null && "Unlimit".equalsIgnoreCase(intraEntitledVoice);
        // If either entitlement is unlimited, both columns show the unlimited text. For example,
        // internal "Unlimit" with intra "300" shows the unlimited text in both rows.
        if (isInternalUnlimited || isIntraUnlimited) {
            internalEntitledVoice = getString(R.string.unlimated);
            intraEntitledVoice = getString(R.string.unlimated);
        }

        UsageItem.UsageRowItem voiceItem = new UsageRowItem(getString(R.string.localVoiceCallAirtime));
        voiceItem.rowCount = UsageCell.UsageCellRow.TWO;
        voiceItem.columnCount = UsageCell.UsageCellColumn.THREE;
        voiceItem.iconResId = R.drawable.local_voice;
        // Three columns: the as-of text over the row labels, then the entitled and used headings.
        voiceItem.headerTexts = new String[]{asOfDate, getString(R.string.entitledMins), getString(R.string.usedMins)};
        voiceItem.arrowResId = R.drawable.rightarrow_small;
        voiceItem.firstRowTexts = new String[]{getString(R.string.normal), internalEntitledVoice, voiceUsage.getInterUsedVoice()};
        voiceItem.showSecondRow = true;
        voiceItem.secondRowTexts = new String[]{getString(R.string.intraNetwork), intraEntitledVoice, voiceUsage.getIntraUsedVoice()};
        voiceItem.showDivider = true;
        usageCells.add(voiceItem);

        VideoUsage videoUsage = usage.getOtherUsageDto().getVideoUsageDto();
        String internalEntitledVideo = videoUsage.getInterEntitledVideo();
        String intraEntitledVideo = videoUsage.getIntraEntitledVideo();
        boolean isInternalVideoUnlimited = internalEntitledVideo != null && "Unlimit".equalsIgnoreCase(internalEntitledVideo);
        boolean isIntraVideoUnlimited = intraEntitledVideo != null && "Unlimit".equalsIgnoreCase(intraEntitledVideo);
        // Unlike voice, each video column is replaced on its own. Internal "Unlimit" with intra
        // "120" shows the unlimited text and "120".
        if (isInternalVideoUnlimited)
            internalEntitledVideo = getString(R.string.unlimated);
        if (isIntraVideoUnlimited)
            intraEntitledVideo = getString(R.string.unlimated);

        UsageItem.UsageRowItem videoItem = new UsageRowItem(getString(R.string.usage_video_call));
        videoItem.rowCount = UsageCell.UsageCellRow.TWO;
        videoItem.columnCount = UsageCell.UsageCellColumn.THREE;
        videoItem.iconResId = R.drawable.local_video;
        videoItem.headerTexts = new String[]{asOfDate, getString(R.string.entitledMins), getString(R.string.usedMins)};
        videoItem.arrowResId = R.drawable.rightarrow_small;
        videoItem.firstRowTexts = new String[]{getString(R.string.normal), internalEntitledVideo, videoUsage.getInterUsedVideo()};
        videoItem.showSecondRow = true;
        videoItem.secondRowTexts = new String[]{getString(R.string.intraNetwork), intraEntitledVideo, videoUsage.getIntraUsedVideo()};
        videoItem.showDivider = true;
        usageCells.add(videoItem);

        // sms
        SmsUsage smsUsage = usage.getOtherUsageDto().getSmsUsageDto();
        UsageItem.UsageRowItem smsItem = new UsageRowItem(getString(R.string.localSMS));
        // Three rows of two columns. The middle entry of every text array is empty, so only the
        // label and the used count show.
        smsItem.rowCount = UsageCell.UsageCellRow.THREE;
        smsItem.columnCount = UsageCell.UsageCellColumn.TWO;
        smsItem.iconResId = R.drawable.sms;
        smsItem.headerTexts = new String[]{asOfDate, "", getString(R.string.usedSms)};
        smsItem.arrowResId = R.drawable.rightarrow_small;
        smsItem.firstRowTexts = new String[]{getString(R.string.interNetwork), "", smsUsage.getInterSms()};
        smsItem.showSecondRow = true;
        smsItem.secondRowTexts = new String[]{getString(R.string.intraNetwork), "", smsUsage.getIntraSms()};
        smsItem.showThirdRow = true;
        smsItem.thirdRowTexts = new String[]{getString(R.string.oversea), "", smsUsage.getOverseaSms()};
        smsItem.showDivider = true;
        usageCells.add(smsItem);

        // MMS
        MmsUsage mmsUsage = usage.getOtherUsageDto().getMmsUsageDto();
        UsageItem.UsageRowItem mmsItem = new UsageRowItem(getString(R.string.usage_mms_usage));
        mmsItem.rowCount = UsageCell.UsageCellRow.THREE;
        mmsItem.columnCount = UsageCell.UsageCellColumn.TWO;
        mmsItem.iconResId = R.drawable.mms;
        mmsItem.headerTexts = new String[]{asOfDate, "", getString(R.string.usedMms)};
        mmsItem.arrowResId = R.drawable.rightarrow_small;
        mmsItem.firstRowTexts = new String[]{getString(R.string.interNetwork), "", mmsUsage.getInterMms()};
        mmsItem.showSecondRow = true;
        mmsItem.secondRowTexts = new String[]{getString(R.string.intraNetwork), "", mmsUsage.getIntraMms()};
        mmsItem.showThirdRow = true;
        mmsItem.thirdRowTexts = new String[]{getString(R.string.oversea), "", mmsUsage.getOverseaMms()};
        // The MMS row draws its divider only when no roaming cells follow. The roaming list must
        // be non-null, or this length check fails.
        mmsItem.showDivider = usage.getRoamingUsageDtoList().length == 0;
        usageCells.add(mmsItem);

        buildRoamingUsageCells(usage, "H");

        // Both response types end the list with this kind-3 item, which has no text.
        UsageItem item = new UsageItem(3, null);
        usageCells.add(item);

        // The adapter switches to the new list, and notifyDataSetChanged redraws the ListView from
        // it.
        usageAdapter.setItems(usageCells);
        usageAdapter.notifyDataSetChanged();
    }

    /**
     * Always adds one kind-4 account item carrying the whole Usage. It gains an MRT selector only
     * when the session's primary flag is "P" and the response lists at least two MRTs.
     */
    private void addSessionHeader(Usage usage) {
        UsageItem.UsageAccountItem accountItem = new UsageAccountItem(4, "");
        accountItem.usage = usage;
        String[] mrtList = usage.getMupMRTList();

        if ("P".equals(ClnEnv.getInstance(getActivity()).getSession().getPrimaryFlag()) && mrtList != null && mrtList.length >= 2) {
            // One slot more than the MRT list, so the total-usage label can go last. For example,
            // ["A", "B"] becomes ["A", "B", total label].
            String[] mrtOptions = new String[mrtList.length + 1];
            for (int i = 0; i < mrtList.length + 1; i++) {
                if (i == mrtList.length) {
                    mrtOptions[i] = getString(R.string.total_usage);
                } else
                    mrtOptions[i] = mrtList[i];
            }

            // Filled from the session only when empty, so whatever mrt holds survives repeated
            // responses until reloadUsage sets it back to null.
            if(mrt == null)
                mrt = ClnEnv.getInstance(getActivity()).getSession().getMrt();

            accountItem.mrtOptions = mrtOptions;
            // The listener is given the fragment itself rather than a copy of the options.
            accountItem.mrtSelectionListener = new PopupSelectionListener(UsageFragment.this);

        }
        usageCells.add(accountItem);
    }

    /**
     * Builds the data cells for type "H" or "C" and always refreshes asOfDate first. Any other
     * type only sets asOfDate and clears the two data fields.
     */
    private void buildLocalUsageCells(Usage usage, String type) {
        // Fresh formatter instances per call, because SimpleDateFormat keeps mutable state. The
        // input pattern expects 14 digits such as yyyyMMddHHmmss, and only the dd/MM/yyyy part is
        // shown.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
        SimpleDateFormat displayFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);

        String displayName;
        String asOfDate_h;
        String subDisplayMsg;
        String displayMsg;
        String remainUsageDisp;
        // The raw value stays if parsing fails. On success it becomes the asOf text around a
        // dd/MM/yyyy date. Locale.ENGLISH keeps parsing and digits independent of the device
        // locale. Without the other-usage part it is empty.
        asOfDate = usage.getOtherUsageDto() != null ? usage.getOtherUsageDto().getAsOfDate() : "";
        try {
            Date d = sdf.parse(asOfDate);
            // The asOf string resource is a format template that receives the reformatted date.
            asOfDate = String.format(getString(R.string.asOf), displayFormat.format(d));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        mainDataUsage = null;
        secondaryDataUsage = null;
        UsageItem.UsageRowItem rowItem;
        UsageItem.CircleProgressItem circleItem;
        UsageItem item;
        // "H" mode shows every local entry flagged for the main page, in list order.
        if ("H".equalsIgnoreCase(type)) {
            // The local list must be non-null. When it is empty, no data cell or button is added.
            if (usage.getLocalUsageDtoList().length > 0) {
                localUsageDtos = usage.getLocalUsageDtoList();
                // The first pass only looks for entries marked "N", which stay off this page. If
                // any exist, the button added at the end leads to them.
                for (DataUsage dataUsage : usage.getLocalUsageDtoList()) {
                    if ("N".equalsIgnoreCase(dataUsage.getShowInMainPage()))
                        hasLocalMainPageItems = true;
                }

                // The second pass turns only "Y" entries into cells. An entry with any other value
                // appears neither here nor through the button check.
                for (DataUsage dataUsage : usage.getLocalUsageDtoList()) {
                    if ("Y".equalsIgnoreCase(dataUsage.getShowInMainPage())) {
                        displayName = isChinese ? dataUsage.getDisplayNameZh() : dataUsage.getDisplayNameEng();
                        asOfDate_h = isChinese ? dataUsage.getAsOfDateZh() : dataUsage.getAsOfDateEng();
                        subDisplayMsg = isChinese ? dataUsage.getSubDisplayNameZh() : dataUsage.getSubDisplayNameEng();
                        displayMsg = isChinese ? dataUsage.getDisplayMsgZh() : dataUsage.getDisplayMsgEng();
                        remainUsageDisp = (dataUsage.getRemainUsageDisp() != null) ? dataUsage.getRemainUsageDisp() : "";

                        // showBar "Y" gives a circle gauge; any other value gives a one-row text
                        // cell.
                        if ("Y".equalsIgnoreCase(dataUsage.getShowBar())) {
                            circleItem = new CircleProgressItem(displayName);
                            // Remaining equals entitled minus used, with no floor. For example,
                            // 10240 − 2560 = 7680, and usage above the entitlement gives a
                            // negative value.
                            circleItem.remainingValue = dataUsage.getEntitledUsageNum() - dataUsage.getUsedUsageNum();
                            circleItem.entitledValue = dataUsage.getEntitledUsageNum();
                            circleItem.usedText = dataUsage.getUsedUsageDisp();
                            circleItem.remainingText = remainUsageDisp;
                            // Only the top is capped: 130 becomes 100, while values below 100,
                            // including negative ones, pass unchanged.
                            circleItem.remainPercent = Math.min(dataUsage.getRemainPercent(), 100);
                            circleItem.entitledText = dataUsage.getEntitledUsageDisp();
                            circleItem.asOfDateText = asOfDate_h;

                            // Only entries that allow top-up are clickable. Otherwise the listener
                            // is set to null explicitly.
                            if (dataUsage.isAllowTopup()) {
                                circleItem.clickListener = new UsageDetailClickListener(UsageFragment.this, usage, dataUsage);
                            } else {
                                circleItem.clickListener = null;
                            }
                            usageCells.add(circleItem);
                        } else {
                            rowItem = new UsageRowItem(displayName);
                            rowItem.rowCount = UsageCell.UsageCellRow.ONE;
                            rowItem.columnCount = UsageCell.UsageCellColumn.TWO;
                            rowItem.iconResId = R.drawable.local_mobile_data;
                            rowItem.arrowResId = R.drawable.rightarrow_small;
                            rowItem.headerTexts = new String[]{asOfDate_h, "", ""};
                            // "H" rows put the sub name on the left and the display message on the
                            // right.
                            rowItem.firstRowTexts = new String[]{subDisplayMsg, "", displayMsg};

                            if (dataUsage.isAllowTopup()) {
                                rowItem.clickListener = new UsageDetailClickListener(UsageFragment.this, usage, dataUsage);
                            } else {
                                rowItem.clickListener = null;
                            }
                            usageCells.add(rowItem);
                        }
                    }
                }

                // One button covers all hidden local entries and receives the whole Usage, not
                // just the hidden entries.
                if (hasLocalMainPageItems) {
                    View.OnClickListener listener = new UsageShowAllClickListener(UsageFragment.this, usage);
                    item = new SingleButtonItem(getString(R.string.otheLocalPackage), listener);
                    usageCells.add(item);
                }

            }

        } else if ("C".equalsIgnoreCase(type)) {
            // "C" mode shows a single cell built from the first entry of the data-usage list, not
            // the local list. That list must be non-null and non-empty, or indexing [0] fails.
            localUsageDtos = usage.getLocalUsageDtoList();
            DataUsage dataUsage = usage.getDataUsageDtoList()[0];

            displayName = isChinese ? dataUsage.getDisplayNameZh() : dataUsage.getDisplayNameEng();
            asOfDate_h = isChinese ? dataUsage.getAsOfDateZh() : dataUsage.getAsOfDateEng();
            subDisplayMsg = isChinese ? dataUsage.getSubDisplayNameZh() : dataUsage.getSubDisplayNameEng();
            displayMsg = isChinese ? dataUsage.getDisplayMsgZh() : dataUsage.getDisplayMsgEng();
            remainUsageDisp = (dataUsage.getRemainUsageDisp() != null) ? dataUsage.getRemainUsageDisp() : "";

            String[] editMrtArr = usage.getMupMRTList();
            // More than two MRTs selects the group cells. The session header needs only two
            // MRTs to show its selector.
            if (editMrtArr != null && editMrtArr.length > 2) {
                // In the group case the circle-or-row choice again follows showBar, and both kinds
                // use UsageDetailClickListener.
                if ("Y".equalsIgnoreCase(dataUsage.getShowBar())) {
                    circleItem = new CircleProgressItem(displayName);
                    item = circleItem;
                    circleItem.remainingValue = dataUsage.getEntitledUsageNum() - dataUsage.getUsedUsageNum();
                    circleItem.entitledValue = dataUsage.getEntitledUsageNum();
                    circleItem.usedText = dataUsage.getUsedUsageDisp();
                    circleItem.remainingText = remainUsageDisp;
                    circleItem.remainPercent = Math.min(dataUsage.getRemainPercent(), 100);
                    circleItem.entitledText = dataUsage.getEntitledUsageDisp();
                    circleItem.asOfDateText = asOfDate_h;

                    // There is no else branch here, so a circle whose entry disallows top-up keeps
                    // whatever listener the constructor left.
                    if (dataUsage.isAllowTopup()) {
                        circleItem.clickListener = new UsageDetailClickListener(UsageFragment.this, usage, dataUsage);
                    }
                    usageCells.add(item);
                } else {
                    rowItem = new UsageRowItem(displayName);
                    item = rowItem;
                    rowItem.rowCount = UsageCell.UsageCellRow.ONE;
                    rowItem.columnCount = UsageCell.UsageCellColumn.TWO;
                    rowItem.iconResId = R.drawable.local_mobile_data;
                    rowItem.arrowResId = R.drawable.rightarrow_small;
                    rowItem.headerTexts = new String[]{asOfDate_h, "", ""};
                    // "C" rows show only the display message, in the first column.
                    rowItem.firstRowTexts = new String[]{displayMsg, "", ""};

                    if (dataUsage.isAllowTopup()) {
                        rowItem.clickListener = new UsageDetailClickListener(UsageFragment.this, usage, dataUsage);
                    } else {
                        rowItem.clickListener = null;
                    }
                    rowItem.showDivider = true;
                    usageCells.add(item);
                }
            } else if ("NonVBP".equalsIgnoreCase(dataUsage.getNoTopupReason())) {
                rowItem = new UsageRowItem(displayName);
                item = rowItem;
                rowItem.rowCount = UsageCell.UsageCellRow.ONE;
                rowItem.columnCount = UsageCell.UsageCellColumn.TWO;
                rowItem.iconResId = R.drawable.local_mobile_data;
                rowItem.arrowResId = R.drawable.rightarrow_small;
                rowItem.headerTexts = new String[]{asOfDate_h, "", ""};
                rowItem.firstRowTexts = new String[]{displayMsg, "", ""};

                if (dataUsage.isAllowTopup()) {
                    rowItem.clickListener = new UsageDetailClickListener(UsageFragment.this, usage, dataUsage);
                } else {
                    rowItem.clickListener = null;
                }
                rowItem.showDivider = true;
                usageCells.add(item);
            } else if ("Y".equalsIgnoreCase(dataUsage.getShowBar())) {
                circleItem = new CircleProgressItem(displayName);
                item = circleItem;
                circleItem.remainingValue = dataUsage.getEntitledUsageNum() - dataUsage.getUsedUsageNum();
                circleItem.entitledValue = dataUsage.getEntitledUsageNum();
                circleItem.usedText = dataUsage.getUsedUsageDisp();
                circleItem.remainingText = remainUsageDisp;
                circleItem.remainPercent = Math.min(dataUsage.getRemainPercent(), 100);
                circleItem.entitledText = dataUsage.getEntitledUsageDisp();
                circleItem.asOfDateText = asOfDate_h;

                if (dataUsage.isAllowTopup()) {
                    circleItem.clickListener = new UsageItemClickListener(UsageFragment.this, usage, dataUsage);
                }

                usageCells.add(item);
            } else {
                rowItem = new UsageRowItem(displayName);
                item = rowItem;
                rowItem.rowCount = UsageCell.UsageCellRow.ONE;
                rowItem.columnCount = UsageCell.UsageCellColumn.TWO;
                rowItem.iconResId = R.drawable.local_mobile_data;
                rowItem.arrowResId = R.drawable.rightarrow_small;
                rowItem.headerTexts = new String[]{asOfDate_h, "", ""};
                rowItem.firstRowTexts = new String[]{displayMsg, "", ""};

                if (dataUsage.isAllowTopup()) {
                    rowItem.clickListener = new UsageItemRowClickListener(UsageFragment.this, usage, dataUsage);
                } else {
                    rowItem.clickListener = null;
                }
                rowItem.showDivider = true;
                usageCells.add(item);
            }
        }
    }

    /**
     * Appends roaming cells only when the roaming list is non-empty; the list must be non-null.
     * "H" shows every main-page entry, while "C" shows a heading and the first entry.
     */
    private void buildRoamingUsageCells(Usage usage, String type) {
        UsageItem.UsageRowItem rowItem;
        UsageItem.CircleProgressItem circleItem;
        UsageItem item;

        if (usage.getRoamingUsageDtoList().length > 0) {
            roamingUsageDtos = usage.getRoamingUsageDtoList();
            if ("H".equalsIgnoreCase(type)) {
                // Any "N" entry turns on the "other roaming" button. Any other value, "Y"
                // included, turns on the roaming heading. For example, [Y, N] yields the heading,
                // one cell and the button.
                boolean isRoamingSubPage = false;
                for (DataUsage dataUsage : usage.getRoamingUsageDtoList()) {
                    if ("N".equalsIgnoreCase(dataUsage.getShowInMainPage()))
                        isRoamingMainPage = true;
                    else
                        isRoamingSubPage = true;
                }
                if (isRoamingSubPage) {
                    item = new UsageItem(2, getString(R.string.roaming));
                    usageCells.add(item);
                }
                for (DataUsage dataUsage : usage.getRoamingUsageDtoList()) {
                    if ("Y".equalsIgnoreCase(dataUsage.getShowInMainPage())) {
                        String displayName = isChinese ? dataUsage.getDisplayNameZh() : dataUsage.getDisplayNameEng();
                        String asOfDate_h = isChinese ? dataUsage.getAsOfDateZh() : dataUsage.getAsOfDateEng();
                        String subDisplayMsg = isChinese ? dataUsage.getSubDisplayNameZh() : dataUsage.getSubDisplayNameEng();
                        String displayMsg = isChinese ? dataUsage.getDisplayMsgZh() : dataUsage.getDisplayMsgEng();
                        String remainUsageDisp = (dataUsage.getRemainUsageDisp() != null) ? dataUsage.getRemainUsageDisp() : "";
                        // Checks KB, then MB, then GB, stopping at the first match. For example,
                        // "1.5GB left" gets the roaming data icon, while text without a unit gets
                        // the Wi-Fi icon. displayMsg must be non-null.
                        boolean isStorage = displayMsg.contains("KB");
                        if (!isStorage)
                            isStorage = displayMsg.contains("MB");
                        if (!isStorage)
                            isStorage = displayMsg.contains("GB");

                        // Only day passes show their sub name next to the display name
                        if ("Day Pass".equals(dataUsage.getSubDisplayNameEng()) && !"".equalsIgnoreCase(subDisplayMsg))
                            displayName = String.format("%s (%s)", displayName, subDisplayMsg);

                        if ("Y".equalsIgnoreCase(dataUsage.getShowBar())) {
                            circleItem = new CircleProgressItem(displayName);
                            circleItem.remainingValue = dataUsage.getEntitledUsageNum() - dataUsage.getUsedUsageNum();
                            circleItem.entitledValue = dataUsage.getEntitledUsageNum();
                            circleItem.usedText = dataUsage.getUsedUsageDisp();
                            circleItem.remainingText = remainUsageDisp;
                            circleItem.remainPercent = Math.min(dataUsage.getRemainPercent(), 100);
                            circleItem.entitledText = dataUsage.getEntitledUsageDisp();
                            circleItem.asOfDateText = asOfDate_h;

                            if (dataUsage.isAllowTopup()) {
                                // Roaming cells in "H" mode use UsageBoostClickListener, and only
                                // when the entry allows top-up.
                                circleItem.clickListener = new UsageBoostClickListener(UsageFragment.this, usage, dataUsage);
                            } else {
                                circleItem.clickListener = null;
                            }
                            usageCells.add(circleItem);
                        } else {
                            rowItem = new UsageRowItem(displayName);
                            rowItem.rowCount = UsageCell.UsageCellRow.ONE;
                            rowItem.columnCount = UsageCell.UsageCellColumn.TWO;
                            rowItem.iconResId = isStorage ? R.drawable.roamingdata : R.drawable.roaming_wifi;
                            // Roaming rows get 0 instead of the arrow drawable and blank header
                            // texts, so they show only the icon, the name and the message.
                            rowItem.arrowResId = 0;
                            rowItem.headerTexts = new String[]{"", "", ""};
                            rowItem.firstRowTexts = new String[]{displayMsg, "", ""};
                            rowItem.showDivider = true;

                            if (dataUsage.isAllowTopup()) {
                                rowItem.clickListener = new UsageBoostClickListener(UsageFragment.this, usage, dataUsage);
                            } else {
                                rowItem.clickListener = null;
                            }
                            usageCells.add(rowItem);
                        }
                    }
                }

                if (isRoamingMainPage) {
                    View.OnClickListener listener = new UsageShowAllRoamingClickListener(UsageFragment.this, usage);
                    item = new SingleButtonItem(getString(R.string.otherRoamingPackage), listener);
                    usageCells.add(item);
                }

            } else if ("C".equalsIgnoreCase(type)) {
                // Only the first roaming entry is shown. It always gets a heading, and its row
                // never receives a click listener.
                DataUsage dataUsage = usage.getRoamingUsageDtoList()[0];

                String displayName = isChinese ? dataUsage.getDisplayNameZh() : dataUsage.getDisplayNameEng();
                String asOfDate_h = isChinese ? dataUsage.getAsOfDateZh() : dataUsage.getAsOfDateEng();
                String subDisplayMsg = isChinese ? dataUsage.getSubDisplayNameZh() : dataUsage.getSubDisplayNameEng();
                String displayMsg = isChinese ? dataUsage.getDisplayMsgZh() : dataUsage.getDisplayMsgEng();

                item = new UsageItem(2, getString(R.string.roaming));
                usageCells.add(item);

                rowItem = new UsageRowItem(displayName);
                rowItem.rowCount = UsageCell.UsageCellRow.ONE;
                rowItem.columnCount = UsageCell.UsageCellColumn.TWO;
                rowItem.iconResId = R.drawable.roamingdata;
                rowItem.arrowResId = R.drawable.rightarrow_small;
                // The as-of text gets a leading space in this header.
                rowItem.headerTexts = new String[]{" " + asOfDate_h, "", ""};
                rowItem.firstRowTexts = new String[]{displayMsg, "", ""};
                rowItem.showDivider = true;
                usageCells.add(rowItem);

            }
        }
    }

    @Override
    public void onFailure(String errorBody, String errorCode) {

        if (getActivity() == null)
            return;

        // Recomputed on every failure. Code "060" sets it to true and any other code sets it to
        // false, which controls whether refreshIfNeeded fetches again.
        isOverseasNumber = "060".equals(errorCode);


        LoadingHelper.getInstance(getActivity()).dismissProgress(true);
        ErrMsgHelper.showErrorMessage(getActivity(), errorBody);
        dataSuccessLayout.setVisibility(View.GONE);
        errorMessageLayout.setVisibility(View.VISIBLE);
        errorMessageView.setText(errorBody);
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Hands TopupFragment the chosen entry, the next bill date and systemTime. systemTime is null
     * until onSystemTime has delivered it.
     */
    void showDataUsageFragment(Usage usage, DataUsage dataUsage) {
        Fragment fragment = new TopupFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Usage_Data", dataUsage);
        bundle.putString("nextBD", usage.getNextBillDate());
        bundle.putString("systemTime", systemTime);
        fragment.setArguments(bundle);

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // The child screen replaces the content of usage_root in this fragment's child manager.
        // addToBackStack lets Back return to the list, and updateBackState inspects the same
        // container.
        fragmentTransaction.replace(R.id.usage_root, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Passes the whole Usage plus is_local, which selects local or roaming packages, to the same
     * container and back stack as showDataUsageFragment.
     */
    void showOtherPackageFragment(Usage usage, Boolean isLocalPkg) {
        Fragment fragment = new UsageOtherPackageFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Usage_Data", usage);
        bundle.putString("nextBD", usage.getNextBillDate());
        bundle.putString("systemTime", systemTime);
        bundle.putBoolean("is_local", isLocalPkg);
        fragment.setArguments(bundle);

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.usage_root, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Before the view exists, it posts UsageReloadTask to run after 100 ms on a Handler bound to
     * the calling thread's Looper. Once the view exists, it shows progress, empties the list,
     * clears mrt and fetches.
     */
    public void reloadUsage() {
        if (rootView == null) {
            new Handler().postDelayed(new UsageReloadTask(UsageFragment.this), 100);
        } else {
            LoadingHelper.getInstance(getActivity()).showProgress(getActivity(), getActivity().getString(R.string.usage_loading_msg));
            if (usageAdapter != null) {
                mrt = null;
                usageAdapter.setItems(null);
                usageAdapter.notifyDataSetChanged();
            }
            // The fetch uses the session's MRT, not the mrt field that was just cleared.
            usagePresenter.fetchUsage(clnEnv.getSession().getMrt(), "N", "usage");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the cached usage only when the child container is empty or holds a UsageFragment.
        // Otherwise currentUsage is kept.
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.usage_root);
        if (fragment instanceof UsageFragment || fragment == null) {
            currentUsage = null;
        }
    }

    /**
     * Builds the list for a billing response in "C" mode: header, one data cell, voice, SMS and
     * BlackBerry rows, roaming, and the closing item. Unlike onUsage, it stores currentUsage
     * before the activity check and does not reset the two page flags.
     */
    @Override
    public void onBillingUsage(Usage usage) {
        // Store the last Usage
        currentUsage = usage;

        if (getActivity() == null)
            return;

        LoadingHelper.getInstance(getActivity()).dismissProgress(true);
        dataSuccessLayout.setVisibility(View.VISIBLE);
        errorMessageLayout.setVisibility(View.GONE);
        usageCells = new ArrayList<>();

        addSessionHeader(usage);

        buildLocalUsageCells(usage, "C");

        // "-" is shown for any part the response lacks. Unlike onUsage, every optional part is
        // null-checked here.
        String localVoice = "-";
        String interVoice = "-";

        OtherUsage otherUsage = usage.getOtherUsageDto();
        if (otherUsage != null && usage.getOtherUsageDto().getVoiceUsageDto() != null) {
            VoiceUsage voiceUsage = usage.getOtherUsageDto().getVoiceUsageDto();
            localVoice = voiceUsage.getLocalUsedVoice();
            interVoice = voiceUsage.getIntlUsedVoice();
        }

        UsageItem.UsageRowItem voiceItem = new UsageRowItem(getString(R.string.localVoiceCallAirtime));
        voiceItem.rowCount = UsageCell.UsageCellRow.TWO;
        // Two columns here instead of the three in onUsage, with local and international used
        // minutes and no entitlement.
        voiceItem.columnCount = UsageCell.UsageCellColumn.TWO;
        voiceItem.iconResId = R.drawable.local_voice;
        voiceItem.headerTexts = new String[]{asOfDate, "", getString(R.string.usedMins)};
        voiceItem.arrowResId = R.drawable.rightarrow_small;
        voiceItem.firstRowTexts = new String[]{getString(R.string.normal), "", localVoice};
        voiceItem.showSecondRow = true;
        voiceItem.secondRowTexts = new String[]{getString(R.string.international), "", interVoice};
        voiceItem.showDivider = true;
        usageCells.add(voiceItem);

        // sms
        String localSms = "-";
        String internationSms = "-";
        String roamingSms = "-";

        if (usage.getOtherUsageDto() != null && usage.getOtherUsageDto().getSmsUsageDto() != null) {
            SmsUsage smsUsage = usage.getOtherUsageDto().getSmsUsageDto();
            localSms = smsUsage.getLocalSms();
            roamingSms = smsUsage.getRoamSms();
            internationSms = smsUsage.getIntlSms();

        }
        UsageItem.UsageRowItem smsItem = new UsageRowItem(getString(R.string.localSMS));
        smsItem.rowCount = UsageCell.UsageCellRow.THREE;
        smsItem.columnCount = UsageCell.UsageCellColumn.TWO;
        smsItem.iconResId = R.drawable.sms;
        // The rows are local, roaming and international, taken from fields other than the
        // inter-network and intra-network ones used in "H" mode.
        smsItem.headerTexts = new String[]{asOfDate, "", getString(R.string.usedMsg)};
        smsItem.arrowResId = R.drawable.rightarrow_small;
        smsItem.firstRowTexts = new String[]{getString(R.string.usage_local), "", localSms};
        smsItem.showSecondRow = true;
        smsItem.secondRowTexts = new String[]{getString(R.string.usage_roaming), "", roamingSms};
        smsItem.showThirdRow = true;
        smsItem.thirdRowTexts = new String[]{getString(R.string.international), "", internationSms};
        smsItem.showDivider = true;
        usageCells.add(smsItem);

        // Blackberry
        String locaBb = "-";
        String roamBb = "-";

        if (usage.getOtherUsageDto() != null && usage.getOtherUsageDto().getBbUsageDto() != null) {
            BbUsage bbUsage = usage.getOtherUsageDto().getBbUsageDto();
            locaBb = bbUsage.getLocalBb();
            roamBb = bbUsage.getRoamBb();

        }
        // The BlackBerry row sets no divider, unlike the rows before it.
        UsageItem.UsageRowItem bbItem = new UsageRowItem(getString(R.string.blackberry));
        bbItem.rowCount = UsageCell.UsageCellRow.TWO;
        bbItem.columnCount = UsageCell.UsageCellColumn.TWO;
        bbItem.iconResId = R.drawable.blackberrymail;
        bbItem.headerTexts = new String[]{asOfDate, "", getString(R.string.used_all)};
        bbItem.arrowResId = R.drawable.rightarrow_small;
        bbItem.firstRowTexts = new String[]{getString(R.string.usage_local), "", locaBb};
        bbItem.showSecondRow = true;
        bbItem.secondRowTexts = new String[]{getString(R.string.usage_roaming), "", roamBb};
        usageCells.add(bbItem);

        // "C" roaming builds a single heading and row, and only when the roaming list is
        // non-empty.
        buildRoamingUsageCells(usage, "C");

        UsageItem item = new UsageItem(3, null);
        usageCells.add(item);

        usageAdapter.setItems(usageCells);
        usageAdapter.notifyDataSetChanged();

    }

    @Override
    public void onSystemTime(String systemTime) {
        // Stored only. It reaches the child screens through the arguments built in the show
        // methods.
        this.systemTime = systemTime;
    }


    /**
     * Does nothing before the view exists, so isUsageHidden keeps its last value. Otherwise it is
     * true only when usage_root holds a fragment that is not a UsageFragment.
     */
    public void updateBackState() {
        if (rootView != null) {
            Fragment fragment = getChildFragmentManager().findFragmentById(R.id.usage_root);
            isUsageHidden = !(fragment instanceof UsageFragment) && fragment != null;
        }
    }

    /**
     * Retries through UsageRefreshTask after 100 ms when the view is not built yet. Otherwise it
     * recreates the presenter on every call.
     */
    public void refreshIfNeeded() {
        if (rootView == null) {
            new Handler().postDelayed(new UsageRefreshTask(UsageFragment.this), 100);
        } else if (rootView != null) {
            Fragment fragment = getChildFragmentManager().findFragmentById(R.id.usage_root);
            usagePresenter = new UsageListPresenter(DataSourceImpl.getInstance(clnEnv), this);
            // Fetches only when nothing covers the list, no usage is cached and the last failure
            // was not code "060". For example, after onFailure with "060", no new fetch starts
            // until a later failure brings a different code.
            if ((fragment instanceof UsageFragment || fragment == null) && currentUsage == null && !isOverseasNumber) {
                LoadingHelper.getInstance(getActivity()).showProgress(getActivity(), getActivity().getString(R.string.usage_loading_msg));
                usagePresenter.fetchUsage(clnEnv.getSession().getMrt(), "N", "usage");
            }

            // Independent of the fetch: when another fragment type is on top and getParentFragment() is a
            // MyAccountFragment, showUsageRefresh is called on it.
            if (isUsageHidden && getParentFragment() instanceof MyAccountFragment)
                ((MyAccountFragment) getParentFragment()).showUsageRefresh();
        }
    }
}
