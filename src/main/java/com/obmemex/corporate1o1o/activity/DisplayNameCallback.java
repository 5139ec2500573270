/*
 * Finishes a display-name save started by DisplayNameClickListener. Either outcome advances the
 * loading helper, and an error shows its message. On success the name is written to the login
 * response, stored under PREF_DISPLAY_NAME, and the settings screen refreshes its login state.
 */
package com.obmemex.corporate1o1o.activity;

import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.helper.ClnEnv;
import com.obmemex.corporate1o1o.helper.ErrMsgHelper;
import com.obmemex.corporate1o1o.helper.LoadingHelper;

class DisplayNameCallback implements DataSource.CompletionCallback {

	/**
	 * The listener gives access to its settings activity and the LoginResponse being edited.
	 */
	final DisplayNameClickListener outer;
	final String displayName;

	DisplayNameCallback(DisplayNameClickListener outer, String displayName) {
		this.outer = outer;
		this.displayName = displayName;
	}

	@Override
	public void onError(String error_msg) {
		LoadingHelper.getInstance(outer.activity).updateProgress();
		ErrMsgHelper.showErrorMessage(outer.activity, error_msg);
	}

	@Override
	public void onSuccess() {
		LoadingHelper.getInstance(outer.activity).updateProgress();
		// Local copies change only after server success, so a failed save leaves the old name in
		// place.
		outer.response.setDisplay_name(displayName);
		ClnEnv.getInstance(outer.activity).setPref("PREF_DISPLAY_NAME", displayName);
		outer.activity.refreshLoginState();
	}
}
