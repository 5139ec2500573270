/*
 * Shows and edits the billing address, bill email and bill language of an account, and receives
 * BillDetailPresenter results through its four presenter callbacks. The views are built once into
 * a retained container. populateFields copies the stored billInfo into them. When no billInfo is
 * stored it asks reloadBillInfo for data, and when the views do not exist yet it retries after 100
 * ms. The update button validates the inputs, writes them into a JSON deep copy of billInfo and
 * opens a confirm dialog that hands the copy to BillInfoClickListener. After onBillInfoSaved the
 * details are loaded again, and isNoAccountError set by onPaymentResult blocks further reloads.
 */
package com.obmemex.corporate1o1o.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.data.DataSourceImpl;
import com.obmemex.corporate1o1o.helper.AppUtils;
import com.obmemex.corporate1o1o.helper.ClnEnv;
import com.obmemex.corporate1o1o.helper.DialogHelper;
import com.obmemex.corporate1o1o.helper.ErrMsgHelper;
import com.obmemex.corporate1o1o.helper.LiveChatHelper;
import com.obmemex.corporate1o1o.helper.LoadingHelper;
import com.obmemex.corporate1o1o.helper.entity.billinfo.BillAddress;
import com.obmemex.corporate1o1o.helper.entity.billinfo.BillEmail;
import com.obmemex.corporate1o1o.helper.entity.billinfo.BillHAddress;
import com.obmemex.corporate1o1o.helper.entity.billinfo.BillInfo;
import com.obmemex.corporate1o1o.helper.entity.billinfo.BillLang;
import com.obmemex.corporate1o1o.presenter.BillDetailPresenter;
import com.obmemex.corporate1o1o.service.AnalyticsTracker;
import com.obmemex.corporate1o1o.widget.PopupWindowSelector;

/**
 * Receives presenter results as the BillDetailView and update-button clicks as its
 * OnClickListener.
 */
public class BillInfoFragment2 extends LiveChatFragment implements BillDetailPresenter.BillDetailView, View.OnClickListener {
    /**
     * Set only by onPaymentResult for errCode "060". While true, reloadBillInfo does not reload, so
     * populateFields with no data will not retry forever.
     */
    public boolean isNoAccountError;
    /**
     * Replaced by a new instance on every reload and after every save, and each instance reports
     * back to this fragment.
     */
    BillDetailPresenter presenter;
    /**
     * Inflated once in onCreateView and kept across view recreation. populateFields treats null as
     * the views not being built yet.
     */
    ViewGroup container;
    /**
     * Last result passed to onBillInfo, which may be null. populateFields reads it and onClick
     * copies it.
     */
    private BillInfo billInfo;
    private View successLayout, errorLayout;
    private TextView errorMessageView;
    TextView customerNameView;
    EditText floorInput;
    EditText buildingInput;
    EditText estateInput;
    EditText streetInput;
    EditText districtInput;
    EditText emailInput;
    PopupWindowSelector languageSelector;
    private View updateButton;

    /**
     * Locks or unlocks every editable field together. The update button becomes INVISIBLE rather
     * than GONE, so it keeps its place in the layout.
     */
    private void setInputsEnabled(boolean enabled) {

        updateButton.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);

