/*
 * Relays a top-up info reply together with a not-Chinese flag, or an error message, to the owning
 * TopUpPresenter's weakly held view.
 */
package com.obmemex.corporate1o1o.presenter;

import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.helper.objects.TopUpInfoResponse;

class TopUpInfoPresenterCallback implements DataSource.TopUpInfoCallback {
    final TopUpPresenter owner;

    TopUpInfoPresenterCallback(TopUpPresenter topUpPresenter) {
        owner = topUpPresenter;
    }

    @Override
    public void onSuccess(TopUpInfoResponse topUpInfoResponse) {
        TopUpPresenter.TopUpView topUpView = owner.viewRef.get();
        // isNotChinese is read when the response arrives rather than when the request was made.
        if(topUpView != null) topUpView.onTopUpInfo(!owner.repository.isChinese(), topUpInfoResponse);
    }

    @Override
    public void onError(String message) {
        // Nothing is delivered for either outcome once the view has been collected.
        TopUpPresenter.TopUpView topUpView = owner.viewRef.get();
        if(topUpView != null) topUpView.onError(message);
    }
}
