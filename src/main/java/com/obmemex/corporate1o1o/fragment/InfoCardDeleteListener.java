/*
 * Handles the card's delete button by detaching the card fragment through its parent's child
 * fragment manager and then notifying the parent.
 */
package com.obmemex.corporate1o1o.fragment;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;

class InfoCardDeleteListener implements android.view.View.OnClickListener {
    final InfoCardFragment fragment;

    InfoCardDeleteListener(InfoCardFragment infocardfragment) {
        fragment = infocardfragment;
    }

    @Override
    public void onClick(View view) {
        // The card must be nested. For a top-level fragment getParentFragment() returns null, and
        // this line would throw.
        FragmentTransaction transaction = fragment.getParentFragment().getChildFragmentManager().beginTransaction();
        transaction.detach(fragment);
        transaction.commit();
        fragment.notifyDeleted();
    }
}
