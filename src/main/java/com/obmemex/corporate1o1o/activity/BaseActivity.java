/*
 * Base activity that applies the stored app locale before any view inflates and keeps a snapshot
 * of the locale, test-mode flag, full-content flag and login account read at creation. On each
 * resume it re-reads these values from the shared ClnEnv singleton and compares them with the
 * snapshot. A different non-empty account calls onAccountChanged, and any difference refreshes the
 * snapshot and calls onSettingsChanged. Subclasses call setupToolbar after setContentView and
 * override the two hooks.
 */
package com.obmemex.corporate1o1o.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.helper.ClnEnv;

/**
 * Title: BaseActivity
 * Description: Super class design.
 */

public class BaseActivity extends AppCompatActivity {

    protected ClnEnv clnEnv;

    // App language
    protected String appLocale;
    // Check UAT
    private boolean uatMode;
    // Set Full Content Mode
    private boolean fullContentMode;
    // Current Login Account
    private String loginAccount;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so resources for this activity resolve in the stored locale; this
        // runs before onCreate, so it fetches the singleton itself instead of using clnEnv.
        super.attachBaseContext(ClnEnv.setLocale(newBase, ClnEnv.getInstance(newBase).getAppLocale()));
    }

    /**
     * Needs a layout with R.id.toolbar and R.id.title already set, or the lookups return null and
     * the calls below throw.
     */
    protected void setupToolbar(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView tv = findViewById(R.id.title);
        tv.setText(title);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    protected void onAccountChanged() {
        // Override by child with account changed action
    }

    protected void onSettingsChanged() {
        // Override by child with settings changed
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clnEnv = ClnEnv.getInstance(this);
        appLocale = clnEnv.getAppLocale();
        if (Build.VERSION.SDK_INT >= 17) {
            ClnEnv.setLocale(this, appLocale);
        }
        uatMode = clnEnv.isChgModeUAT();
        fullContentMode = clnEnv.isFullContentMode();
        loginAccount = clnEnv.getCurrentLoginAccount();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String update_locale = clnEnv.getAppLocale();

        ClnEnv.setLocale(this, update_locale);

        String loginAcc = clnEnv.getCurrentLoginAccount();
        // Fires only when both the old and new accounts are non-empty, so moving from or to an
        // empty account skips onAccountChanged; the block below still calls onSettingsChanged in
        // that case.
        if (!"".equals(loginAccount) && !"".equals(loginAcc) && !loginAccount.equals(loginAcc)) {
            onAccountChanged();
        }

        if (!appLocale.equalsIgnoreCase(update_locale) || uatMode != clnEnv.isChgModeUAT()
                || fullContentMode != clnEnv.isFullContentMode() || !loginAccount.equals(clnEnv.getCurrentLoginAccount())) {
            // The snapshot is refreshed before the hook, so a later resume with unchanged values
            // does not call onSettingsChanged again.
            appLocale = update_locale;
            uatMode = clnEnv.isChgModeUAT();
            fullContentMode = clnEnv.isFullContentMode();
            loginAccount = clnEnv.getCurrentLoginAccount();
            onSettingsChanged();
        }

    }
}
