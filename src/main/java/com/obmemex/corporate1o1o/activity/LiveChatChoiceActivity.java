/*
 * Shows the live chat choice screen: it sets the layout and a toolbar titled with the live chat
 * button text, then places a LiveChatChoiceFragment with empty arguments into layout_root.
 */
package com.obmemex.corporate1o1o.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.fragment.LiveChatChoiceFragment;

public class LiveChatChoiceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_chat_choice);
        setupToolbar(getString(R.string.btn_livechat));

        Fragment newFragment = new LiveChatChoiceFragment();

        newFragment.setArguments(new Bundle());

        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Unlike add, replace swaps out any fragment already in layout_root, such as one the
        // manager restored after recreation.
        ft.replace(R.id.layout_root, newFragment);
        ft.commit();

    }
}
