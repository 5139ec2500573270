/*
 * Shows the logged-in user's data usage summary on an info card: a number label, a usage message,
 * the next bill date and a remaining-percentage bar. createContent inflates the layout, and
 * onActivityCreated binds the views and, only when a user is logged in, asks a UsagePresenter
 * created on first use to load usage for the session number. The presenter answers through
 * showMainPageUsage or showUsageError, which switch between the success and error layouts. Tapping
 * the card switches MainActivity to tab 1, and onSettingsChanged refreshes the number label when
 * BaseFragment reports changed settings.
 */
package com.obmemex.corporate1o1o.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.activity.MainActivity;
import com.obmemex.corporate1o1o.data.AppConfig;
import com.obmemex.corporate1o1o.data.DataSourceImpl;
import com.obmemex.corporate1o1o.helper.ClnEnv;
import com.obmemex.corporate1o1o.helper.ErrMsgHelper;
import com.obmemex.corporate1o1o.helper.entity.usage.DataUsage;
import com.obmemex.corporate1o1o.presenter.UsagePresenter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UsageCardFragment extends InfoCardFragment implements UsagePresenter.UsageView, View.OnClickListener {

    View rootView;
    TextView mrtText;
    TextView usageText;
    TextView remainUsageText;
    TextView percentageText;
    TextView entitledUsageText;
    TextView nextBillText;



    UsagePresenter usagePresenter;
    private ClnEnv clnEnv;

    ProgressBar usageProgressBar;

    /**
     * Needs rootView from createContent. onActivityCreated calls this before loadUsage, which uses
     * these views.
     */
    private void bindViews() {
        mrtText = (TextView) rootView.findViewById(R.id.mrt);
        usageText = (TextView) rootView.findViewById(R.id.usageDisp);
        percentageText = (TextView) rootView.findViewById(R.id.percentage);
        remainUsageText = (TextView) rootView.findViewById(R.id.remainUsageDisp);
        entitledUsageText = (TextView) rootView.findViewById(R.id.entitledUsageDisp);
        nextBillText = (TextView) rootView.findViewById(R.id.nextBillCircle);
        usageProgressBar = (ProgressBar) rootView.findViewById(R.id.progressBarUsage);
        progressLayout = rootView.findViewById(R.id.progressBarUsageLO);
        successLayout = rootView.findViewById(R.id.data_success_lo);
        errorLayout = rootView.findViewById(R.id.err_msg_lo);
        errorText = (TextView) rootView.findViewById(R.id.err_msg_tv);
    }

    private void loadUsage() {

        // Kept in a field so that onSettingsChanged can reuse it later.
        clnEnv = ClnEnv.getInstance(getActivity());

        // When logged out nothing is changed, so the views keep their layout defaults and no click
        // listener is set.
        if (clnEnv.isLoggedIn()) {
            showLoggedInState();

            // The presenter is built only once and reused by later calls.
            if (usagePresenter == null) {
                usagePresenter = new UsagePresenter(DataSourceImpl.getInstance(ClnEnv.getInstance(getActivity())), this);
            }

            usagePresenter.loadUsage(clnEnv.getSession().getMrt(), "N", "InfoCard [usage]");
        }



    }

    private View progressLayout;
    private View successLayout;
    private View errorLayout;
    private TextView errorText;

    private void showLoggedInState() {
        // The bar layout stays hidden until the usage response decides whether it should show.
        progressLayout.setVisibility(View.INVISIBLE);

        usageText.setVisibility(View.VISIBLE);
        nextBillText.setVisibility(View.VISIBLE);

        // The click listener is only set here, so taps on the card do something only after a
        // logged-in load.
        rootView.setOnClickListener(this);
        mrtText.setText(String.format(getString(R.string.usageMrt),
                ClnEnv.getInstance(getActivity()).getSession().getMrt()));
    }





    @Override
    public void showMainPageUsage(DataUsage dataUsage, String billDate, String lastUpdDate) {
        try {
            // Showing success and hiding the error layout undoes any earlier showUsageError.
            successLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);

            progressLayout.setVisibility(View.VISIBLE);
            usageText.setVisibility(View.VISIBLE);
            nextBillText.setVisibility(View.VISIBLE);
            SimpleDateFormat newFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
            SimpleDateFormat oldFormat = new SimpleDateFormat("yyyyMMddHHmmSS", Locale.ENGLISH);
            String finalDate = billDate;
            try {
                // The bill date is parsed with the pattern above and rewritten as day/month/year;
                // if parsing fails, the error is printed and the next-bill text stays unchanged.
                Date oldDate = oldFormat.parse(finalDate);
                finalDate = newFormat.format(oldDate);
                nextBillText.setText(String.format("%s: %s", getString(R.string.nextBillDate), finalDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // A null dataUsage gives the no-data text and no bar. SIM type "H" follows showBar.
            // "C" follows showBar unless the no-top-up reason is "NonVBP". Any other type never
            // shows the bar.
            ClnEnv env = ClnEnv.getInstance(getActivity());
            String simType = env.getSession().getSimType();
            boolean showProgress = false;
            String msg = getString(R.string.no_data);

            if (dataUsage == null) {
                msg = getString(R.string.no_data);
                showProgress = false;
            } else {
                // The message follows the app language: the Chinese text when isAppZh is true,
                // otherwise the English text.
                msg = env.isAppZh() ? dataUsage.getDisplayMsgZh() : dataUsage.getDisplayMsgEng();
                if ("H".equalsIgnoreCase(simType)) {
                    showProgress = "Y".equalsIgnoreCase(dataUsage.getShowBar());
                } else if ("C".equalsIgnoreCase(simType)) {
                    if ("NonVBP".equalsIgnoreCase(dataUsage.getNoTopupReason())) {
                        showProgress = false;
                    } else {
                        showProgress = "Y".equalsIgnoreCase(dataUsage.getShowBar());
                    }
                }
            }

            usageText.setText(msg);
            if (dataUsage != null) {
                // The bar drawable depends on the remaining percent: below 10 uses the _10
                // drawable, 10 to 19 the _20 drawable, and 20 or more the default, so 15 gives
                // _20. The bar value is set even when the bar ends up hidden.
                if (dataUsage.getRemainPercent() < 10)
                    usageProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_usage_progressbar_10));
                else if (dataUsage.getRemainPercent() < 20)
                    usageProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_usage_progressbar_20));
                else
                    usageProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_usage_progressbar));

                usageProgressBar.setProgress(dataUsage.getRemainPercent());
            }
            // This final visibility replaces the VISIBLE that was set at the top of the method.
            progressLayout.setVisibility(showProgress ? View.VISIBLE : View.INVISIBLE);


        } catch (Exception e) {
            // Any exception is only printed, so a failure partway through keeps the view updates
            // already made.
            e.printStackTrace();
        }
    }

    @Override
    public void showUsageError(String errorType, String errorMsg) {
        // Skipped when getActivity() is null or isDetached() returns true.
        if (getActivity() != null && !isDetached()) {
            // The helper and the error text both get errorType; errorMsg is not shown.
            ErrMsgHelper.showErrorMessage(getActivity(), errorType);
            successLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            errorText.setText(errorType);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // bindViews has to run before loadUsage, because showLoggedInState uses the bound views;
        // both need the rootView from createContent.
        bindViews();
        loadUsage();




    }

    @Override
    public View createContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_infocard_usage, container, false);




        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Only a MainActivity host reacts; ENABLE_FLAG is cleared before tab 1 is selected.
        if (getActivity() instanceof MainActivity) {
            AppConfig.ENABLE_FLAG = false;
            ((MainActivity) getActivity()).selectTab(1);
        }
    }




    @Override
    protected void onSettingsChanged() {
        // clnEnv is set by loadUsage, which onActivityCreated runs. Only the number label is
        // refreshed here, not the usage figures.
        if (clnEnv.isLoggedIn()) {
            mrtText.setText(String.format(getString(R.string.usageMrt),
                    ClnEnv.getInstance(getActivity()).getSession().getMrt()));
        }
    }

    @Override
    protected String getCardTag() {
        // The card tag is the USG string resource, read through the host activity.
        return getActivity().getString(R.string.USG);
    }

}
