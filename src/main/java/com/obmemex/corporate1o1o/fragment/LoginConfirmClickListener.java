/*
 * Handles the confirm button of a login dialog on the home screen. It shows the default progress
 * indicator, then submits the value from the login response's getMrt. The submission goes through
 * a new SubmitPresenter that reports back to the home fragment.
 */
package com.obmemex.corporate1o1o.fragment;

import android.content.DialogInterface;

import com.obmemex.corporate1o1o.data.DataSourceImpl;
import com.obmemex.corporate1o1o.helper.ClnEnv;
import com.obmemex.corporate1o1o.helper.LoadingHelper;
import com.obmemex.corporate1o1o.helper.objects.LoginResponse;
import com.obmemex.corporate1o1o.presenter.SubmitPresenter;

class LoginConfirmClickListener implements DialogInterface.OnClickListener
{
    final HomeFragment outer;
    final LoginResponse response;

    LoginConfirmClickListener(HomeFragment homeFragment, LoginResponse loginResponse)
    {
        outer = homeFragment;
        response = loginResponse;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which)
    {
        LoadingHelper.getInstance(outer.getActivity()).showDefaultProgress(outer.getActivity());
        // A new presenter is created on each click; it uses the data source singleton obtained for
        // the fragment's activity.
        SubmitPresenter presenter = new SubmitPresenter(DataSourceImpl.getInstance(ClnEnv.getInstance(outer.getActivity())), outer);
        presenter.submitRequest(response.getMrt());
        return;
    }
}
