/*
 * Hosts a single CorpSolutionFragment in corp_frag_container and passes the launching intent's
 * extras through as the fragment's arguments.
 */
package com.obmemex.corporate1o1o.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.fragment.CorpSolutionFragment;

public class CorporateCatActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.corp_cat_activity);

        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = new CorpSolutionFragment();
        // getExtras can be null, and then the fragment gets no arguments.
        fragment.setArguments(getIntent().getExtras());

        FragmentTransaction ft = fm.beginTransaction();
        // This runs on every creation, including recreation, and replace swaps out any fragment
        // already in the container.
        ft.replace(R.id.corp_frag_container, fragment);
        ft.commit();
    }
}
