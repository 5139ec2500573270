/*
 * Forwards the result of a device-token registration to the presenter's view. Success becomes
 * onActionSuccess, and failure becomes onActionError with its message.
 */
package com.obmemex.corporate1o1o.presenter;

import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.helper.objects.BaseResponse;

class ActionCallback implements DataSource.BaseCallback {
    final ActionPresenter presenter;

    ActionCallback(ActionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(BaseResponse result) {
        // The response object itself is not passed on.
        presenter.view.onActionSuccess();
    }

    @Override
    public void onError(String errMsg) {
        presenter.view.onActionError(errMsg);
    }
}
