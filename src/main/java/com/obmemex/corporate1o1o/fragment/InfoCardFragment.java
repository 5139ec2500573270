/*
 * Base for cards hosted inside a parent fragment. onCreateView wraps the subclass content from
 * createContent in a shared card frame, tags the frame with getCardTag, and wires the frame's
 * delete button to InfoCardDeleteListener. That listener detaches the card and then calls
 * notifyDeleted.
 */
package com.obmemex.corporate1o1o.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.widget.InfoCardView;

public abstract class InfoCardFragment extends BaseFragment {
    private InfoCardView infoCardView;

    public void onRefresh() {
    }

    /**
     * Only a HomeFragment getParentFragment() is told to remove the card. Any other getParentFragment() gets no notice.
     */
    protected void notifyDeleted() {
        if (getParentFragment() instanceof HomeFragment) {
            ((HomeFragment) getParentFragment()).onInfoCardFragmentDeleted(this);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        infoCardView = (InfoCardView) inflater.inflate(R.layout.fragment_infocard, container, false);
        // getCardTag runs during view creation, so subclasses must be able to answer it before
        // onActivityCreated.
        infoCardView.setTag(getCardTag());
        View contentView = createContent(inflater, container, savedInstanceState);
        infoCardView.addView(contentView);
        infoCardView.setOnDeleteClickListener(new InfoCardDeleteListener(this));
        return infoCardView;
    }

    protected InfoCardView getInfoCardView() {
        return infoCardView;
    }

    protected abstract String getCardTag();

    public abstract View createContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
}
