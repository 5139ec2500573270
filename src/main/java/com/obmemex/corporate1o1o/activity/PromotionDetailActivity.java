/*
 * Shows one promotion, event or offer as HTML in a web view, with an optional picker of related
 * offers. onCreate reads the node type, promotion id and titles from the intent and sets the live
 * chat screen id and displayTab from the node type. It then asks DataSourceImpl for the cached
 * detail through a PromotionDetailCallback. The view callbacks fill the page: onPromotionDetail
 * renders the HTML, onPromotion shows the related-offer button only when offers exist, and onError
 * reports the message. Back starts a fresh MainActivity when the screen was opened from the main
 * or event calendar screen.
 */
package com.obmemex.corporate1o1o.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.data.AppConfig;
import com.obmemex.corporate1o1o.data.DataSourceImpl;
import com.obmemex.corporate1o1o.helper.ClnEnv;
import com.obmemex.corporate1o1o.helper.ErrMsgHelper;
import com.obmemex.corporate1o1o.helper.LoadingHelper;
import com.obmemex.corporate1o1o.helper.entity.PromotionItem;
import com.obmemex.corporate1o1o.helper.objects.PromotionResponse;
import com.obmemex.corporate1o1o.presenter.PromotionDetailPresenter;
import com.obmemex.corporate1o1o.widget.CardPicker;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The Class PromotionDetailActivity is the screen for lists the details of a
 * promotion/offer.
 */
public class PromotionDetailActivity extends LiveChatBaseActivity implements PromotionDetailPresenter.PromotionDetailView {
    /**
     * Built in onCreate; the load shown here calls DataSourceImpl directly rather than going
     * through it.
     */
    PromotionDetailPresenter presenter;
    /**
     * Holds the last detail passed to onPromotionDetail.
     */
    PromotionResponse promotionResponse;
    WebView webView;
    String nodeType;
    String promotionId;
    String englishTitle;
    /**
     * Set only by configureByNodeType; stays null for a node type it does not match.
     */
    private String displayTab;

    CardPicker offerListWidget;
    private Button relatedOfferButton;
    /**
     * Related offers of the first item in the current language's list, set in onPromotion.
     */
    PromotionItem.RelatedOffer[] relatedOffers;

    /**
     * Package-level static entry that forwards to the private instance method, so other classes in
     * this package can start a load on a given activity.
     */
    static void loadPromotion(PromotionDetailActivity activity, String nodeType, String promotionId,
                              String englishTitle, String displayTab) {
        activity.loadPromotion(nodeType, promotionId, englishTitle, displayTab);
    }

    /**
     * Same forwarding, for the related-offer picker.
     */
    static void showRelatedOffers(PromotionDetailActivity activity, PromotionItem.RelatedOffer[] offers) {
        activity.showRelatedOffers(offers);
    }

    private void loadPromotion(String nodeType, String promotionId,
                               String englishTitle, String displayTab) {
        // The callback is built with this activity and the same id, node type, title and tab that
        // were passed in.
        DataSourceImpl.getInstance(ClnEnv.getInstance(this)).loadCachedDetail(nodeType, promotionId,
                new PromotionDetailCallback(this, promotionId, nodeType, englishTitle, displayTab));
    }

