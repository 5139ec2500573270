/*
 * Hosts a PartnersFragment in the partner container, added with its simple class name as the tag.
 */
package com.obmemex.corporate1o1o.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.fragment.PartnersFragment;

/**
 * Shows the partner list in a fragment.
 */
public class PartnerActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.partner_activity);

        PartnersFragment fragment = new PartnersFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in the container, so after recreation the restored
        // instance is swapped for this new one.
        transaction.replace(R.id.partner_container, fragment, PartnersFragment.class.getSimpleName());
        transaction.commit();
    }

}
