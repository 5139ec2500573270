/*
 * Shows the promotions list and keeps it in step with the app language. The view is inflated once
 * and reused. When the feature flag is on, the list is first filled from the cached "Promotion"
 * list through PromotionCallback. Results arrive in onPromotion, which picks the English or
 * Chinese items and hands them to the adapter. A settings change triggers a fresh fetch through
 * PromotionPresenter, which reports back to onPromotion or onError.
 */
package com.obmemex.corporate1o1o.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.cell.PromotionAdapter;
import com.obmemex.corporate1o1o.data.AppConfig;
import com.obmemex.corporate1o1o.data.DataSourceImpl;
import com.obmemex.corporate1o1o.helper.ClnEnv;
import com.obmemex.corporate1o1o.helper.ErrMsgHelper;
import com.obmemex.corporate1o1o.helper.LoadingHelper;
import com.obmemex.corporate1o1o.helper.entity.PromotionItem;
import com.obmemex.corporate1o1o.helper.objects.PromotionResponse;
import com.obmemex.corporate1o1o.presenter.PromotionPresenter;

public class PromotionFragment extends BaseFragment
    implements com.obmemex.corporate1o1o.presenter.PromotionPresenter.PromotionView {

    static String TAG = "Promotion";

    private PromotionItem[] promotionItems;
    PromotionAdapter adapter;
    PromotionPresenter presenter;
    PromotionResponse promotionResponse;
    private View        rootView;

    @Override
    public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState) {
        // The root view is kept across view recreation, so the list, adapter and first load are
        // set up only on the first call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_promotion_offsers, container, false);

            ListView listView = rootView.findViewById(R.id.list_view);
            adapter = new PromotionAdapter(getContext());
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new OffersItemClickListener(this));

            if (AppConfig.ENABLE_FLAG) {
                loadPromotions();
            }
        }
        return rootView;
    }

    @Override
    public void onPromotion(PromotionResponse response) {
        LoadingHelper.getInstance(getActivity()).updateProgress();
        // The no-data check looks only at the English array; a null response shows the toast and
        // then returns, leaving the current items untouched.
        if (response == null || response.getEn() == null || response.getEn().length==0) {
            Toast.makeText(getActivity(), getString(R.string.no_data), Toast.LENGTH_SHORT).show();
        }
        if (response == null) {
            return;
        }
        this.promotionResponse = response;
        promotionItems = response.getEn();
        // Chinese mode replaces the English items with the Chinese array from the same response.
        if (env.isAppZh()) {
            promotionItems = response.getZh();
        }
        adapter.setItems(promotionItems);
    }

    @Override
    public void onError(String errorMsg) {
        LoadingHelper.getInstance(getActivity()).updateProgress();
        ErrMsgHelper.showErrorMessage(getActivity(), errorMsg);
    }

    @Override
    protected void onSettingsChanged() {
        if (rootView != null) {
            // A refetch happens only when items are already shown, so an empty list stays empty
            // after a settings change.
            if (promotionItems != null && promotionItems.length > 0) {
                LoadingHelper.getInstance(getActivity()).showDefaultProgress(getActivity());
                presenter = new PromotionPresenter(DataSourceImpl.getInstance(ClnEnv.getInstance(getActivity())), this);
                // Passes true and the page tag; the result comes back through onPromotion or
                // onError, and both call updateProgress on the loader shown above.
                presenter.fetchPromotion(true, TAG);
            }
        }
    }

    /**
     * Empties both the stored items and the adapter; the adapter is null if the view was never
     * created.
     */
    public void clearItems() {
        promotionItems = null;
        if (adapter != null) {
            adapter.setItems(null);
        }
    }

    /**
     * Does nothing until the view exists. The presenter is created here for later fetches, while
     * the first data comes from the cache lookup.
     */
    public synchronized void loadPromotions() {
        if (rootView != null) {
            presenter = new PromotionPresenter(DataSourceImpl.getInstance(ClnEnv.getInstance(getActivity())), this);

            DataSourceImpl.getInstance(ClnEnv.getInstance(getActivity()))
                .loadCachedList("Promotion", null, new PromotionCallback(this));
        }
    }

}
