/*
 * Callback that turns the logout response into a plain success or error call on the submit view.
 * The Retrofit response is not read, so whatever onSuccess receives counts as success; nothing
 * happens if the view is gone.
 */
package com.obmemex.corporate1o1o.presenter;

import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.helper.objects.BaseResponse;

import retrofit2.Response;

class SubmitPresenterCallback implements DataSource.ResponseCallback {
    final SubmitPresenter presenter;

    SubmitPresenterCallback(SubmitPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(String msg) {
        SubmitPresenter.SubmitView v = presenter.view.get();
        if (v != null) {
            v.showSubmitError(msg);
        }
    }

    @Override
    public void onSuccess(Response<BaseResponse> data) {
        SubmitPresenter.SubmitView v = presenter.view.get();
        if (v != null) {
            v.onSubmitSuccess();
        }
    }
}
