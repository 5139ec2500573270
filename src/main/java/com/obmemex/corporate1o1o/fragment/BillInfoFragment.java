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
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;

import com.google.gson.Gson;
import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.data.DataSourceImpl;
import com.obmemex.corporate1o1o.helper.ClnEnv;
import com.obmemex.corporate1o1o.helper.ErrMsgHelper;
import com.obmemex.corporate1o1o.helper.LiveChatHelper;
import com.obmemex.corporate1o1o.helper.LoadingHelper;
import com.obmemex.corporate1o1o.helper.AppUtils;
import com.obmemex.corporate1o1o.helper.entity.billinfo.BillAddress;
import com.obmemex.corporate1o1o.helper.entity.billinfo.BillCAddress;
import com.obmemex.corporate1o1o.helper.entity.billinfo.BillEmail;
import com.obmemex.corporate1o1o.helper.entity.billinfo.BillInfo;
import com.obmemex.corporate1o1o.helper.entity.billinfo.BillLang;
import com.obmemex.corporate1o1o.presenter.PaymentPresenter;
import com.obmemex.corporate1o1o.widget.PopupWindowSelector;
import com.obmemex.corporate1o1o.widget.WrapContentHeightViewPager;

/**
 * "Bill Info" fragment content. Display the text form for user to input bill address, email and preferred bill language.
 * Use PaymentPresenter to load and update current billing information.
 */
public class BillInfoFragment extends LiveChatFragment implements PaymentPresenter.PaymentView, View.OnClickListener {
    /**
     * Set by every onPaymentResult and true only for code "060". While it is true, reloadBillInfo
     * does nothing.
     */
    public boolean isNoAccountError;
    /****************
     *
     * UI Members
     *
     ****************/
    /**
     * View containing the form content
     */
    ViewGroup container;
    /**
     * View that hosts the address layouts of the form: residential address, P.O box address
     */
    WrapContentHeightViewPager addressPager;
    EditText blockInput, buildingInput, streetNameInput, floorInput, districtInput, postalDistrictInput;
    PopupWindowSelector flatUnitSelector, areaSelector, postalAreaSelector;
    EditText roomNumberInput, streetNumberInput, emailInput, sectionInput;
    EditText poBoxNumberInput, poBoxNameInput;
    PopupWindowSelector languageSelector;
    RadioGroup indicator;
    private View successLayout, errorLayout, updateButton, residentialView, postalView;
    private TextView errorMessageView;
    private AddressPagerAdapter pagerAdapter;
    PaymentPresenter presenter;
    /****************
     *
     * Data Members
     *
     ****************/
    private BillInfo billInfo;

