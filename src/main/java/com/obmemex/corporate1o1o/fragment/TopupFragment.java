/*
 * Shows a top-up screen nested inside a usage parent fragment. It reads the data usage, next bill
 * date and system time from its arguments, builds the layout once, and asks TopUpPresenter for the
 * top-up options and history of the usage region. When the presenter answers through onTopUpInfo,
 * the options and history are stored and the whole screen is bound again: bindDataUsage for SIM
 * type "H", bindTopupDetails for "C". From there the user can pick an option in the popup
 * selector, open the history list below the history button, or continue to a TopupConfirmFragment
 * that replaces the parent's usage_root view.
 */
package com.obmemex.corporate1o1o.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.cell.SelectorAdapter;
import com.obmemex.corporate1o1o.data.DataSourceImpl;
import com.obmemex.corporate1o1o.helper.AppUtils;
import com.obmemex.corporate1o1o.helper.ClnEnv;
import com.obmemex.corporate1o1o.helper.ErrMsgHelper;
import com.obmemex.corporate1o1o.helper.LiveChatHelper;
import com.obmemex.corporate1o1o.helper.LoadingHelper;
import com.obmemex.corporate1o1o.helper.entity.TopupHist;
import com.obmemex.corporate1o1o.helper.entity.TopupInfo;
import com.obmemex.corporate1o1o.helper.entity.TopupOption;
import com.obmemex.corporate1o1o.helper.entity.usage.DataUsage;
import com.obmemex.corporate1o1o.helper.objects.ReturnDto;
import com.obmemex.corporate1o1o.helper.objects.TopUpInfoResponse;
import com.obmemex.corporate1o1o.presenter.TopUpPresenter;
import com.obmemex.corporate1o1o.service.AnalyticsTracker;
import com.obmemex.corporate1o1o.widget.PopupWindowSelector;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * This class represents UI of topup fragment.
 * 
 */
