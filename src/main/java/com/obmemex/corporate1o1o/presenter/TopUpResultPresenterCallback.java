/*
 * Reports the outcome of a top-up subscription to the owning presenter's view: success passes the
 * response's ReturnDto to onSubmitResult, and failure passes its ReturnDto to onSubmitFailure.
 */
package com.obmemex.corporate1o1o.presenter;

import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.helper.objects.BaseResponse;
import com.obmemex.corporate1o1o.helper.objects.ReturnDto;

class TopUpResultPresenterCallback implements DataSource.BaseResponseCallback {
    final TopUpPresenter owner;

    TopUpResultPresenterCallback(TopUpPresenter topUpPresenter) {
        owner = topUpPresenter;
    }

    @Override
    public void onSuccess(BaseResponse baseResponse) {
        TopUpPresenter.TopUpView topUpView = owner.viewRef.get();
        // Only the ReturnDto inside the response reaches the view; the rest of the BaseResponse is
        // dropped.
        if(topUpView != null) topUpView.onSubmitResult(baseResponse.getReturnDto());
    }

    @Override
    public void onFailure(ReturnDto returnDto) {
        TopUpPresenter.TopUpView topUpView = owner.viewRef.get();
        if(topUpView != null) topUpView.onSubmitFailure(returnDto);
    }
}