    /**
     * Init view when displaying
     *
     * @param inflater           The LayoutInflater object that can be used to inflate any views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's UI should be attached to. The fragment should not add the view itself,
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state as given here.
     * @return View Inflated fragment view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The chat source is set on every call, including when the cached container is returned.
        setChatSource("CPCS_BIL_INFO");
        // The container is kept across onCreateView calls. Views and listeners are built only
        // once, and the same view tree is returned after that.
        if (this.container == null) {
            this.container = (ViewGroup) inflater.inflate(R.layout.fragment_billinfo_csim_container, container, false);
            setupViews();
        }
        return this.container;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears existing items first so only the chat action remains.
        menu.clear();
        inflater.inflate(R.menu.appbar_chat, menu);
        chatIcon = menu.findItem(R.id.chat).getIcon();
        final LiveChatHelper chatHelper = LiveChatHelper.getInstance(getActivity().getApplicationContext(), getActivity());
        // The icon tint follows whether the chat helper currently has a web view.
        tintChatIcon(chatHelper.hasWebView());
    }

    /**
     * Set up widget entities
     */
    private void setupViews() {

        /**********************************
         *
         * Prepare data containers
         *
         **********************************/
        container.removeAllViews();
        // Set fragment body layout
        View content = getActivity().getLayoutInflater().inflate(R.layout.fragment_billinfo_csim, container, false);
        container.addView(content);
        successLayout = container.findViewById(R.id.data_success_lo);
        errorLayout = container.findViewById(R.id.err_msg_lo);
        errorMessageView = (TextView) container.findViewById(R.id.err_msg_tv);

        ClnEnv clnEnv = ClnEnv.getInstance(getActivity());
        // The Chinese-input remark is shown only when the app language is Chinese.
        if(clnEnv.isAppZh()) {
            container.findViewById(R.id.billInfo_chinese_input_remark).setVisibility(View.VISIBLE);
        }else {
            container.findViewById(R.id.billInfo_chinese_input_remark).setVisibility(View.GONE);
        }

        addressPager = (WrapContentHeightViewPager) container.findViewById(R.id.addrViewpager);
        // The adapter serves the residential and postal views built below. They are inflated
        // without a parent because instantiateItem adds them to the pager.
        pagerAdapter = new AddressPagerAdapter();
        updateButton = container.findViewById(R.id.update);
        updateButton.setOnClickListener(this);

        /*************************************
         *
         * Prepare form elements (Residential)
         *
         *************************************/
        // Settings form page one: residential address form
        residentialView = getActivity().getLayoutInflater().inflate(R.layout.cell_residential_address, null);

        // UI references
        roomNumberInput = (EditText) residentialView.findViewById(R.id.roomNumber);
        floorInput = (EditText) residentialView.findViewById(R.id.floor);
        blockInput = (EditText) residentialView.findViewById(R.id.block);
        buildingInput = (EditText) residentialView.findViewById(R.id.building);
        sectionInput = (EditText) residentialView.findViewById(R.id.section);
        streetNumberInput = (EditText) residentialView.findViewById(R.id.streetNumber);
        streetNameInput = (EditText) residentialView.findViewById(R.id.streetName);
        districtInput = (EditText) residentialView.findViewById(R.id.district);

        flatUnitSelector = residentialView.findViewById(R.id.flatUnit);
        flatUnitSelector.setData(getResources().getStringArray(R.array.flatUnit));
        areaSelector = residentialView.findViewById(R.id.area);
        areaSelector.setData(getResources().getStringArray(R.array.area));

        /*************************************
         *
         * Prepare form elements (Postal)
         *
         *************************************/
        // Settings form page two: postal address form
        postalView = getActivity().getLayoutInflater().inflate(R.layout.cell_postal_address, null);

        // UI references
        poBoxNameInput = (EditText) postalView.findViewById(R.id.POBoxName);
        poBoxNumberInput = (EditText) postalView.findViewById(R.id.POBoxNumber);
        // Same id as the residential district, but the lookup is scoped to postalView, so the two
        // fields stay separate.
        postalDistrictInput = (EditText) postalView.findViewById(R.id.district);
        // Same id as the residential area selector, scoped to postalView.
        postalAreaSelector = postalView.findViewById(R.id.area);
        postalAreaSelector.setData(getResources().getStringArray(R.array.area));

        /****************************************
         *
         * Prepare form elements (Email/Language)
         *
         ***************************************/
        // Email/language fields below the address pager
        // UI references
        emailInput = (EditText) container.findViewById(R.id.emailAddress);
        languageSelector = container.findViewById(R.id.billLanguage);
        languageSelector.setData(getResources().getStringArray(R.array.bill_languages_csim));
        // Codes are set alongside the display labels. getTextSelectedValue in submitUpdate and
        // setTextByValue in populateForm work with these codes.
        languageSelector.setDataValue(getResources().getStringArray(R.array.bill_languages_code));

        /***************************************
         *
         * Settings form pager interaction
         *
         ***************************************/
        // Settings two pages of address
        addressPager.setAdapter(pagerAdapter);

        // Update selectable page indicators
        indicator = (RadioGroup) container.findViewById(R.id.indicator);
        // Starts on the first indicator, matching pager page 0 (residential).
        indicator.clearCheck();
        indicator.check(R.id.radio0);
        addressPager.addOnPageChangeListener(new ViewPagerPageListener(this));
        indicator.setOnCheckedChangeListener(new RadioCheckListener(this));
    }

