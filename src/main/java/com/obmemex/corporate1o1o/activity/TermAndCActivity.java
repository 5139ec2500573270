/*
 * Terms-and-conditions screen that records accept or decline for the current app version and
 * returns RESULT_OK or RESULT_CANCELED to the caller. Back is ignored and Up is hidden, so the two
 * buttons are the only way out.
 */
package com.obmemex.corporate1o1o.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.helper.ClnEnv;

public class TermAndCActivity extends BaseActivity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.term_and_c_activity);

		setupToolbar(getString(R.string.app_name));

		findViewById(R.id.term_cond_decline_bt).setOnClickListener(this);
		findViewById(R.id.term_cond_accept_bt).setOnClickListener(this);

		getSupportActionBar().setDisplayHomeAsUpEnabled(false);

	}

	private String getVersionName(){
		// Stays empty if the package lookup fails, which gives the key "term_accepted_".
		String versionName = "";
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	@Override
	public void onBackPressed() {
		//disable back button
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.term_cond_accept_bt:{
				// The key includes the version name, so a new version name has no stored answer
				// yet.
				ClnEnv.getInstance(this).setPref("term_accepted_" + getVersionName(), true);
				setResult(RESULT_OK);
				finish();
				break;
			}
			case R.id.term_cond_decline_bt:{
				ClnEnv.getInstance(this).setPref("term_accepted_" + getVersionName(), false);
				setResult(RESULT_CANCELED);
				finish();
				break;
			}
		}
	}
}
