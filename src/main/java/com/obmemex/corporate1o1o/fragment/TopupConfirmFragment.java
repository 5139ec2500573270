/*
 * Shows a confirmation page for a chosen data top-up and then its result. onCreateView inflates
 * the container once, and setupView reads the usage, next bill date, top-up option and system time
 * from the arguments, then calls updateRemarks to fill the summary and remark text. Tapping
 * confirm shows progress and submits through TopUpPresenter. onSubmitResult and onSubmitFailure
 * both feed showResult, which writes the success or error text and swaps the confirm part for the
 * result part. The back-to-usage button asks the enclosing account screen to refresh its usage.
 */
package com.obmemex.corporate1o1o.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.data.DataSourceImpl;
import com.obmemex.corporate1o1o.helper.AppUtils;
import com.obmemex.corporate1o1o.helper.ClnEnv;
import com.obmemex.corporate1o1o.helper.DialogHelper;
import com.obmemex.corporate1o1o.helper.LoadingHelper;
import com.obmemex.corporate1o1o.helper.entity.TopupOption;
import com.obmemex.corporate1o1o.helper.entity.usage.DataUsage;
import com.obmemex.corporate1o1o.helper.objects.ReturnDto;
import com.obmemex.corporate1o1o.helper.objects.TopUpInfoResponse;
import com.obmemex.corporate1o1o.presenter.TopUpPresenter;
import com.obmemex.corporate1o1o.service.AnalyticsTracker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TopupConfirmFragment extends BaseFragment implements View.OnClickListener,
        com.obmemex.corporate1o1o.presenter.TopUpPresenter.TopUpView {

    /**
     * Kept across view recreations. onCreateView reuses it, so setupView and the argument reads
     * run only the first time.
     */
    ViewGroup containerView;
    TopupOption topupOption;
    TextView selectedOptionsTv;
    private TopUpPresenter presenter;
    private ReturnDto returnDto;
    private View beforeSubLayout;
    private View subOkLayout;
    private Button backToUsageBtn;
    private DataUsage dataUsage;
    private boolean isZh;
    private String nextBillDate;
    private String systemTime;
    private TextView resultTv;
    /**
     * When true, showResult writes the error text without also showing the message dialog.
     */
    private boolean suppressDialog;
    private View detailView;

    @Override
    public void onSubmitResult(ReturnDto returnDto) {
        this.returnDto = returnDto;
        showResult(returnDto);
    }

    /**
     * returnDto must be non-null, because its error code is read. The progress update runs before
     * the getHost() check, so it still runs when the method returns early.
     */
    private void showResult(ReturnDto returnDto) {
        LoadingHelper.getInstance(getActivity()).updateProgress();
        // getHost() is null once the fragment is detached. Everything below needs the activity and
        // resources.
        if (getHost() == null) return;
        TextView topupThankyouTv = (TextView) containerView.findViewById(R.id.topup_thankyou);
        resultTv = (TextView) containerView.findViewById(R.id.topup_boost_result_tv);
        // "000" marks success. Any other code, including a null from getErrCode, takes the error
        // branch.
        if ("000".equalsIgnoreCase(returnDto.getErrCode())) {
            topupThankyouTv.setVisibility(View.VISIBLE);
            // Region R gets the roaming label; any other region gets the local label.
            String type = "R".equalsIgnoreCase(dataUsage.getRegion()) ? getString(R.string.roamingMobileData) : getString(R.string.localMobileData);

            String msgText = String.format(getString(R.string.boost_result_success), topupOption.getTopupDataString(), type);
            // The final text is the order-sent message, a blank line, then the formatted success
            // message.
            msgText = String.format("%s\n\n%s", getString(R.string.myhkt_topup_ordersent), msgText);
            resultTv.setText(msgText);
        } else {
            topupThankyouTv.setVisibility(View.GONE);
            boolean isDuplicateTopup = false;
            // Codes -90016 and -90017 set isDuplicateTopup. That gives the duplicate title with no
            // code appended and no dialog.
            if ("-90016".equalsIgnoreCase(returnDto.getErrCode()) || "-90017".equalsIgnoreCase(returnDto.getErrCode())) {
                isDuplicateTopup = true;
            }
            String errorCodeMsg = String.format(getString(R.string.boost_result_error_cd), returnDto.getErrCode());
            String errorTitle = getString(isDuplicateTopup ? R.string.boost_result_dup_top_up_error : R.string.boost_result_fail);
            if (!isDuplicateTopup) {
                // For any other failing code, the text is the fail title, a blank line, then the
                // error-code line built from that code.
                errorTitle = String.format("%s\n\n%s", errorTitle, errorCodeMsg);
            }
            resultTv.setText(errorTitle);
            if (!isDuplicateTopup && !suppressDialog) {
                DialogHelper.showMessage(getActivity(), errorTitle);
            }
        }

        // The back button is labelled with the usage's display name in the app language.
        String showBackText = isZh ? dataUsage.getDisplayNameZh() : dataUsage.getDisplayNameEng();
        backToUsageBtn = (Button) containerView.findViewById(R.id.topup_back_to_usage);
        // Setting the listener here is what makes the topup_back_to_usage case in onClick
        // reachable.
        backToUsageBtn.setOnClickListener(this);
        backToUsageBtn.setText(showBackText);
        beforeSubLayout = containerView.findViewById(R.id.topup_befor_sub_lo);
        subOkLayout = containerView.findViewById(R.id.topup_sub_ok_lo);
        // Hides the confirm part and shows the result part. Both live in the detail view that
        // setupView added.
        beforeSubLayout.setVisibility(View.GONE);
        subOkLayout.setVisibility(View.VISIBLE);
        AnalyticsTracker.trackScreen(getActivity(), "Topup Complete Screen");
    }

    @Override
    public void onSubmitFailure(ReturnDto dto) {
        this.returnDto = dto;
        // A failure takes the same path as a result and lands in showResult's error branch by its
        // code.
        showResult(dto);
    }

    private void setupView() {
        // Clears the container first so it only ever holds one detail view.
        containerView.removeAllViews();
        detailView = getActivity().getLayoutInflater().inflate(R.layout.fragment_topup_detail, containerView, false);
        containerView.addView(detailView);
        // The arguments must hold Usage_Data, nextBD, topup and systemTime. A missing usage or
        // option makes updateRemarks throw.
        dataUsage = (DataUsage) getArguments().getSerializable("Usage_Data");
        nextBillDate = getArguments().getString("nextBD");
        topupOption = (TopupOption) getArguments().getSerializable("topup");
        systemTime = getArguments().getString("systemTime");
        isZh = ClnEnv.getInstance(getActivity()).isAppZh();
        // Runs after the fields above are set, because updateRemarks reads all of them.
        updateRemarks();
        beforeSubLayout = containerView.findViewById(R.id.topup_befor_sub_lo);
        subOkLayout = containerView.findViewById(R.id.topup_sub_ok_lo);
        resultTv = (TextView) containerView.findViewById(R.id.topup_boost_result_tv);
        backToUsageBtn = (Button) containerView.findViewById(R.id.topup_back_to_usage);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (containerView == null) {
            containerView = (ViewGroup) inflater.inflate(R.layout.fragment_topup_detail_container, container, false);
            setupView();
        }
        // A new presenter is created on every view creation, even when the container is reused.
        presenter = new TopUpPresenter(this,
                DataSourceImpl.getInstance(ClnEnv.getInstance(getActivity())));
        AnalyticsTracker.trackScreen(getActivity(), "Topup Confirm Screen");
        return containerView;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back:
                // Removes this page from the parent's child back stack at once. This needs a
                // parent fragment.
                getParentFragment().getChildFragmentManager().popBackStackImmediate();
                break;
            case R.id.confirm:
                // showResult calls updateProgress on the same helper once the presenter answers.
                LoadingHelper.getInstance(getActivity()).showProgress(getActivity(),
                        getActivity().getString(R.string.usage_loading_msg));
                // Sends the option's quota name and offer id. The answer arrives in onSubmitResult
                // or onSubmitFailure.
                presenter.submitTopUp(topupOption.getTopUpQuotaName(), topupOption.getTopUpOfferId());
                break;
            // Acts only when getParentFragment() is a UsageFragment and its getParentFragment() is a MyAccountFragment. Otherwise
            // the click does nothing.
            case R.id.topup_back_to_usage:
                if (getParentFragment() instanceof UsageFragment) {
                    Fragment fr = getParentFragment().getParentFragment();
                    if (fr instanceof MyAccountFragment) {
                        ((MyAccountFragment) fr).showUsageRefresh();
                    }
                }
                break;
        }

    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void onTopUpInfo(boolean isResultOK, TopUpInfoResponse result) {
    }

    /**
     * Builds the remark text from the SIM type, the usage region and the first valid item type. It
     * then fills the selected-option texts, wires back and confirm, and shows the confirm part.
     * Example: SIM H, region L and item R fill the remark template with the contract-end label and
     * the formatted end date.
     */
    protected void updateRemarks() {
        String simType = ClnEnv.getInstance(getActivity()).getSession().getSimType();
        // Null or empty valid types give an empty item type. Region L then shows the next-bill
        // remark, and region R shows the <error> text.
        String itemType = dataUsage.getValidTypes() != null && dataUsage.getValidTypes().length > 0 ? dataUsage.getValidTypes()[0] : "";

        // Reformats yyyyMMddHHmmss text into day/month/year plus hours:minutes for display.
        String nextBillDate = AppUtils.convertDateFormat(this.nextBillDate, "yyyyMMddHHmmss", "dd/MM/yyyy HH:mm");
        // An empty effective end date gives an empty comEndDt instead of being converted.
        String comEndDt = !AppUtils.isNullOrEmpty(this.dataUsage.getEffEndDate()) ? AppUtils.convertDateFormat(this.dataUsage.getEffEndDate(), "yyyyMMddHHmmss", "dd/MM/yyyy") : "";
        String maxDisp = AppUtils.isNullOrEmpty(this.dataUsage.getCfUsageDisp()) ? "" : this.dataUsage.getCfUsageDisp();
        String addOnMax = AppUtils.isNullOrEmpty(this.dataUsage.getAddOnMaxCarryFwdDisp()) ? "" : this.dataUsage.getAddOnMaxCarryFwdDisp();
        String inputText = "";

        // SIM type H branches on region, and type C always gets the next-bill remark. Any other
        // SIM type, or H with a region other than L or R, leaves the remark empty.
        if ("H".equalsIgnoreCase(simType)) {
            if ("L".equalsIgnoreCase(this.dataUsage.getRegion())) {

                if ("R".equalsIgnoreCase(itemType)) {

                    inputText = String.format(getString(R.string.usage_boost_up_remark), getString(R.string.usage_boost_up_contr_end), comEndDt, "");

                } else if ("C".equalsIgnoreCase(itemType)) {

                    // With no end date the remark2 text is used alone; otherwise remark1 is
                    // followed by an end-date line. The basic and add-on maximum lines follow,
                    // each after a blank line, and only when present.
                    inputText = getString(AppUtils.isNullOrEmpty(comEndDt) ? R.string.usage_hist_cf_remark2 : R.string.usage_hist_cf_remark1);
                    if (!AppUtils.isNullOrEmpty(comEndDt)) {
                        inputText = String.format("%s\n%s", inputText, String.format("%s %s", getString(R.string.usage_hist_comm_enddt), comEndDt));
                    }
                    if (!AppUtils.isNullOrEmpty(maxDisp)) {
                        inputText = String.format("%s\n\n%s", inputText, String.format("%s %s", getString(R.string.usage_hist_maxcf_basic), maxDisp));
                    }
                    if (!AppUtils.isNullOrEmpty(addOnMax)) {
                        inputText = String.format("%s\n\n%s", inputText, String.format("%s %s", getString(R.string.usage_hist_maxcf_addon), addOnMax));
                    }

                } else {

                    // Every item type in region L other than R and C uses the next-bill remark,
                    // including the empty type.
                    inputText = String.format(getString(R.string.usage_boost_up_remark), getString(R.string.usage_boost_up_next_bill), nextBillDate, "");

                }
            } else if ("R".equalsIgnoreCase(this.dataUsage.getRegion())) {

                if ("R".equalsIgnoreCase(itemType)) {

                    // Same as region L's R case, but the third argument adds the HK time label.
                    inputText = String.format(getString(R.string.usage_boost_up_remark), getString(R.string.usage_boost_up_contr_end), comEndDt, getString(R.string.usage_boost_up_hk_time));

                } else if ("C".equalsIgnoreCase(itemType)) {

                    // Builds the same carry-forward text as region L's C case.
                    inputText = getString(AppUtils.isNullOrEmpty(comEndDt) ? R.string.usage_hist_cf_remark2 : R.string.usage_hist_cf_remark1);
                    if (!AppUtils.isNullOrEmpty(comEndDt)) {
                        inputText = String.format("%s\n%s", inputText, String.format("%s %s", getString(R.string.usage_hist_comm_enddt), comEndDt));
                    }
                    if (!AppUtils.isNullOrEmpty(maxDisp)) {
                        inputText = String.format("%s\n\n%s", inputText, String.format("%s %s", getString(R.string.usage_hist_maxcf_basic), maxDisp));
                    }
                    if (!AppUtils.isNullOrEmpty(addOnMax)) {
                        inputText = String.format("%s\n\n%s", inputText, String.format("%s %s", getString(R.string.usage_hist_maxcf_addon), addOnMax));
                    }

                } else if ("B".equalsIgnoreCase(itemType)) {

                    inputText = String.format(getString(R.string.usage_boost_up_remark), getString(R.string.usage_boost_up_next_bill), nextBillDate, getString(R.string.usage_boost_up_hk_time));

                } else if ("D".equalsIgnoreCase(itemType)) {

                    // Start of the day after the system time
                    String nextDate = "";
                    try {
                        Calendar c = Calendar.getInstance();
                        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
                        c.setTime(df.parse(systemTime));
                        c.add(Calendar.DAY_OF_MONTH, 1);
                        c.set(Calendar.HOUR_OF_DAY, 0);
                        c.set(Calendar.MINUTE, 0);
                        c.set(Calendar.MILLISECOND, 0);
                        nextDate = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(c.getTime());
                    } catch (Exception ex) {
                    }
                    if (!AppUtils.isNullOrEmpty(nextDate)) {
                        nextDate += " 00:00";
                    }
                    // Unlike the other templates, the date fills the first argument and the second
                    // is empty.
                    inputText = String.format(getString(R.string.usage_boost_up_remark), nextDate, "", getString(R.string.usage_boost_up_hk_time));

                } else {

                    // Any item type in region R other than R, C, B or D shows this literal text.
                    inputText = "<error>";

                }

                // Every region R remark ends with a line showing the system time passed in the
                // arguments.
                String currentDate = AppUtils.convertDateFormat(systemTime, "yyyyMMddHHmmss", "dd/MM/yyyy HH:mm");
                inputText = String.format("%s\n%s", inputText, currentDate);
            }
        } else if ("C".equalsIgnoreCase(simType)) {
            inputText = String.format(getString(R.string.usage_boost_up_remark), getString(R.string.usage_boost_up_next_bill), nextBillDate, "");
        }

        // Both forms start with a space. Region R adds the sub display name in brackets in the app
        // language.
        String text = " " + getString(R.string.youHaveSelected);
        if ("R".equalsIgnoreCase(this.dataUsage.getRegion())) {
            String displayName = isZh ? this.dataUsage.getSubDisplayNameZh() : this.dataUsage.getSubDisplayNameEng();
            text = String.format(" %s(%s)", getString(R.string.youHaveSelected), displayName);
        }

        ((TextView) containerView.findViewById(R.id.topup_selected)).setText(text);

        selectedOptionsTv = (TextView) containerView.findViewById(R.id.selectedTopupOptions);
        // topupOption must be non-null here.
        this.selectedOptionsTv.setText(this.isZh ? topupOption.getChiDescription() : topupOption.getEngDescription());

        ((TextView) this.containerView.findViewById(R.id.toopup_boost_up_remark_tv)).setText(inputText);

        // Attached here so both buttons work as soon as the confirm part is shown.
        containerView.findViewById(R.id.back).setOnClickListener(this);
        containerView.findViewById(R.id.confirm).setOnClickListener(this);
        beforeSubLayout = containerView.findViewById(R.id.topup_befor_sub_lo);
        subOkLayout = containerView.findViewById(R.id.topup_sub_ok_lo);
        // Starts in the confirm state. showResult later flips these two.
        beforeSubLayout.setVisibility(View.VISIBLE);
        subOkLayout.setVisibility(View.GONE);
    }

}
