/*
 * Reloads usage data when the user picks a different number in the usage screen's popup selector,
 * and records that choice in the owner's mrt field.
 */
package com.obmemex.corporate1o1o.fragment;

import android.view.View;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.helper.ClnEnv;
import com.obmemex.corporate1o1o.helper.LoadingHelper;
import com.obmemex.corporate1o1o.widget.PopupWindowSelector;

class PopupSelectionListener implements PopupWindowSelector.OnSelectListener {

    final UsageFragment owner;

    PopupSelectionListener(UsageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSelected(View anchor, String dispValue, int pos) {
        String mrt;
        boolean isTotal;

        mrt = ((PopupWindowSelector) anchor).getTextSelectedValue();

        // Picking the value that is already current starts no reload, but owner.mrt is still
        // assigned below.
        if (!owner.mrt.equals(mrt)) {
            // The total-usage entry fetches with the session's own number and "Y"; any other entry
            // fetches the selected value with "N".
            isTotal = owner.getString(R.string.total_usage).equals(mrt);
            LoadingHelper.getInstance(owner.getActivity()).showProgress(
                    owner.getActivity(),
                    owner.getActivity().getString(R.string.usage_loading_msg));
            owner.usagePresenter.fetchUsage(
                    isTotal ? ClnEnv.getInstance(owner.getActivity()).getSession().getMrt() : mrt,
                    isTotal ? "Y" : "N", "usage");
        }
        owner.mrt = mrt;
    }
}
