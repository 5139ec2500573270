package com.obmemex.corporate1o1o.fragment;

import android.view.View;

class FragmentRetryClickListener implements View.OnClickListener {
    final UsageOtherPackageFragment fragment;

    FragmentRetryClickListener(UsageOtherPackageFragment usageFragment) {
        fragment = usageFragment;
    }

    @Override
    public void onClick(View view) {
        // The UsageFragment check is separate, so the first call runs for any getParentFragment() type.
        fragment.getParentFragment().getChildFragmentManager().popBackStack();
        if (fragment.getParentFragment() instanceof UsageFragment){
            ((UsageFragment)fragment.getParentFragment()).startLiveChat();
        }
    }
}
