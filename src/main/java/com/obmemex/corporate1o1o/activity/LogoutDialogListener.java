/*
 * Dialog button handler that starts logout: it shows progress, asks LiveChatHelper to load its
 * chat URL, and submits a request with the response's getMrt value through a new SubmitPresenter
 * that reports to the settings activity.
 */
package com.obmemex.corporate1o1o.activity;

import android.content.DialogInterface;

import com.obmemex.corporate1o1o.data.DataSourceImpl;
import com.obmemex.corporate1o1o.helper.ClnEnv;
import com.obmemex.corporate1o1o.helper.LiveChatHelper;
import com.obmemex.corporate1o1o.helper.LoadingHelper;
import com.obmemex.corporate1o1o.helper.objects.LoginResponse;
import com.obmemex.corporate1o1o.presenter.SubmitPresenter;

class LogoutDialogListener implements DialogInterface.OnClickListener {

	final SettingActivity activity;
	final LoginResponse response;
	LogoutDialogListener(SettingActivity activity, LoginResponse response) {
		this.activity = activity;
		this.response = response;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		LoadingHelper.getInstance(activity).showDefaultProgress(activity);

		LiveChatHelper.getInstance(activity, activity).loadChatUrl();
		// A new presenter is built on each click with the activity as its view, so the results
		// come back to SettingActivity.
		new SubmitPresenter(DataSourceImpl.getInstance(ClnEnv.getInstance(activity)), activity).submitRequest(response.getMrt());
    }
}
