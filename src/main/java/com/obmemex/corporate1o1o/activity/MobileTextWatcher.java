/*
 * TextWatcher whose three callbacks are all empty, so the mobile field's text is never filtered,
 * limited or reformatted here as it is edited.
 */
package com.obmemex.corporate1o1o.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches a login field. Typing changes nothing else on the screen; the fields are read and
 * checked only when login is pressed (LoginActivity.doLogin).
 */
class MobileTextWatcher implements TextWatcher {
    MobileTextWatcher(LoginActivity activity) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Returns without touching the Editable, so the text stays exactly as the user typed it.
     */
    @Override
    public void afterTextChanged(Editable s) {
    }
}
