/*
 * Dialog button handler for editing the display name. It reads the text field and rejects an empty
 * value with an input error. Otherwise it shows progress and asks the settings presenter to save
 * the value, and DisplayNameCallback finishes the work.
 */
package com.obmemex.corporate1o1o.activity;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.helper.ErrMsgHelper;
import com.obmemex.corporate1o1o.helper.LoadingHelper;
import com.obmemex.corporate1o1o.helper.objects.LoginResponse;

class DisplayNameClickListener implements DialogInterface.OnClickListener {

	final SettingActivity activity;
	final EditText input;
	final LoginResponse response;

	DisplayNameClickListener(SettingActivity activity, EditText input, LoginResponse response) {
		this.activity = activity;
		this.input = input;
		this.response = response;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String displayName = input.getText().toString();
		// isEmpty rejects only the empty string, so a name made only of spaces passes.
		if (TextUtils.isEmpty(displayName)) {
			ErrMsgHelper.showErrorMessage(activity, activity.getString(R.string.input_error));
		} else {
			LoadingHelper.getInstance(activity).showDefaultProgress(activity);
			// The field is read a second time here; the callback receives displayName, the value
			// read above within this same click.
			activity.settingPresenter.saveSettingWithValue(input.getText().toString(), new DisplayNameCallback(this, displayName));
		}
	}
}
