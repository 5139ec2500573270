/*
 * Shows a banner image card whose picture and click action both depend on a tag string given at
 * creation. newInstance stores the tag in the fragment arguments, and getCardTag reads it back for
 * onActivityCreated, which picks the banner, and for onClick, which picks the action.
 * createContent inflates the layout and keeps rootView, which onActivityCreated then searches for
 * the image view, so it relies on createContent having run first.
 */
package com.obmemex.corporate1o1o.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.activity.MainActivity;
import com.obmemex.corporate1o1o.data.AppConfig;
import com.obmemex.corporate1o1o.helper.ClnEnv;
import com.obmemex.corporate1o1o.service.AnalyticsTracker;
import com.obmemex.corporate1o1o.widget.FixRateImageView;
import com.obmemex.corporate1o1o.widget.InfoCardView;

public class InfoCardImageFragment extends InfoCardFragment implements View.OnClickListener {

    private View rootView;

    private String tag = "";

    /**
     * Static method for retrieving an instance of this fragment.
     *
     *
     * @return Instance of this Fragment.
     */
    public static InfoCardImageFragment newInstance(String tag) {
        // The arguments bundle is the only place the tag is kept; getCardTag reads the same
        // "BUN_TAG" key back from it.
        Bundle args = new Bundle();

        InfoCardImageFragment fragment = new InfoCardImageFragment();
        args.putString("BUN_TAG", tag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        InfoCardView view = getInfoCardView();
        ClnEnv clnEnv = ClnEnv.getInstance(getActivity());

        // With nobody logged in, the card view's button is turned off; when logged in, the button
        // setting is left as it was.
        if (!clnEnv.isLoggedIn()) {
            view.setAllowShowButton(false);
        }

        FixRateImageView infoCardImageView = (FixRateImageView) rootView.findViewById(R.id.info_card_iv);

        // A tag that matches neither the CORP nor the LKIN string leaves the image as the layout
        // set it.
        if (getString(R.string.CORP).equals(getCardTag())) {
            infoCardImageView.setImageResource(R.drawable.sol_banner);
        } else if (getString(R.string.LKIN).equals(getCardTag())) {
            infoCardImageView.setImageResource(R.drawable.ldi_banner);
        }

        // The widget gets the same fixed rate on every creation, whatever the tag.
        infoCardImageView.setRate(3.721362f);
    }

    @Override
    public View createContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_infocard_img, container, false);
        rootView.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing unless getActivity() is a MainActivity, because selectTab is called through that
        // cast.
        if (getActivity() instanceof MainActivity) {
            if (getString(R.string.CORP).equals(getCardTag())) {
                ((MainActivity) getActivity()).selectTab(2);
                AppConfig.ENABLE_FLAG = false;
            } else if (getString(R.string.LKIN).equals(getCardTag())) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://www.linkedin.com/company/example-company"));
                // If no app can handle the view intent, the exception is caught and printed
                // instead of crashing, and the analytics event below is still logged.
                try { startActivity(i); } catch (ActivityNotFoundException e) { e.printStackTrace(); }
                AnalyticsTracker.logSelectContent(getActivity(), "linkedIn", "infocard",
                        "InfoCard - LinkedIn");
            }
        }
    }

    @Override
    protected String getCardTag() {
        // getArguments() holds a bundle only for instances made by newInstance, so this lookup
        // depends on that factory.
        return getArguments().getString("BUN_TAG");
    }

}
