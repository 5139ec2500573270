/*
 * Static pass-throughs to two ClnEnv flags. AppState holds no fields, so each call looks up the
 * instance with a null context and returns its current value.
 */
package com.obmemex.corporate1o1o.data;

import com.obmemex.corporate1o1o.helper.ClnEnv;

/**
 * Login and language state for code without a Context at hand. It reads the ClnEnv instance that
 * CorpCsApplication creates at start.
 */
public class AppState {

    public static boolean isLoggedIn() {
        return ClnEnv.getInstance(null).isLoggedIn();
    }

    public static boolean isAppZh() {
        return ClnEnv.getInstance(null).isAppZh();
    }
}
