/*
 * Header click on the newsletter list. It switches MainActivity to tab 0x3 and then clears the
 * static AppConfig.ENABLE_FLAG, which every reader in the process sees.
 */
package com.obmemex.corporate1o1o.fragment;

import android.view.View;

import com.obmemex.corporate1o1o.activity.MainActivity;
import com.obmemex.corporate1o1o.data.AppConfig;

class NewsLetterHeaderClickListener implements View.OnClickListener {
    final NewsLetterFragment owner;

    NewsLetterHeaderClickListener(NewsLetterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        ((MainActivity) owner.getActivity()).selectTab(0x3);
        AppConfig.ENABLE_FLAG = false;
    }
}