public class TopupFragment extends LiveChatFragment implements View.OnClickListener, TopUpPresenter.TopUpView,
		PopupWindowSelector.OnSelectListener {
	
	
	// Define member variables
	
	TopupOption[] topupOptions;
	
	/**
	 * Null until onTopUpInfo stores the server list. While it is null or empty, the binders hide
	 * the history button and show the "no record" text instead.
	 */
	TopupHist[] topupHistories; 
	
	/**
	 * The first option is set here when options are bound, and onSelected updates it by index.
	 * onClick passes it to the confirm fragment under the key "topup".
	 */
	TopupOption selectedOption;
	
	/**
	 * Inflated only on the first onCreateView. Because it is non-null on later calls, returning
	 * from the back stack reuses the same bound views and does not fetch again.
	 */
	ViewGroup container;
	
	private TextView localMobileDataView;
	
	private TextView monthlyEntitlementView;
	
	private Button continueButton;
	
	Button historyButton;
	
	/**
	 * Chooses between the Zh and Eng variants of every display name, message and option
	 * description.
	 */
	private boolean zhLocale;
	
	private View contentView;
	
	TopUpPresenter presenter;
	
	PopupWindowSelector optionSelector;
	
	private TextView displayNameView;
	
	private TextView noTopupReasonView;
	
	private View topupSelectLayout;
	
	private DataUsage dataUsage;
	
	/**
	 * Comes from the "nextBD" argument. It is expected in yyyyMMddHHmmss form, since both binders
	 * convert it from that pattern.
	 */
	private String nextBillDate;
	
	/**
	 * Starts as the "systemTime" argument. onTopUpInfo replaces it with the server's system time,
	 * and the confirm fragment receives this latest value.
	 */
	private String systemTime;
	
	ViewGroup historyContainer;
	
	/**
	 * Calls the shared LoadingHelper's updateProgress on detach, matching the showProgress started
	 * before the fetch in onCreateView.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		LoadingHelper.getInstance(getActivity()).updateProgress();
	}
	
	/**
	 * Saves nothing extra; all screen data comes from the arguments and from the presenter fetch.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}
	
	/**
	 * Inflates fragment_topup into the container, caches the views and reads the arguments
	 * "Usage_Data", "nextBD" and "systemTime". It then binds once before server data exists. With
	 * options and histories still null, this first pass shows the no-offer text and hides the
	 * history button until onTopUpInfo binds again.
	 */
	private void initViews() {
		zhLocale = ClnEnv.getInstance(getActivity()).isAppZh() ? true : false ;
		container.removeAllViews();
		contentView = getActivity().getLayoutInflater().inflate(R.layout.fragment_topup,
				container,
				false);
		container.addView(contentView);
		
		container.findViewById(R.id.back).setOnClickListener(this);
		continueButton = (Button)container.findViewById(R.id.continuee);
		
		historyButton = (Button)container.findViewById(R.id.topup_history_bt);
		
		localMobileDataView = (TextView)container.findViewById(R.id.localMobileData);
		monthlyEntitlementView = (TextView)container.findViewById(R.id.monthlyEntitlement);
		displayNameView = (TextView)container.findViewById(R.id.topup_diaplay_name);
		historyContainer = (ViewGroup) container.findViewById(R.id.topupHistoryContainer);
		
		optionSelector = (PopupWindowSelector)container.findViewById(R.id.topUpOptions);
		optionSelector.setArrowResource(R.drawable.btn_down);
		optionSelector.setSelectListener(this);
		
		dataUsage = (DataUsage)getArguments().getSerializable("Usage_Data");
		nextBillDate = getArguments().getString("nextBD");
		systemTime = getArguments().getString("systemTime");
		
		noTopupReasonView = (TextView) container.findViewById(R.id.topup_no_topup_reason_tv);
		topupSelectLayout = container.findViewById(R.id.topup_select_lo);
		
		// The SIM type picks the binder. Here "H" must match exactly, while "C" ignores case; any
		// other type leaves the layout with its inflated defaults.
		String simType = ClnEnv.getInstance(getActivity()).getSession().getSimType();
		if ("H".equals(simType)){
			bindDataUsage();
		} else if ("C".equalsIgnoreCase(simType)){
			bindTopupDetails();
		}		
		
	}
	
	/**
	 * Tracks the screen every time it is shown, but builds views, creates the presenter and starts
	 * the fetch only when no container exists yet.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, 
			ViewGroup parent, 
			Bundle savedInstanceState) {
		AnalyticsTracker.trackScreen(this.getActivity(), "Topup History & Option Screen");
		
		if (container == null){
			container = (ViewGroup)inflater.inflate(R.layout.fragment_topup_container,
					parent,
					false);
			
			initViews();
			
			presenter = new TopUpPresenter(this, DataSourceImpl.getInstance(ClnEnv.getInstance(getActivity())));

			
			
			LoadingHelper.getInstance(getActivity()).showProgress(getActivity(), getActivity().getString(R.string.usage_loading_msg));
			// The region of the argument usage selects the server data. The answer arrives in
			// onTopUpInfo, or in onError if the fetch fails.
			presenter.fetchTopUpInfo(dataUsage.getRegion());
			
		}
		
		setChatSource("CPCS_TOPUP_HIST");
		
		// Without usage data the parent's child back stack is popped, so the screen leaves again;
		// the container is still returned for this call.
		if (dataUsage == null){
			Log.d("TopupInfo", "dataUsage is NOT allowed to NULL. For Safety, it will be back to Usage Page");
			getParentFragment().getChildFragmentManager().popBackStack();
		}
		return container;
	}

	
	
	/**
	 * Replaces the menu with the chat item only, and tints its icon by whether LiveChatHelper
	 * already holds a web view.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.clear();
		inflater.inflate(R.menu.appbar_chat, menu);
		chatIcon = menu.findItem(R.id.chat).getIcon();
		tintChatIcon(LiveChatHelper.getInstance(getActivity(), getActivity()).hasWebView());
	}
	
	/**
	 * Binds the "C" SIM layout. The total entitlement goes in monthlyEntitlement and the entitled
	 * usage in the monthly row, which is made visible. The remark is built from the next bill
	 * date. A non-empty no-top-up reason takes priority over any options, and only the branch that
	 * shows options returns early.
	 */
	private void bindTopupDetails(){
		((TextView)container.findViewById(R.id.topup_header))
			.setText(getString(R.string.topup));
		
		String displayName, displayMessage;
		if (zhLocale){
			displayName = dataUsage.getDisplayNameZh();
			displayMessage = dataUsage.getDisplayMsgZh();
		}else{
			displayName = dataUsage.getDisplayNameEng();
			displayMessage = dataUsage.getDisplayMsgEng();
		}
		
		// Unlike bindDataUsage, this wraps the name with a leading space and a trailing colon.
		displayNameView.setText(" " + displayName + ":");
		localMobileDataView.setText(displayMessage);
		
		String mthlyEntTitle = String.format("  %s",getString(R.string.usage_quota_summary));
		((TextView)container.findViewById(R.id.topup_usage_mthly_entitleTitle)).setText(mthlyEntTitle);
		String entTitle = String.format("  %s",getString(R.string.usage_total_entitlement));
		((TextView)container.findViewById(R.id.topup_usage_entitleTitle)).setText(entTitle);
		String monthlyTitle = String.format("  %s",getString(R.string.usage_monthly_entitlement));
		((TextView)container.findViewById(R.id.topup_usage_mthly_Title)).setText(monthlyTitle);
		
		String entitlementDisp = dataUsage.getTotalEntitlementDisp();
		monthlyEntitlementView = (TextView)container.findViewById(R.id.monthlyEntitlement);
		monthlyEntitlementView.setText(entitlementDisp);
		
		((LinearLayout)container.findViewById(R.id.topup_usage_mthly_layout)).setVisibility(View.VISIBLE);
		
		String entitledUsageDisp = dataUsage.getEntitledUsageDisp();
		((TextView)container.findViewById(R.id.topup_usage_mthly_entitle)).setText(entitledUsageDisp);
		
		((TextView)container.findViewById(R.id.topup_history_title_tv))
			.setText(String.format("  %s",getString(R.string.topupHist)));
		
		String topupCurretMonth = String.format("  %s",getString(R.string.topup_current_month));
		((TextView)container.findViewById(R.id.topup_hist_recent_remark)).setText(topupCurretMonth);
		
		TextView historyDesTextView = (TextView)container.findViewById(R.id.topup_history_no_rec);
		
		if (topupHistories != null && topupHistories.length >0){
			historyButton.setOnClickListener(this);
			historyButton.setText(getString(R.string.detail));
			historyButton.setVisibility(View.VISIBLE);
			historyDesTextView.setVisibility(View.GONE);
		} else{
			historyButton.setVisibility(View.GONE);
			historyDesTextView.setVisibility(View.VISIBLE);
		}
		
		
		// Reformats the yyyyMMddHHmmss bill date to dd/MM/yyyy HH:mm for the remark.
		String nextBillDateDis = 
				AppUtils.convertDateFormat(
						nextBillDate, 
						"yyyyMMddHHmmss",
						"dd/MM/yyyy HH:mm");
		
		// The remark format takes three arguments: a label, a date and a trailing text. Here the
		// trailing text is empty, whereas region "R" branches in bindDataUsage pass the HK time
		// string.
		String remark = String.format(getString(R.string.usage_boost_up_remark),
				getString(R.string.usage_boost_up_next_bill),
				nextBillDateDis,
		"");
		
		((TextView)container.findViewById(R.id.toopup_boost_up_remark_tv)).setText(remark);
		
		// Any reason other than the exact empty string blocks the options. "AutoTopup",
		// "Blacklisted" and "ConsumeBelow70Persent" map to their own texts, ignoring case. Any
		// other value shows the generic no-offer text, including null, because
		// "".equalsIgnoreCase(null) is false.
		String reson = dataUsage.getNoTopupReason();
		if (!"".equalsIgnoreCase(reson)){
			if ("AutoTopup".equalsIgnoreCase(reson)){
				reson = getString(R.string.PLNMBF_TP_AUTO);
			} else if ("Blacklisted".equalsIgnoreCase(reson)){
				reson = getString(R.string.boost_up_no_offer_list);
			} else if ("ConsumeBelow70Persent".equalsIgnoreCase(reson)){
				reson = getString(R.string.PLNMBF_TP_HIGER);
			} else {
				reson = getString(R.string.boost_up_no_offer_list);
			}
			
			noTopupReasonView.setText(reson);
		}else if (topupOptions != null && topupOptions.length >0){
			String[] options = new String[topupOptions.length];
			for (int i = 0; i < topupOptions.length; i++) {
				if (zhLocale){
					options[i] = topupOptions[i].getChiDescription();
				} else{
					options[i] = topupOptions[i].getEngDescription();
				}
					
			}
			optionSelector.setData(options);
			optionSelector.setText(options[0]);
			selectedOption = topupOptions[0];
			
			topupSelectLayout.setVisibility(View.VISIBLE);
			noTopupReasonView.setVisibility(View.GONE);
			
			continueButton.setOnClickListener(this);
			continueButton.setVisibility(View.VISIBLE);	
			
			return ;
		} else{
			noTopupReasonView.setText(getString(R.string.boost_up_no_offer_list));
		}
		
		// Reached from both the reason branch and the no-options branch. The selector is hidden
		// and Continue becomes INVISIBLE, which keeps its layout space.
		topupSelectLayout.setVisibility(View.GONE);
		noTopupReasonView.setVisibility(View.VISIBLE);
		
		continueButton.setVisibility(View.INVISIBLE);
		
	}
	
	/**
	 * Binds the "H" SIM layout. The first valid type becomes the subtype, or "" when there are
	 * none. The subtype and the region then choose titles, extra rows, history remark and boost-up
	 * remark. The option section works like bindTopupDetails but without a no-top-up reason check.
	 */
	private void bindDataUsage(){
		String subType = "";
		if (dataUsage.getValidTypes() != null && dataUsage.getValidTypes().length > 0){
			subType = dataUsage.getValidTypes()[0];
		}
		
		String headerStr = getString(R.string.topup);
		// The header changes only for region "R" with subtype "D". In every other case it keeps
		// the text from the layout. An empty sub display name leaves the plain top-up title.
		if ("R".equalsIgnoreCase(dataUsage.getRegion()) && "D".equalsIgnoreCase(subType)){
			String subDispName;
			if (zhLocale){
				subDispName = dataUsage.getSubDisplayNameZh();
			} else {
				subDispName = dataUsage.getSubDisplayNameEng();
			}
			if (!"".equalsIgnoreCase(subDispName)){
				headerStr = String.format("%s (%s)", headerStr, subDispName);
				
			} 
			((TextView)container.findViewById(R.id.topup_header)).setText(headerStr);
		}
		
		String displayName, displayMessage;
		if (zhLocale){
			displayName = dataUsage.getDisplayNameZh();
			displayMessage = dataUsage.getDisplayMsgZh();
		}else{
			displayName = dataUsage.getDisplayNameEng();
			displayMessage = dataUsage.getDisplayMsgEng();
		}
		
		displayNameView.setText(displayName);
		localMobileDataView.setText(displayMessage);
		
		// handle the used Data
		if (dataUsage.isShowUsed() && !AppUtils.isNullOrEmpty(dataUsage.getUsedUsageDisp())){
			String usedDataStr = getString(R.string.used) + " " + dataUsage.getUsedUsageDisp();
			TextView usedTv = ((TextView) container.findViewById(R.id.topup_usage_used));
			usedTv.setText(usedDataStr);
			usedTv.setVisibility(View.VISIBLE);
			
		}
		
		// Subtype "C" carries data forward: the public note row is shown, and the remark gets two
		// lines, the carried-forward amount in its format string (empty when absent) followed by a
		// second remark.
		if ("C".equalsIgnoreCase(subType)){
			// CF remark
			String cfPublicNote = "",
					cfRemark = "";
			
			if (!AppUtils.isNullOrEmpty(dataUsage.getDataCarriedFwdDisp())){
				cfPublicNote = dataUsage.getDataCarriedFwdDisp();
			}
			
			cfRemark = String.format(
					"%s\n%s",
					String.format(getString(R.string.datacarryforward_forward), cfPublicNote),
					getString(R.string.usage_cf_remark2));
			
			((TextView)container.findViewById(R.id.topup_usage_cf_public_note)).setVisibility(View.VISIBLE);
			
			TextView cfRemarkTextView = (TextView)container.findViewById(R.id.topup_usage_cf_remark);
			cfRemarkTextView.setText(cfRemark);
			cfRemarkTextView.setVisibility(View.VISIBLE);
		}
		
		String entitlementDisp = dataUsage.getEntitledUsageDisp();
		String mthlyEntTitle, entTitle;
		
		// Title pairs by subtype: "R" uses entitlement and package titles; "C" uses monthly
		// carry-forward and basic; "D" uses entitlement and basic; anything else uses monthly and
		// basic.
		if ("R".equalsIgnoreCase(subType)) {
			mthlyEntTitle = String.format("  %s",getString(R.string.usage_entitlement));
			entTitle = String.format("  %s",getString(R.string.usage_package_entitlement));
		} else if ("C".equalsIgnoreCase(subType)){
			mthlyEntTitle = String.format("  %s",getString(R.string.usage_monthly_entitlement_cf));
			entTitle = String.format("  %s",getString(R.string.usage_basic_entitle));
		} else if ("D".equalsIgnoreCase(subType)){
			mthlyEntTitle = String.format("  %s",getString(R.string.usage_entitlement));
			entTitle = String.format("  %s",getString(R.string.usage_basic_entitle));
		} else{
			mthlyEntTitle = String.format("  %s",getString(R.string.usage_monthly_entitlement));
			entTitle = String.format("  %s",getString(R.string.usage_basic_entitle));
		}
		((TextView)container.findViewById(R.id.topup_usage_mthly_entitleTitle)).setText(mthlyEntTitle);
		((TextView)container.findViewById(R.id.topup_usage_entitleTitle)).setText(entTitle);
		
		
		
		monthlyEntitlementView = (TextView)container.findViewById(R.id.monthlyEntitlement);
		monthlyEntitlementView.setText(entitlementDisp);
		
		// handle Add on Entitlement
		if (!AppUtils.isNullOrEmpty(dataUsage.getAddOnEntitlementDisp())){
			String addonTitle = String.format("  %s",getString(R.string.usage_addon_entitlement));
			String entitledUsageAddonDisp = dataUsage.getAddOnEntitlementDisp();
			
			((LinearLayout)container.findViewById(R.id.usage_addon_entitlement)).setVisibility(View.VISIBLE);
			
			((TextView)container.findViewById(R.id.topup_usage_addon_entitleTitle)).setText(addonTitle);
			((TextView)container.findViewById(R.id.topup_usage_addon_entitle)).setText(entitledUsageAddonDisp);
		} 
		
		// handle the history 
		String addonTitle = String.format("  %s",getString(R.string.usage_boost_up_hist_no_rec));
		
		TextView historyDesTextView = (TextView)container.findViewById(R.id.topup_history_no_rec);
		if (topupHistories != null && topupHistories.length >0){
			historyButton.setOnClickListener(this);
			historyButton.setText(getString(R.string.detail));
			historyButton.setVisibility(View.VISIBLE);
			historyDesTextView.setVisibility(View.GONE);
		} else{
			historyButton.setVisibility(View.GONE);
			historyDesTextView.setVisibility(View.VISIBLE);
		}
		
		((TextView)container.findViewById(R.id.topup_history_title_tv))
			.setText(String.format("  %s",getString(R.string.topupHist)));
		
		// Subtype "R" explains recent history over ninety days; other subtypes use the current
		// month remark.
		int topupCurretRemarkRes = R.string.topup_current_month;
		if ("R".equalsIgnoreCase(subType)){
			topupCurretRemarkRes = R.string.topup_current_ninety;
		}
		String topupCurretMonth = String.format("  %s",
				getString(topupCurretRemarkRes));
		((TextView)container.findViewById(R.id.topup_hist_recent_remark)).setText(topupCurretMonth);
		
		String nextBillDateDis = 
				AppUtils.convertDateFormat(
						nextBillDate, 
						"yyyyMMddHHmmss",
						"dd/MM/yyyy HH:mm");
		
		// The end date is shown without time (dd/MM/yyyy), and an absent value becomes "" so later
		// checks can test emptiness.
		String effEndDate;
		if (!AppUtils.isNullOrEmpty(dataUsage.getEffEndDate())){
			effEndDate = 
					AppUtils.convertDateFormat(
							dataUsage.getEffEndDate(), 
							"yyyyMMddHHmmss",
							"dd/MM/yyyy"
							);
		}else{
			effEndDate = "";
		}
		String cfUsageDisp = "";
		if (!AppUtils.isNullOrEmpty(dataUsage.getCfUsageDisp())){
			cfUsageDisp = dataUsage.getCfUsageDisp();
		}
		
		String addonCfMaxCfUsageDisp = "";
		if (!AppUtils.isNullOrEmpty(dataUsage.getAddOnMaxCarryFwdDisp())){
			addonCfMaxCfUsageDisp = dataUsage.getAddOnMaxCarryFwdDisp();
		}
		
		// Builds the remark by region. For "L": subtype "R" shows the contract end, "C" builds
		// carry-forward lines, and any other subtype shows the next bill date. For "R" each branch
		// adds the HK time text, and a system time line is appended. Any other region leaves the
		// remark as "".
		String remark = "";
		if ("L".equalsIgnoreCase(dataUsage.getRegion())){
			if ("R".equalsIgnoreCase(subType)){
				remark = String.format(getString(R.string.usage_boost_up_remark),
						getString(R.string.usage_boost_up_contr_end),
						effEndDate,
				"");
			} else if ("C".equalsIgnoreCase(subType)){
				// Uses remark1 when an end date exists, otherwise remark2. It then appends the
				// end-date line and each maximum carry-forward line separated by blank lines. With
				// all present the result is remark1, the end-date line, a blank line, the basic
				// maximum, a blank line, and the add-on maximum.
				remark = getString(AppUtils.isNullOrEmpty(effEndDate)?R.string.usage_hist_cf_remark2:R.string.usage_hist_cf_remark1);
				if (!AppUtils.isNullOrEmpty(effEndDate)){
					remark += "\n" + String.format(
							"%s %s",
							getString(R.string.usage_hist_comm_enddt),
							effEndDate);
					
				}
				if (!AppUtils.isNullOrEmpty(cfUsageDisp)){
					remark += "\n\n" + String.format(
							"%s %s",
							getString(R.string.usage_hist_maxcf_basic),
							cfUsageDisp
							);
				}
				if (!AppUtils.isNullOrEmpty(addonCfMaxCfUsageDisp)){
					remark += "\n\n" + String.format(
							"%s %s",
							getString(R.string.usage_hist_maxcf_addon),
							addonCfMaxCfUsageDisp
							);
				}
			} else {
				remark = String.format(getString(R.string.usage_boost_up_remark),
						getString(R.string.usage_boost_up_next_bill),
						nextBillDateDis,
				"");
			}
		} else if ("R".equalsIgnoreCase(dataUsage.getRegion())){
			if ("R".equalsIgnoreCase(subType)){
				remark = String.format(getString(R.string.usage_boost_up_remark),
						getString(R.string.usage_boost_up_contr_end),
						effEndDate,
						getString(R.string.usage_boost_up_hk_time));
			} else if ("C".equalsIgnoreCase(subType)){
				// Same content and order as the region "L" carry-forward branch, assembled with
				// String.format.
				remark = getString(AppUtils.isNullOrEmpty(effEndDate)?R.string.usage_hist_cf_remark2:R.string.usage_hist_cf_remark1);
				
				if (!AppUtils.isNullOrEmpty(effEndDate)){
					remark = String.format(
							"%s\n%s",
							remark, 
							String.format(
									"%s %s",
									getString(R.string.usage_hist_comm_enddt),
									effEndDate)
							);
				}
				if (!AppUtils.isNullOrEmpty(cfUsageDisp)){
					remark = String.format("%s\n\n%s",
							remark,
							String.format(
									"%s %s",
									getString(R.string.usage_hist_maxcf_basic),
									cfUsageDisp
									)
							);
				}
				if (!AppUtils.isNullOrEmpty(addonCfMaxCfUsageDisp)){
					remark = String.format("%s\n\n%s", remark, 
							String.format(
									"%s %s",
									getString(R.string.usage_hist_maxcf_addon),
									addonCfMaxCfUsageDisp
									)
							);
				}
			} else if ("B".equalsIgnoreCase(subType)){
				remark = String.format(getString(R.string.usage_boost_up_remark),
						getString(R.string.usage_boost_up_next_bill),
						nextBillDateDis,
						getString(R.string.usage_boost_up_hk_time));
			
			} else if ("D".equalsIgnoreCase(subType)){
				// For sub type "D", the date is the next day after the server time, as dd/MM/yyyy
				// followed by 00:00. If systemTime cannot be parsed, nextDate stays empty and the
				// remark gets an empty date.
				String nextDate = "";
				try{
					Calendar now = Calendar.getInstance();
					SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
					now.setTime(fmt.parse(systemTime));
					// Adding one day rolls over month and year, so a server time on the last day
					// of a month gives the first of the next. Only the date part is formatted, so
					// the cleared time fields do not change the output.
					now.add(Calendar.DATE, 1);
					now.set(Calendar.HOUR_OF_DAY,0);
					now.set(Calendar.MINUTE, 0);
					now.set(Calendar.MILLISECOND, 0);
					
					nextDate = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(now.getTime());
				}catch(Exception e){
					// leave the date empty when the system time cannot be parsed
				}
				
				if (!AppUtils.isNullOrEmpty(nextDate)){
					nextDate = nextDate + " 00:00"; 
				}
				// Unlike the other branches, the date fills the first argument of the format and
				// the second is empty.
				remark = String.format(getString(R.string.usage_boost_up_remark),
						nextDate,
						"",
						getString(R.string.usage_boost_up_hk_time));
			} else{
				remark = "<error>";
			}
			
			// Region "R" remarks always end with the server system time as dd/MM/yyyy HH:mm on its
			// own line.
			String systemTimeRemark = AppUtils.convertDateFormat(
						systemTime,
						"yyyyMMddHHmmss",
						"dd/MM/yyyy HH:mm"
					);
			remark = String.format("%s\n%s", remark, systemTimeRemark);
		}
		
		((TextView)container.findViewById(R.id.toopup_boost_up_remark_tv)).setText(remark);
		
		// With options present, the selector is filled in topupOptions order and the first is
		// preselected. Otherwise the no-offer text replaces the selector and Continue becomes
		// INVISIBLE.
		if (topupOptions != null && topupOptions.length >0){
			
			String[] options = new String[topupOptions.length];
			for (int i = 0; i < topupOptions.length; i++) {
				if (zhLocale){
					options[i] = topupOptions[i].getChiDescription();
				} else{
					options[i] = topupOptions[i].getEngDescription();
				}
			}
			optionSelector.setData(options);
			optionSelector.setText(options[0]);
			selectedOption = topupOptions[0];
			
			topupSelectLayout.setVisibility(View.VISIBLE);
			noTopupReasonView.setVisibility(View.GONE);
			
			continueButton.setOnClickListener(this);
			continueButton.setVisibility(View.VISIBLE);
		} else {
			noTopupReasonView.setText(getString(R.string.boost_up_no_offer_list));
			topupSelectLayout.setVisibility(View.GONE);
			noTopupReasonView.setVisibility(View.VISIBLE);
			
			continueButton.setVisibility(View.INVISIBLE);
		}
		
	}
	
	/**
	 * Lists each history entry as "date - data". "C" SIMs show the date only, and other SIMs show
	 * date and time. topupHistories must be non-null, which onClick checks before calling.
	 */
	private void showHistoryPopup(){
		ViewGroup popupView = 
				(ViewGroup)LayoutInflater.from(getContext()).inflate(R.layout.widget_selector_popup, null);
		ListView listView = (ListView) popupView.findViewById(R.id.listview);
		List<String> histList = new ArrayList<String>();
		
		String simType = ClnEnv.getInstance(getActivity()).getSession().getSimType();
		if ("C".equalsIgnoreCase(simType)){
			for (TopupHist thist : topupHistories) {
				histList.add(
						String.format("%s - %s", 
								AppUtils.convertDateFormat(
										thist.getTopupDate(), 
										"yyyyMMddHHmmss",
										"dd/MM/yyyy"), 
										thist.getTopupDataString()));
			}
		}else{
			for (TopupHist thist : topupHistories) {
				histList.add(String.format("%s - %s", 
						AppUtils.convertDateFormat(
								thist.getTopupDate(),
								"yyyyMMddHHmmss",
								"dd/MM/yyyy HH:mm"), 
								thist.getTopupDataString()));
			}
		}
		listView.setAdapter(new SelectorAdapter(getActivity(), histList));
		popupView.setFocusable(true);
		popupView.setFocusableInTouchMode(true);
		
		// The popup spans the full width and wraps its height. It is focusable and
		// outside-touchable, with a fully transparent background drawable. Touches go to
		// PopupDismissTouchListener, and the popup drops down below the history button.
		final PopupWindow popupWindow = new PopupWindow(popupView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

		popupWindow.setTouchInterceptor(new PopupDismissTouchListener(this, popupWindow));
		
		popupWindow.showAsDropDown(historyButton);
		
	}
	
	/**
	 * The position is used as an index into topupOptions, which holds because the selector labels
	 * were built in that same order.
	 */
	@Override
	public void onSelected(View view, String value, int position) {
		selectedOption = topupOptions[position];
	}
	
	@Override
	public void onSubmitFailure(ReturnDto data) {
		
	}
	
	
	@Override
	public void onSubmitResult(ReturnDto data) {
		
	}
	
	

	/**
	 * Updates the shared progress indicator, then shows the presenter's message as an error.
	 */
	@Override
	public void onError(String message) {
		LoadingHelper.getInstance(getActivity()).updateProgress();
		ErrMsgHelper.showErrorMessage(getActivity(), message);
	}



	/**
	 * Returns early when the fragment has no host, so a late answer after detach touches no views.
	 * Otherwise it closes the progress, keeps the server system time, stores options and
	 * histories, and binds again with the same SIM type rule, ignoring case for both types.
	 */
	@Override
	public void onTopUpInfo(boolean finish, TopUpInfoResponse data) {
		
		// Check if fragment being killed.
		if (getHost() ==  null) return;
		
		LoadingHelper.getInstance(getActivity()).dismissProgress(true);
		
		systemTime = data.getReturnDto().getSystemTime();
		
		TopupInfo topupInfo = data.getData();
		topupOptions = topupInfo.getTopupOptionDtoList();
		topupHistories = topupInfo.getTopupHistDtoList();
		
		String simType = ClnEnv.getInstance(getActivity()).getSession().getSimType();
		
		if ("H".equalsIgnoreCase(simType)){
			bindDataUsage();
		} else if ("C".equalsIgnoreCase(simType)){
			bindTopupDetails();
		}
	}
	

	/**
	 * Back pops the parent's child stack immediately, so the pop is done before a UsageFragment
	 * parent reloads its usage. Continue reuses this fragment's own argument Bundle and adds
	 * "topup" and "systemTime", so the confirm fragment also sees "Usage_Data" and "nextBD". The
	 * transaction replaces usage_root and goes on the back stack, so Back returns to this screen's
	 * kept container.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			getParentFragment().getChildFragmentManager().popBackStackImmediate();
			Fragment fragment = getParentFragment();
			if (fragment instanceof UsageFragment) {
				((UsageFragment) fragment).reloadUsage();
			}
			break;
		case R.id.topup_history_bt:
			if (topupHistories != null) showHistoryPopup();
			break;
		case R.id.continuee:
			FragmentManager fManager = getParentFragment().getChildFragmentManager();
			FragmentTransaction transaction = fManager.beginTransaction();
			Fragment topupFragment= new TopupConfirmFragment();
			
			
			Bundle bundle = getArguments();
			bundle.putSerializable("topup", selectedOption);
			bundle.putString("systemTime", systemTime);
			topupFragment.setArguments(bundle);
			transaction.replace(R.id.usage_root, topupFragment);
			transaction.addToBackStack(null);
			transaction.commit();
			break;
		}
	}
}
