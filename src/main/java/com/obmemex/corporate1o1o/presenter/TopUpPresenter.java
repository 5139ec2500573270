package com.obmemex.corporate1o1o.presenter;

import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.helper.objects.ReturnDto;
import com.obmemex.corporate1o1o.helper.objects.TopUpInfoResponse;

import java.lang.ref.WeakReference;

public class TopUpPresenter {

    DataSource repository;
    WeakReference<TopUpView> viewRef;

    /**
     * The argument order is view first, then repository, unlike the other presenters here.
     */
    public TopUpPresenter(TopUpView topUpView, DataSource repository) {
        this.repository = repository;
        viewRef = new WeakReference<>(topUpView);
    }

    /**
     * region is passed through unchanged. isNotChinese in the result reflects the app language at
     * response time.
     */
    public void fetchTopUpInfo(String region) {
        repository.loadTopUpInfo(region, new TopUpInfoPresenterCallback(this));
    }

    /**
     * The option's quota name and offer id are passed to the repository in that order.
     */
    public void submitTopUp(String quotaName, String offerId) {
        repository.subscribeTopup(quotaName, offerId, new TopUpResultPresenterCallback(this));
    }

    public interface TopUpView {
        void onError(String message);
        void onSubmitResult(ReturnDto returnDto);
        void onSubmitFailure(ReturnDto returnDto);
        void onTopUpInfo(boolean isNotChinese, TopUpInfoResponse topUpInfoResponse);

    }

}