        customerNameView.setEnabled(enabled);
        floorInput.setEnabled(enabled);
        buildingInput.setEnabled(enabled);
        estateInput.setEnabled(enabled);
        streetInput.setEnabled(enabled);
        districtInput.setEnabled(enabled);
        emailInput.setEnabled(enabled);
        languageSelector.setEnabled(enabled);
    }

    private void initViews() {
        // The container is cleared before the inflated layout is added, so it holds just one copy
        // of it.
        container.removeAllViews();
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_billinfo_hsim, container, false);
        container.addView(view);
        // The remark is shown only when the app language is Chinese, because onClick rejects
        // Chinese text in the address fields.
        if (ClnEnv.getInstance(getActivity()).isAppZh()) {
            container.findViewById(R.id.billInfo_chinese_input_remark).setVisibility(View.VISIBLE);
        } else {
            container.findViewById(R.id.billInfo_chinese_input_remark).setVisibility(View.GONE);
        }
        successLayout = container.findViewById(R.id.data_success_lo);
        errorLayout = container.findViewById(R.id.err_msg_lo);
        errorMessageView = container.findViewById(R.id.err_msg_tv);

        customerNameView = container.findViewById(R.id.customerName);
        floorInput = container.findViewById(R.id.floor);
        buildingInput = container.findViewById(R.id.building);
        estateInput = container.findViewById(R.id.estate);
        streetInput = container.findViewById(R.id.street);
        districtInput = container.findViewById(R.id.district);
        emailInput = container.findViewById(R.id.emailAddress);
        languageSelector = container.findViewById(R.id.billLanguage);
        languageSelector.setData(getResources().getStringArray(R.array.bill_languages_hsim));
        // The value array supplies the language codes that onClick reads with getTextSelectedValue
        // and populateFields selects with setTextByValue.
        languageSelector.setDataValue(getResources().getStringArray(R.array.bill_languages_code));
        updateButton = container.findViewById(R.id.update);
        updateButton.setOnClickListener(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        // Set on every onCreateView call, including calls that reuse the existing container.
        setChatSource("CPCS_BIL_INFO");
        // Reusing the container keeps the views and any typed text when the pager rebuilds this
        // fragment's view, so initViews runs once per instance.
        if (container == null) {
            container = (ViewGroup) inflater.inflate(R.layout.fragment_billinfo_hsim_container, group, false);
            initViews();
        }
        return container;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.appbar_chat, menu);
        // Keeps the chat icon for tintChatIcon, whose argument is whether LiveChatHelper currently
        // has a web view.
        chatIcon = menu.findItem(R.id.chat).getIcon();
        tintChatIcon(LiveChatHelper.getInstance(getActivity().getApplicationContext(), getActivity()).hasWebView());
    }

    /**
     * billInfo is stored before the getActivity() check, so a later populateFields still sees the result
     * even if the screen was gone when it arrived.
     */
    @Override
    public void onBillInfo(BillInfo result) {
        billInfo = result;
        if (getActivity() == null) {
            return;
        }
        // Each presenter callback calls updateProgress on the same LoadingHelper that
        // reloadBillInfo started with showProgress.
        LoadingHelper.getInstance(getActivity()).updateProgress();
        successLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);

        // Editing is allowed only when there is data to edit. An empty result is not asked for
        // again: populateFields would reload, and the next empty result would loop.
        setInputsEnabled(billInfo != null);

        if (billInfo != null) populateFields();
    }

    /**
     * Also called by onClick for local validation errors, so updateProgress runs even when no
     * request is in flight.
     */
    @Override
    public void onMessage(String errorMsg) {
        if (getActivity() == null) {
            return;
        }
        LoadingHelper.getInstance(getActivity()).updateProgress();
        ErrMsgHelper.showErrorMessage(getActivity(), errorMsg);

    }

    /**
     * Shows the failure both as a message and in errorLayout, hiding the form, and keeps the
     * inputs usable only if an earlier load stored billInfo. Example: errCode "060" sets
     * isNoAccountError to true, while any other code, null included, clears it, because equals is
     * called on the literal.
     */
    @Override
    public void onPaymentResult(String errorMsg, String errCode) {
        if (getActivity() == null) {
            return;
        }
        // Must be set before anything reads it: reloadBillInfo skips reloading while it is true.
        isNoAccountError = "060".equals(errCode);
        LoadingHelper.getInstance(getActivity()).updateProgress();
        ErrMsgHelper.showErrorMessage(getActivity(), errorMsg);
        setInputsEnabled(billInfo != null);

        successLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);

        errorMessageView.setText(errorMsg);

    }

    /**
     * Unlike reloadBillInfo, this reload does not call showProgress, and its result replaces
     * billInfo through onBillInfo.
     */
    @Override
    public void onBillInfoSaved(String warnMsg) {
        if (getActivity() == null) {
            return;
        }
        LoadingHelper.getInstance(getActivity()).updateProgress();
        DialogHelper.showMessage(getActivity(), getString(R.string.bill_update_success));
        presenter = new BillDetailPresenter(DataSourceImpl.getInstance(ClnEnv.getInstance(getActivity())), this);
        presenter.loadBillDetail();
    }

    @Override
    public void onResume() {
        super.onResume();

        AnalyticsTracker.trackScreen(getActivity(), "View Account Info");
    }

    @Override
    public void onClick(final View view) {
        // Only the update button is registered with this listener, in initViews.
        if (view.getId() == R.id.update) {
            String floorStr = floorInput.getText().toString();
            String buildingStr = buildingInput.getText().toString();
            String estateStr = estateInput.getText().toString();
            String streetStr = streetInput.getText().toString();
            String districtStr = districtInput.getText().toString();
            String email = emailInput.getText().toString();
            String lang = languageSelector.getTextSelectedValue();

            // The checks run in this order: all five address fields empty gives input_error,
            // Chinese in any address field gives input_non_alphanumeric, and the email must be
            // empty or valid. Example: floor "3", every other field empty and email "" passes
            // every check and opens the dialog.
            if (TextUtils.isEmpty(floorStr) && TextUtils.isEmpty(buildingStr) && TextUtils.isEmpty(estateStr) &&
                    TextUtils.isEmpty(streetStr) && TextUtils.isEmpty(districtStr)) {
                onMessage(getString(R.string.input_error));
            } else if (AppUtils.containsChinese(floorStr) || AppUtils.containsChinese(buildingStr) || AppUtils.containsChinese(estateStr) ||
                    AppUtils.containsChinese(streetStr) || AppUtils.containsChinese(districtStr)) {
                onMessage(getString(R.string.input_non_alphanumeric));
            } else if (TextUtils.isEmpty(email) || AppUtils.isValidEmail(email)) {

                // deep copy through JSON
                Gson gson = new Gson();
                // The edits go into a Gson round-trip copy, so billInfo and the shown fields stay
                // as loaded if the user cancels. Only the copy is handed to the confirm listener.
                String copyJsonStr = gson.toJson(billInfo);

                BillInfo copyBillInfo = gson.fromJson(copyJsonStr, BillInfo.class);
                BillAddress billAddress = copyBillInfo.getBillAddressDto();
                BillHAddress billHAddress = billAddress.getBillHAddressDto();
                BillEmail billEmail = copyBillInfo.getBillEmailDto();
                BillLang billLang = copyBillInfo.getBillLangDto();

                billAddress.setBillHAddressDto(billHAddress);
                billHAddress.setFloor(floorStr);
                billHAddress.setBuilding(buildingStr);
                billHAddress.setEstate(estateStr);
                billHAddress.setStreet(streetStr);
                billHAddress.setDistrict(districtStr);

                billEmail.setEmail(email);

                billLang.setLang(lang);

                copyBillInfo.setBillAddressDto(billAddress);
                copyBillInfo.setBillEmailDto(billEmail);
                copyBillInfo.setBillLangDto(billLang);

                // Hides the soft keyboard before the dialog opens.
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(container.getWindowToken(), 0);

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                alertDialog.setTitle(getString(R.string.bill_update_confirm));
                alertDialog.setMessage(getString(R.string.bill_update_confirm_msg));
                // Confirm is placed on the negative button and Cancel on the positive one, and
                // only the confirm path receives copyBillInfo.
                alertDialog.setNegativeButton(getString(R.string.confirm), new BillInfoClickListener(this, copyBillInfo));
                alertDialog.setPositiveButton(getString(R.string.cancel), new DiscardClickListener(this));
                alertDialog.create().show();
            } else {
                onMessage(getString(R.string.email_verify_error));
            }
        }

    }

    /**
     * Starts the loading indicator and a fresh presenter load whose results come back through the
     * presenter callbacks. It does nothing while isNoAccountError is true.
     */
    public void reloadBillInfo() {
        if (!isNoAccountError) {
            LoadingHelper.getInstance(getActivity()).showProgress(getActivity(), getActivity().getString(R.string.usage_loading_msg));
            presenter = new BillDetailPresenter(DataSourceImpl.getInstance(ClnEnv.getInstance(getActivity())), this);
            presenter.loadBillDetail();
        }
    }

    /**
     * Called by MyAccountFragment.refreshCurrentTab when this tab is shown. A null container means
     * onCreateView has not run yet, so an UpdateRunnable is posted after 100 ms on a Handler for
     * the calling thread's looper.
     */
    public void populateFields() {
        if (container == null) {
            new Handler().postDelayed(new UpdateRunnable(this), 100);
            return;
        }
        if (billInfo == null) {
            reloadBillInfo();
        } else {
            BillAddress billAddress = billInfo.getBillAddressDto();
            BillHAddress billHAddress = billAddress.getBillHAddressDto();

            // The customer-name view displays the unit field of the address.
            customerNameView.setText(billHAddress.getUnit());
            floorInput.setText(billHAddress.getFloor());
            buildingInput.setText(billHAddress.getBuilding());
            estateInput.setText(billHAddress.getEstate());
            streetInput.setText(billHAddress.getStreet());
            districtInput.setText(billHAddress.getDistrict());
            emailInput.setText(billInfo.getBillEmailDto().getEmail());
            // Selects the language entry whose code matches the stored value.
            languageSelector.setTextByValue(billInfo.getBillLangDto().getLang());
        }
    }
}
