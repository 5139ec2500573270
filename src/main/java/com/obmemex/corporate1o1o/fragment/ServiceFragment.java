package com.obmemex.corporate1o1o.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.activity.ShopActivity;
import com.obmemex.corporate1o1o.data.AppConfig;
import com.obmemex.corporate1o1o.data.DataSourceImpl;
import com.obmemex.corporate1o1o.helper.ClnEnv;
import com.obmemex.corporate1o1o.helper.ErrMsgHelper;
import com.obmemex.corporate1o1o.helper.LoadingHelper;
import com.obmemex.corporate1o1o.helper.entity.ShopItem;
import com.obmemex.corporate1o1o.presenter.ShopPresenter;
import com.obmemex.corporate1o1o.service.AnalyticsTracker;

import java.util.List;

/**
 * =====================================================
 *
 * @Description:
 *          Shop locations and links to the Google map terms and privacy policy.
 *
 * ======================================================
 */
public class ServiceFragment extends LiveChatFragment implements ShopPresenter.ShopView, View.OnClickListener {

    private ShopPresenter servicePresenter;
    private View rootView;

    /*
    ======================================================
    OVERRIDE
    ======================================================
    */

    /**
     *
     * Description - fragment lifecycle method
     * Desc - initialize ui components
     *           - setup ui references
     *
     * @param inflater
     * @param container
     * @param savedInstanceState - previous fragment state
     * @return View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A new root view is inflated each time; onActivityCreated and onShops look up their views
        // in it.
        rootView = inflater.inflate(R.layout.corp_service_fragment, container, false);
        return rootView;
    }

    /**
     *
     * Description - prompt error message if failed to get shop location
     *
     * @param message - error message
     *
     */
    @Override
    public void onError(String message) {
        // Skipped once the fragment is detached; otherwise the progress indicator is updated
        // before the error shows.
        if (getActivity() == null) {
            return;
        }

        LoadingHelper.getInstance(getActivity()).updateProgress();
        ErrMsgHelper.showErrorMessage(getActivity(), message);
    }

    /**
     *
     * Description - fragment lifecycle method
     * Desc - initialize the ui elements
     *           - setup links to view google terms/policy
     *           - load shops location
     *
     * @param savedInstanceState - previous fragment state
     * @postcondition links to view google terms/policy set
     *
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AppConfig.ENABLE_FLAG = false;
        this.setChatSource("CPCS_APP_CONTACTUS");
        
        LoadingHelper.getInstance(getActivity()).showDefaultProgress(getActivity());
        servicePresenter = new ShopPresenter(DataSourceImpl.getInstance(ClnEnv.getInstance(getActivity())), this);
        // Shop type "1C" must match the "shop_type" extra passed to ShopActivity in onClick.
        servicePresenter.loadShops("1C");
        TextView mapTerms = (TextView) rootView.findViewById(R.id.corp_google_map_term_tv);
        // setFlags replaces every paint flag, so antialiasing has to be switched on again after
        // underlining.
        mapTerms.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mapTerms.getPaint().setAntiAlias(true);
        mapTerms.setOnClickListener(this);

        TextView policyTerms = (TextView) rootView.findViewById(R.id.corp_google_policy_tv);
        // Same reset as above: setFlags clears antialiasing, so it is set again.
        policyTerms.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        policyTerms.getPaint().setAntiAlias(true);
        policyTerms.setOnClickListener(this);
    }

    /**
     *
     * Description - populate nearby phone shops location
     *
     * @param shops - list of all phone shop locations
     *
     */
    @Override
    public void onShops(List<ShopItem> shops) {
        LoadingHelper.getInstance(getActivity()).updateProgress();

        if (getActivity() == null) {
            return;
        }

        // The "my location" button is added as a footer below the shop rows, and its taps go to
        // onClick.
        ListView listView = (ListView) rootView.findViewById(R.id.corp_service_listView);
        View view = View.inflate(getActivity(), R.layout.corp_service_my_loc, null);
        view.findViewById(R.id.shop_my_location_bt).setOnClickListener(this);
        // The footer is added before setAdapter, which older ListView versions require.
        listView.addFooterView(view);
        ShopListAdapter shopListAdapter = new ShopListAdapter(getActivity());
        listView.setAdapter(shopListAdapter);
        shopListAdapter.setShops(shops);
    }

	/*
	======================================================
	Interface - OnClickListener
	======================================================
	*/

    /**
     *
     * Description - handle click event on ui components
     *   - view google policy in browser
     *   - view google terms
     *   - switch activity to show shop location
     *
     * @param view - clicked to process
     *
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        int url;

        // Both Google links open through ACTION_VIEW with URLs from string resources.
        switch (view.getId()) {
            case R.id.corp_google_map_term_tv:
                intent = new Intent(Intent.ACTION_VIEW);
                url = R.string.google_map_term_url;
                intent.setData(Uri.parse(getString(url)));
                try { startActivity(intent); } catch (ActivityNotFoundException e) { e.printStackTrace(); }
                break;

            case R.id.corp_google_policy_tv:
                intent = new Intent(Intent.ACTION_VIEW);
                url = R.string.google_privacy_policy_url;
                intent.setData(Uri.parse(getString(url)));
                try { startActivity(intent); } catch (ActivityNotFoundException e) { e.printStackTrace(); }
                break;

            case R.id.shop_my_location_bt:
                Intent myLocation = new Intent(getActivity(), ShopActivity.class);
                myLocation.putExtra("shop_type", "1C");
                startActivity(myLocation);
                AnalyticsTracker.trackScreen(getActivity(), "Contact Us - Shop MyLocation Screen");
                break;
        }
    }
}
