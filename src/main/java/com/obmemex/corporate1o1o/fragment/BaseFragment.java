package com.obmemex.corporate1o1o.fragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.obmemex.corporate1o1o.activity.MainActivity;
import com.obmemex.corporate1o1o.helper.ClnEnv;

/**
 * Provide the common method for managing the locale for Fragment.
 */
public class BaseFragment extends Fragment {
    protected ClnEnv env;

    protected String locale;

    private boolean uatMode;

    private boolean fullContentMode;

    private String loginAccount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Snapshots locale, UAT mode, full-content mode and login account so onResume can tell what
        // changed.
        super.onCreate(savedInstanceState);
        env = ClnEnv.getInstance(getActivity());
        locale = env.getAppLocale();
        uatMode = env.isChgModeUAT();
        fullContentMode = env.isFullContentMode();
        loginAccount = env.getCurrentLoginAccount();
    }

    @Override
    public void onResume() {
        super.onResume();
        String newLocale = env.getAppLocale();
        String newLoginAccount = env.getCurrentLoginAccount();
        // Locale is compared ignoring case, the login account exactly. When all four match,
        // nothing happens.
        if (locale.equalsIgnoreCase(newLocale)
                && uatMode == env.isChgModeUAT()
                && fullContentMode == env.isFullContentMode()
                && loginAccount.equals(newLoginAccount)) {
            return;
        }
        // The snapshot is updated before the hook, so each change fires onSettingsChanged once.
        locale = newLocale;
        uatMode = env.isChgModeUAT();
        fullContentMode = env.isFullContentMode();
        loginAccount = newLoginAccount;
        onSettingsChanged();
    }

    // Called when locale, modes or login account changed since the last check
    protected void onSettingsChanged() {

    }

    // clear earlier tasks if there are any
    protected void openMainActivity() {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TASK takes effect only together with FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK );
        startActivity(intent);
    }
}
