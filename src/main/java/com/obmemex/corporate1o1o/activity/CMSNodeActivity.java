/*
 * Shows one content node in a WebView. onCreate reads the node_title, node_type and node_id
 * extras, maps the node type to a live-chat screen id, shows progress and asks CmsPresenter to
 * load the node. The presenter answers through showHtml or showError, and both advance the
 * progress helper. Back and Up go to a fresh main screen when the caller marked itself as the main
 * or event-calendar screen.
 */
package com.obmemex.corporate1o1o.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.data.DataSourceImpl;
import com.obmemex.corporate1o1o.helper.ClnEnv;
import com.obmemex.corporate1o1o.helper.LoadingHelper;
import com.obmemex.corporate1o1o.presenter.CmsPresenter;

import java.nio.charset.StandardCharsets;

@Deprecated
public class CMSNodeActivity extends LiveChatBaseActivity implements CmsPresenter.CmsView {
    private String nodeType;

    WebView webView;
    CmsPresenter presenter;

    /**
     * Only four category names map to a chat screen id; any other value, including null, returns
     * without calling setChatScreenId. Example: "eNewsletter" gives "CPCS_APP_ENEWS".
     */
    private void openCategory(String cat) {
        String chatScreenId;
        if ("CorpSolutions".equals(cat)) {
            chatScreenId = "CPCS_APP_CORP_SOLNS";
        } else if ("CatalogFunction".equals(cat)) {
            chatScreenId = "CPCS_APP_PREM_CATALOG";
        } else if ("EventCalendar".equals(cat)) {
            chatScreenId = "CPCS_APP_EVENT";
        } else if ("eNewsletter".equals(cat)) {
            chatScreenId = "CPCS_APP_ENEWS";
        } else {
            return;
        }
        setChatScreenId(chatScreenId);
    }

    private void configureWebView(){
        webView.getSettings().setLoadWithOverviewMode(true);
        // Scripts inside the loaded node HTML can run because JavaScript is enabled here.
        webView.getSettings().setJavaScriptEnabled(true);

    }

    private void goToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TASK together with NEW_TASK drops the current task stack, so MainActivity becomes
        // its only activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

    }

    @Override
    public void showHtml(String html) {
        LoadingHelper.getInstance(this).updateProgress();

        // webView is null after onDestroy, so a presenter result that arrives later is dropped
        // here.
        if(webView != null){
            // Null HTML becomes an empty page; the markup is sent as UTF-8 bytes in Base64 with
            // the "base64" encoding, so it reaches the WebView as data rather than as URL-escaped
            // text.
            webView.loadData(Base64.encodeToString((html == null ? "" : html).getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING), "text/html; charset=UTF-8", "base64");
        }
    }

    @Override
    public void showError(String error) {
        LoadingHelper.getInstance(this).updateProgress();
    }

    @Override
    public void onBackPressed() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The key must match the extra name that callers put, spelled exactly as here.
            String activityFrom = bundle.getString("INTENT_ACTIVIY");
            if ("INTENT_ACTIVIY_MAIN".equals(activityFrom) ||
                "INTENT_ACTIVIY_EVENT_CALENDAR".equals(activityFrom)) {
                goToMain();
                return;
            }
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);


        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = toolbar.findViewById(R.id.title);
        String nodeTitle = getIntent().getStringExtra("node_title");
        // When no title is passed, the eNewsletter string is used.
        if (nodeTitle == null) {
            nodeTitle = getString(R.string.eNewsLetter);
        }
        title.setText(nodeTitle);

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        webView = findViewById(R.id.webview);
        configureWebView();

        nodeType = getIntent().getStringExtra("node_type");
        // nodeType is also passed to loadCmsNode below.
        openCategory(nodeType);

        LoadingHelper.getInstance(this).showDefaultProgress(this);

        presenter = new CmsPresenter(this, DataSourceImpl.getInstance(ClnEnv.getInstance(this)));
        presenter.loadCmsNode(getIntent().getStringExtra("node_id"), nodeType);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
        webView = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up is routed through onBackPressed so it takes the same main-screen redirect as Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