    /**
     * Called when the update button is clicked
     */
    private void submitUpdate() {

        // Fetch data from UI elements
        String flatNo = roomNumberInput.getText().toString();
        String floorNo = floorInput.getText().toString();
        String block = blockInput.getText().toString();
        String building = buildingInput.getText().toString();
        String section = sectionInput.getText().toString();
        String streetNo = streetNumberInput.getText().toString();
        String streetName = streetNameInput.getText().toString();
        String district = districtInput.getText().toString();
        String area = areaSelector.getText().toString();

        String poBoxName = poBoxNameInput.getText().toString();
        String poBoxNo = poBoxNumberInput.getText().toString();
        String postalDistrict = postalDistrictInput.getText().toString();
        String email = emailInput.getText().toString();
        String lang = languageSelector.getTextSelectedValue();

        // Data object clone
        BillInfo newBillInfo = new Gson().fromJson(new Gson().toJson(billInfo), BillInfo.class);

        // Edits go into a Gson deep copy, so billInfo keeps the loaded values for
        // DiscardChangesListener to restore. This relies on billInfo being loaded; the update
        // button is visible only when it is (setFormEnabled).
        BillAddress billAddress = newBillInfo.getBillAddressDto();
        BillCAddress billCAddress = billAddress.getBillCAddressDto();
        BillEmail billEmail = newBillInfo.getBillEmailDto();
        BillLang billLang = newBillInfo.getBillLangDto();

        // Prepare billing information data with new user input
        billCAddress.setFlatUnit(flatUnitSelector.getText().toString());
        // Residential and P.O. box fields are all written whatever page is shown. Only district,
        // area and validation depend on the current page.
        billCAddress.setFlatNo(flatNo);
        billCAddress.setFloorNo(floorNo);
        billCAddress.setBlock(block);
        billCAddress.setBuilding(building);
        billCAddress.setSection(section);
        billCAddress.setStreetNo(streetNo);
        billCAddress.setStreetName(streetName);
        billCAddress.setArea(area);
        billCAddress.setPostalName(poBoxName);
        billCAddress.setPoBox(poBoxNo);
        billEmail.setEmail(email);
        billLang.setLang(lang);

        // Determine the address entry that the user input resides in according to their selected view page
        if (addressPager.getCurrentItem() == 0) {
            // Residential
            if (TextUtils.isEmpty(building) && TextUtils.isEmpty(section) && TextUtils.isEmpty(streetNo)
                    && TextUtils.isEmpty(streetName) && TextUtils.isEmpty(district) ) {
                // The residential page needs at least one of building, section, street number,
                // street name or district. Flat, floor and block alone are rejected.
                onMessage(getString(R.string.input_error));
                return;
            }

            // Any Chinese character in a residential text field rejects the submission. Area and
            // flat unit come from selectors and are not checked.
            if(AppUtils.containsChinese(flatNo)|| AppUtils.containsChinese(floorNo)
                    || AppUtils.containsChinese(block) || AppUtils.containsChinese(building)
                    || AppUtils.containsChinese(section) || AppUtils.containsChinese(streetNo)
                    || AppUtils.containsChinese(streetName) || AppUtils.containsChinese(district))
            {
                onMessage(getString(R.string.input_non_alphanumeric));
                return;
            }
            // District is taken from the field on the current page.
            billCAddress.setDistrict(district);

        } else {
            // P.O. Box
            billCAddress.setDistrict(postalDistrict);
            billCAddress.setArea(postalAreaSelector.getText().toString());
            // The P.O. box page needs a box number or a box name; either one is enough.
            if (TextUtils.isEmpty(poBoxNo) && TextUtils.isEmpty(poBoxName)) {
                onMessage(getString(R.string.input_error));
                return;
            }

            if(AppUtils.containsChinese(poBoxNo)|| AppUtils.containsChinese(poBoxName)
                    || AppUtils.containsChinese(postalDistrict))
            {
                onMessage(getString(R.string.input_non_alphanumeric));
                return;
            }

        }

        // Validate email format if it is filled
        if (!TextUtils.isEmpty(email) && !AppUtils.isValidEmail(email)) {
            // An empty email is allowed; only non-empty text is format checked.
            onMessage(getString(R.string.email_verify_error));
            return;
        }
        // These are the same objects taken from newBillInfo above and edited in place; the setters
        // store them back on the copy.
        billAddress.setBillCAddressDto(billCAddress);
        newBillInfo.setBillAddressDto(billAddress);
        newBillInfo.setBillEmailDto(billEmail);
        newBillInfo.setBillLangDto(billLang);

        // Hide keyboard
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden before the confirmation dialog appears.
        imm.hideSoftInputFromWindow(container.getWindowToken(), 0);
        // Pop up a dialog for user to confirm the submission
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.bill_update_confirm))
                .setMessage(getString(R.string.bill_update_confirm_msg));
        // Confirm sits on the negative button and Cancel on the positive one. Cancel runs
        // DiscardChangesListener, which refills the form and drops the edits.
        builder.setNegativeButton(getString(R.string.confirm), new ConfirmUpdateListener(this, newBillInfo));
        builder.setPositiveButton(getString(R.string.cancel), new DiscardChangesListener(this));
        builder.create().show();

    }

    /**
     * Called when the billing information is loaded from API
     *
     * @param billInfo New billing information for both bill address and preferred language
     */
    @Override
    public void onBillInfo(BillInfo billInfo) {
        // Stored before the activity check, so a later populateForm can still use it if this view
        // is detached now.
        this.billInfo = billInfo;
        // In case that the current fragment is replaced by other contents
        if (getActivity() == null) {
            return;
        }

        // Populate the data into UI
        LoadingHelper.getInstance(getActivity()).updateProgress();
        successLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        // A null result disables the form and hides the update button, and is not asked for
        // again: populateForm would call reloadBillInfo, and the next null would loop.
        setFormEnabled(this.billInfo != null);
        if (this.billInfo != null) populateForm();
    }

    /**
     * Display messages from API request, could be invalid data input from user or error response.
     *
     * @param msg The text to display
     */
    @Override
    public void onMessage(String msg) {
        // Callbacks can arrive after the fragment has left its activity; they do nothing then.
        if (getActivity() == null) {
            return;
        }
        LoadingHelper.getInstance(getActivity()).updateProgress();
        ErrMsgHelper.showErrorMessage(getActivity(), msg);

    }

    /**
     * Called when API request is failed, display the error message
     *
     * @param msg  Error message given by server
     * @param code Error code given by server
     */
    @Override
    public void onPaymentResult(String msg, String code) {
        if (getActivity() == null) {
            return;
        }
        // Reset on every result: any code other than "060" clears the flag and allows reloads
        // again.
        this.isNoAccountError = ("060".equals(code));
        LoadingHelper.getInstance(getActivity()).updateProgress();
        ErrMsgHelper.showErrorMessage(getActivity(), msg);

        // Update the UI with error message
        setFormEnabled(this.billInfo != null);
        // The error layout replaces the success layout. The form stays enabled if bill info was
        // loaded earlier.
        successLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        errorMessageView.setText(msg);
    }

    /**
     * Called when the update is saved successfully
     *
     * @param msg from server
     */
    @Override
    public void onBillInfoSaved(String msg) {
        // Handles a completed update: shows the success toast and then fetches the latest bill
        // info.
        if (getActivity() == null) {
            return;
        }
        LoadingHelper.getInstance(getActivity()).updateProgress();
        // Update the UI with success message and retrieve the latest billing information from server
        Toast.makeText(getActivity(), getString(R.string.bill_update_success), Toast.LENGTH_SHORT).show();
        // Each reload builds a new presenter that replaces the previous one.
        presenter = new PaymentPresenter(DataSourceImpl.getInstance(ClnEnv.getInstance(getActivity())), this);
        presenter.loadBillInfo();
    }

    // End of PaymentView implementations

    public void setFormEnabled(boolean enabled) {
        // INVISIBLE rather than GONE, so the button keeps its space in the layout.
        updateButton.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        flatUnitSelector.setEnabled(enabled);
        areaSelector.setEnabled(enabled);
        roomNumberInput.setEnabled(enabled);
        floorInput.setEnabled(enabled);
        blockInput.setEnabled(enabled);
        buildingInput.setEnabled(enabled);
        sectionInput.setEnabled(enabled);
        streetNameInput.setEnabled(enabled);
        streetNumberInput.setEnabled(enabled);
        districtInput.setEnabled(enabled);
        poBoxNumberInput.setEnabled(enabled);
        poBoxNameInput.setEnabled(enabled);
        postalDistrictInput.setEnabled(enabled);
        postalAreaSelector.setEnabled(enabled);

        emailInput.setEnabled(enabled);
        languageSelector.setEnabled(enabled);
    }

    @Override
    public void onClick(View view) {
        // Only the update button registers this fragment as its click listener.
        switch (view.getId()) {
            case R.id.update:
                submitUpdate();
                break;
        }
    }

    /**
     * Reload the billing information unless the last error code was "060"
     */
    public void reloadBillInfo() {
        // While isNoAccountError is set, no progress is shown and no request is made.
        if (!isNoAccountError) {
            LoadingHelper.getInstance(getActivity()).showProgress(getActivity(), getActivity().getString(R.string.usage_loading_msg));
            presenter = new PaymentPresenter(DataSourceImpl.getInstance(ClnEnv.getInstance(getActivity())), this);
            presenter.loadBillInfo();
        }
    }

    /*********************************************
     *
     * View Pager Adapter for address scrolling
     *
     *********************************************/

    /**
     * View pager for scrollable address pane
     */
    private class AddressPagerAdapter extends PagerAdapter {
        /**
         * Get the page title
         *
         * @param position Page number
         * @return Localized page title
         */
        @Override
        public CharSequence getPageTitle(int position) {
            // Set page title
            return position == 0 ? getString(R.string.residentialAddress) : getString(R.string.postalAddress);
        }

        /**
         * Get number of page (Residential, P.O.Box)
         *
         * @return Number of pages available
         */
        @Override
        public int getCount() {
            // Page 0 is residential and page 1 is P.O. box. submitUpdate and populateForm both
            // rely on index 0 being residential.
            return 2;
        }

        /**
         * Return the view in the given position
         *
         * @param container Pager container
         * @param position  Page number
         * @return Inflated layout
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same two view instances are always returned; every position other than 0 gets
            // the postal view.
            switch (position) {

                case 0:
                    container.addView(residentialView);
                    return residentialView;
                default:
                    container.addView(postalView);
                    return postalView;
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        /**
         * Check whether the current page is addressed to the given object
         *
         * @param view   The current page view
         * @param object The object associated with a page, and object given by instantiateItem(ViewGroup, int)
         * @return Whether the instance of an object at the given position is a given view
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the page view itself.
            return view == object;
        }
    }

    /**
     * Populate the form with the new fetched data
     */
    void populateForm() {
        // Data can arrive before onCreateView has built the form. The check is retried every 100
        // ms until the container exists.
        if (container == null) {
            new Handler().postDelayed(new RetryPopulateRunnable(this), 100);
            return;
        }

        // Check if the billing info is empty
        if (null != billInfo) {
            // Assumes the address DTO and its Chinese address DTO are both present.
            BillAddress address = billInfo.getBillAddressDto();
            BillCAddress cAddress = address.getBillCAddressDto();

            final String poName = cAddress.getPostalName();
            final String poBox = cAddress.getPoBox();
            // The P.O. box page is chosen only when both name and number are stored. Otherwise the
            // residential page is shown, even if one of them is filled.
            if (!TextUtils.isEmpty(poName) && !TextUtils.isEmpty(poBox)) {
                // Jump to p.o. box form
                indicator.check(R.id.radio1);
            } else {
                // Jump to residential form
                indicator.check(R.id.radio0);
            }

            // Fill the form one by one
            // Default to APT
            String flatUnit = "APT";
            // null or "" falls back to "APT"; any other stored value is kept as is.
            String flatUnitVal = (cAddress.getFlatUnit() != null) ? cAddress.getFlatUnit() : flatUnit;
            flatUnitVal = ("".equalsIgnoreCase(flatUnitVal)) ? flatUnit : flatUnitVal;

            flatUnitSelector.setText(flatUnitVal);
            areaSelector.setText(cAddress.getArea());

            roomNumberInput.setText(cAddress.getFlatNo());
            floorInput.setText(cAddress.getFloorNo());
            blockInput.setText(cAddress.getBlock());
            buildingInput.setText(cAddress.getBuilding());
            sectionInput.setText(cAddress.getSection());
            streetNameInput.setText(cAddress.getStreetName());
            streetNumberInput.setText(cAddress.getStreetNo());
            // The model holds one district, so both the residential and postal district fields
            // show the same stored value.
            districtInput.setText(cAddress.getDistrict());

            poBoxNumberInput.setText(cAddress.getPoBox());
            poBoxNameInput.setText(cAddress.getPostalName());
            postalDistrictInput.setText(cAddress.getDistrict());
            // Both area selectors likewise show the single stored area.
            postalAreaSelector.setText(cAddress.getArea());

            emailInput.setText(billInfo.getBillEmailDto().getEmail());
            // Selects by language code, matching the values set from bill_languages_code.
            languageSelector.setTextByValue(billInfo.getBillLangDto().getLang());
        } else {
            // No billing information yet, load it
            reloadBillInfo();
        }
    }
}
