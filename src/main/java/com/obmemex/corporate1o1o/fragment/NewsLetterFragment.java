/*
 * Fills an info card with up to three recent newsletters, each shown as a date and title row.
 * createContent binds the three row pairs into fixed arrays, wires the header click, creates the
 * presenter once and starts the first load from the cached "eNewsletter" list. Newsletter data
 * arrives in showENewsLetter, which writes the English or Chinese entries into the rows and gives
 * each title a PromotionClickListener. A settings change refreshes the title text and fetches
 * again through the presenter instead of the cached list.
 */
package com.obmemex.corporate1o1o.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.data.DataSourceImpl;
import com.obmemex.corporate1o1o.helper.AppUtils;
import com.obmemex.corporate1o1o.helper.ClnEnv;
import com.obmemex.corporate1o1o.helper.entity.ENewsLetter;
import com.obmemex.corporate1o1o.helper.objects.ENewsLetterResponse;
import com.obmemex.corporate1o1o.presenter.ENewsLetterPresenter;
import com.obmemex.corporate1o1o.widget.InfoCardView;

/**
 * A card view that displays the recent newsletters.
 */

public class NewsLetterFragment extends InfoCardFragment
        implements ENewsLetterPresenter.ENewsLetterView{

    private TextView titleView;
    TextView[] dateViews,titleViews;

    private ENewsLetter[] newsLetters;
    ENewsLetterPresenter presenter;
    private ClnEnv clnEnv;



    /**
     * Show up to three newsletters in the app language
     * @param response Collection of newsletters
     */
    @Override
    public void showENewsLetter(ENewsLetterResponse response) {

        // English entries are the default; when the app language is Chinese, the Chinese array is
        // shown instead.
        ENewsLetter[] newsLetterToShow = response.getEn();

        if (clnEnv.isAppZh()) {
            newsLetterToShow = response.getZh();
        }

        // The stored array is the English one whatever language is displayed, and the row tags
        // below come from it by index.
        this.newsLetters = response.getEn();


        // Only the three fixed rows are filled; with two entries, row index 2 keeps whatever text
        // and listener it had before.
        for (int i = 0; i < 3 ; i++) {
            if (i < newsLetterToShow.length)
            {
                final ENewsLetter newsObj = newsLetterToShow[i];
                // The input and output patterns are both yyyy-MM-dd, so the date passes through
                // AppUtils.convertDateFormat in the same layout.
                dateViews[i].setText( AppUtils.convertDateFormat(newsObj.getDate(),"yyyy-MM-dd","yyyy-MM-dd"));
                titleViews[i].setText(newsObj.getTitle());
                titleViews[i].setTag(newsLetters[i]);
                // The click listener gets the entry in the shown language, while the tag holds the
                // English entry.
                titleViews[i].setOnClickListener(new PromotionClickListener(NewsLetterFragment.this,newsObj));
            }
        }

    }

    /* Errors are ignored */
    @Override
    public void showENewsLetterError(String localizedMsg) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // Get reference to this card/view from base class
        InfoCardView cardView = getInfoCardView();

        ClnEnv clnEnv = ClnEnv.getInstance(getActivity());
        // Logged-out users get the card without its show button.
        if (!clnEnv.isLoggedIn()) {
            cardView.setAllowShowButton(false);
        }
    }

    /**
     * @param inflater When creating the view
     * @param container Container
     * @param savedInstanceState Saved Instance State
     * @return Overridden view
     */
    @Override
    public View createContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_infocard_whats_new, container, false);
        titleView = (TextView) view.findViewById(R.id.whatnew_title_tv);

        // Both arrays have three slots, matching the loop bound in showENewsLetter.
        dateViews = new TextView[3];
        dateViews[0] = (TextView) view.findViewById(R.id.date0);
        dateViews[1] = (TextView) view.findViewById(R.id.date1);
        dateViews[2] = (TextView) view.findViewById(R.id.date2);

        titleViews = new TextView[3];
        titleViews[0] = (TextView) view.findViewById(R.id.news0);
        titleViews[1] = (TextView) view.findViewById(R.id.news1);
        titleViews[2] = (TextView) view.findViewById(R.id.news2);
        clnEnv = ClnEnv.getInstance(getActivity());

        View headView = view.findViewById(R.id.whatnew_head_lo);

        headView.setOnClickListener(new NewsLetterHeaderClickListener(this));

        // The presenter is built once and kept if the content view is created again.
        if (presenter == null){
            presenter = new ENewsLetterPresenter(DataSourceImpl.getInstance(ClnEnv.getInstance(getActivity())), this);
        }


       loadNews();

        return view;
    }

    /**
     * Load the newsletter CMS node
     */
    private void loadNews() {
        // The initial load reads the cached "eNewsletter" list with a null second argument;
        // results go to NewsLetterCallback.
        DataSourceImpl.getInstance(ClnEnv.getInstance(getActivity())).loadCachedList("eNewsletter",null,new NewsLetterCallback(this));
    }

    /**
     * Refresh the title and reload the newsletters
     */
    @Override
    protected void onSettingsChanged() {
        titleView.setText(getString(R.string.whatsNew));
        // The refetch passes this class's simple name and true to the presenter.
        presenter.fetchENewsLetter(NewsLetterFragment.class.getSimpleName(),true);
    }

    /**
     * @return Card tag
     */
    @Override
    protected String getCardTag() {
        return getActivity().getString(R.string.NEWS);
    }



}