    @Override
    public void onPromotion(PromotionResponse promotion) {
        try {
            // updateProgress is the first step in each of the three result methods, ahead of
            // anything that may throw.
            LoadingHelper.getInstance(this).updateProgress();
            relatedOfferButton = (Button) findViewById(R.id.prom_relatedoffer_btn);
            relatedOfferButton.setText(getString(R.string.prom_relatedoffers));
            // Chinese mode reads getZh(), otherwise getEn(); only element 0 of either array is
            // used.
            if (ClnEnv.getInstance(this).isAppZh()) {
                relatedOffers = promotion.getZh()[0].getRelated_offer();
            } else {
                relatedOffers = promotion.getEn()[0].getRelated_offer();
            }

            // The button appears only with at least one offer, and its listener is attached only
            // in that case.
            if (relatedOffers != null && relatedOffers.length > 0) {
                relatedOfferButton.setOnClickListener(new RelatedOfferClickListener(this));
                relatedOfferButton.setVisibility(View.VISIBLE);
            } else {
                relatedOfferButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // A null or empty language array, or any other failure above, lands here and the
            // button is hidden.
            e.printStackTrace();
            Log.w("Detail", "data problem ");
            relatedOfferButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPromotionDetail(PromotionResponse promotionDetail) {
        try {
            LoadingHelper.getInstance(this).updateProgress();
            promotionResponse = promotionDetail;
            String html = null;
            // webView is null after onDestroy, so a late result is stored but not rendered.
            if (webView != null) {
                if (ClnEnv.getInstance(this).isAppZh()) {
                    PromotionItem item = promotionDetail.getZh()[0];
                    html = item.getHtml();
                } else {
                    // In English mode the title is refreshed from the first English item; in
                    // Chinese mode englishTitle keeps the intent's value.
                    englishTitle = promotionResponse.getEn()[0].getTitle();
                    PromotionItem item = promotionDetail.getEn()[0];
                    html = item.getHtml();
                }
                // The HTML goes in as Base64 of its UTF-8 bytes with the encoding "base64", so the
                // markup needs no percent-escaping and non-ASCII text keeps its bytes; NO_PADDING
                // drops trailing '=' characters.
                webView.loadData(Base64.encodeToString(html.getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING), "text/html; charset=UTF-8", "base64");
            }
        } catch (Exception e) {
            // A null html or a missing item ends here, showing the no_data toast instead of a
            // page.
            e.printStackTrace();
            Log.w("Detail", "data problem ");
            Toast.makeText(this, getString(R.string.no_data), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A new CardPicker is built on each call, anchored to the prom_detail_lo view. Titles are
     * added in array order, so picker position i matches relatedOffers[i] in the item listener,
     * which receives the same array.
     */
    private void showRelatedOffers(final PromotionItem.RelatedOffer[] relatedOffers) {
        offerListWidget = new CardPicker(this, findViewById(R.id.prom_detail_lo));

        ArrayList<String> items = new ArrayList<>();
        for (PromotionItem.RelatedOffer offer : relatedOffers) {
            items.add(offer.getTitle());
        }

        offerListWidget.setItems(items);
        offerListWidget.setListener(new RelatedOfferItemClickListener(this, relatedOffers));
        offerListWidget.setTitle(getString(R.string.prom_relatedoffers));
        offerListWidget.show();
    }

    /**
     * Matches exact, case-sensitive node types; an unknown or null type leaves both the chat
     * screen id and displayTab unchanged. For "CorpSolutions" the tab is "Tab" when
     * AppConfig.ENABLE_FLAG is set and "InfoCard" otherwise.
     */
    private void configureByNodeType(String nodeType) {
        if ("PremiumCatalog".equals(nodeType)) {
            setChatScreenId("CPCS_APP_PREM_CATALOG");
            displayTab = "Tab";
        } else if ("CorpSolutions".equals(nodeType)) {
            setChatScreenId("CPCS_APP_CORP_SOLNS");
            displayTab = AppConfig.ENABLE_FLAG ? "Tab" : "InfoCard";
        } else if ("EventCalendar".equals(nodeType)) {
            setChatScreenId("CPCS_APP_EVENT");
            displayTab = "Calendar";
        } else if ("Banner".equals(nodeType)) {
            setChatScreenId("CPCS_APP_PROMOTION");
            displayTab = "Banner";
        } else if ("eNewsletter".equals(nodeType)) {
            setChatScreenId("CPCS_APP_ENEWS");
            displayTab = "Highlight";
        } else if ("Promotion".equals(nodeType)) {
            setChatScreenId("CPCS_APP_PROMOTION");
            displayTab = "Offers";
        }
        else if ("TYPE_WHATS_NEW".equals(nodeType)){
            setChatScreenId("CPCS_APP_ENEWS");
            displayTab = "InfoCard [hightlight]";
        }
        else if ("EventList".equals(nodeType)){
            setChatScreenId("CPCS_APP_EVENT");
            displayTab = "Event";
        }
        else if ("CalendarAlarm".equals(nodeType)) {
            setChatScreenId("CPCS_APP_EVENT");
            displayTab = "Calendar[alarm]";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        Intent intent = getIntent();
        nodeType = intent.getStringExtra("node_type");
        promotionId = intent.getStringExtra("promotion_id");
        englishTitle = intent.getStringExtra("eng_title");

        /* Adjust Live Chat Screen ID & Tabs */
        configureByNodeType(nodeType);

        //init toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(false);

        TextView title = (TextView) findViewById(R.id.title);
        // With no "node_title" extra the title falls back by node type, compared here without
        // case, so "eventcalendar" gets the event calendar title even though configureByNodeType
        // ignores it.
        String titleText = intent.getStringExtra("node_title");
        if (titleText == null) {
            if ("EventCalendar".equalsIgnoreCase(nodeType)) {
                titleText = getString(R.string.eventCalendar);
            } else {
                titleText = getString(R.string.promotionOffers);
            }
        }
        title.setText(titleText);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The web view must be found before the load starts, since onPromotionDetail skips
        // rendering while webView is null.
        webView = (WebView) findViewById(R.id.webview);
        configureWebView();
        presenter = new PromotionDetailPresenter(DataSourceImpl.getInstance(ClnEnv.getInstance(this)), this);
        loadPromotion(nodeType, promotionId, englishTitle, displayTab);
    }

    private void configureWebView() {
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(true);
    }

    /**
     * Ends the loading step the same way the success callbacks do, then shows the message.
     */
    @Override
    public void onError(String message) {
        LoadingHelper.getInstance(this).updateProgress();
        ErrMsgHelper.showErrorMessage(this, message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released after super.onDestroy and then nulled, which the null check in
        // onPromotionDetail relies on.
        webView.destroy();
        webView = null;
    }

    @Override
    public void onBackPressed() {
        // The "INTENT_ACTIVIY" extra is read as spelled; only the main and event calendar origins
        // rebuild MainActivity, and every other case, including no extras, takes the default back
        // behaviour.
        if (getIntent().getExtras() != null) {
            String intentFrom = getIntent().getExtras().getString("INTENT_ACTIVIY");
            if ("INTENT_ACTIVIY_MAIN".equals(intentFrom) || "INTENT_ACTIVIY_EVENT_CALENDAR".equals(intentFrom)) {
                returnToMain();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    private void returnToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK clears the existing task, so MainActivity starts as its only
        // activity and this screen is finished along with the rest.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        startActivity(intent);
    }
}
