/*
 * Lists corporate items one category at a time. The fragment gets its category list either from
 * its arguments or from the presenter, and keeps currentIndex as the position of the shown
 * category. It asks the data source for that category's item list, and showSolutionList puts the
 * reply into a RecyclerView. The "type" argument sets the node type, title, chat source and
 * analytics names used throughout. Previous and next step currentIndex with wrap-around, the type
 * label opens a CardPicker of category names, and tapping a row opens PromotionDetailActivity.
 */
package com.obmemex.corporate1o1o.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.activity.PromotionDetailActivity;
import com.obmemex.corporate1o1o.data.AppConfig;
import com.obmemex.corporate1o1o.data.DataSourceImpl;
import com.obmemex.corporate1o1o.helper.ClnEnv;
import com.obmemex.corporate1o1o.helper.ErrMsgHelper;
import com.obmemex.corporate1o1o.helper.LoadingHelper;
import com.obmemex.corporate1o1o.helper.PicassoProvider;
import com.obmemex.corporate1o1o.helper.ToolbarHelper;
import com.obmemex.corporate1o1o.helper.entity.CorpSolutionItem;
import com.obmemex.corporate1o1o.helper.entity.SolutionPremiumCatItem;
import com.obmemex.corporate1o1o.helper.objects.CorpSolutionListResponse;
import com.obmemex.corporate1o1o.presenter.SolutionPresenter;
import com.obmemex.corporate1o1o.service.AnalyticsTracker;
import com.obmemex.corporate1o1o.widget.CardPicker;

import java.util.ArrayList;
import java.util.List;

public class CorpSolutionFragment extends LiveChatFragment implements SolutionPresenter.SolutionView, View.OnClickListener {

    private View rootView;
    SolutionPresenter presenter;
    /**
     * Category list that currentIndex points into; null means it is not loaded yet, and
     * onSettingsChanged sets it back to null to force a reload.
     */
    List<SolutionPremiumCatItem> premiumItems;
    String nodeType;
    /**
     * Must stay within 0..premiumItems.size()-1 whenever the list is non-empty, because every
     * reader indexes premiumItems with it directly.
     */
    int currentIndex = 0;
    String functionType;
    private String screenTitle;
    CardPicker picker;
    /**
     * English item array from the last accepted reply, kept whatever the app language so the
     * detail screen can get an English title by row position.
     */
    private CorpSolutionItem[] solutionItems;
    private View previousButton;
    private View nextButton;


    /**
     * Maps the "type" argument to node type, title and chat source; anything other than the two
     * known values, null included, is handled as corporate solutions.
     */
    private void initFunctionType() {
        nodeType = "";
        if ("SolutionFunction".equals(functionType)) {
            nodeType = "CorpSolutions";
            screenTitle = getString(R.string.more_item_1010_corp);
            setChatSource("CPCS_APP_CORP_SOLNS");
        } else if ("CatalogFunction".equals(functionType)) {
            nodeType = "PremiumCatalog";
            screenTitle = getString(R.string.premiumCatalog);
            setChatSource("CPCS_APP_PREM_CATALOG");
        } else {
            nodeType = "CorpSolutions";
            screenTitle = getString(R.string.more_item_1010_corp);
            setChatSource("CPCS_APP_CORP_SOLNS");
        }
    }


    private void showSolutions(CorpSolutionItem[] solutions) {
        RecyclerView mRecyclerView = (RecyclerView) rootView.findViewById(R.id.corp_solution_recycle_view);
        SolutionAdapter adapter = new SolutionAdapter(solutions);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    }


    /**
     * Uses the category code both as the cache lookup key and as the id handed to the callback
     * together with this fragment.
     */
    private void fetchDetail(String id) {
        DataSourceImpl.getInstance(ClnEnv.getInstance(getActivity())).loadCachedList(nodeType, id, new CorpSolutionCallback(this, id));
    }


    /**
     * Shows a no-data toast instead of fetching when there are no categories.
     */
    void loadCurrentItem() {
        if (premiumItems != null && premiumItems.size() > 0) {
            fetchDetail(premiumItems.get(currentIndex).getCode());
        } else {
            Toast.makeText(getActivity(), getString(R.string.no_data), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Called after a button has already moved currentIndex by one, so the index may be one past
     * either end.
     */
    private void moveSelection() {
        if (premiumItems != null && premiumItems.size() > 0) {
            // Wrap the index around both ends of the category list
            currentIndex = currentIndex < 0 ? premiumItems.size() - 1 : currentIndex % premiumItems.size();
            if (currentIndex < 0) {
                currentIndex = 0;
                nextButton.setEnabled(true);
                previousButton.setEnabled(false);
            } else if (currentIndex > premiumItems.size() - 1) {
                currentIndex = premiumItems.size() - 1;
                nextButton.setEnabled(false);
                previousButton.setEnabled(true);
            } else {
                nextButton.setEnabled(true);
                previousButton.setEnabled(true);
                loadCurrentItem();
            }
            updateTypeLabel();
            trackScreen();
        }
    }


    /**
     * Labels follow the app language and keep the list order, so the picker's index matches
     * currentIndex.
     */
    void showPicker() {
        if (premiumItems == null) return;
        ArrayList<String> labels = new ArrayList<>();
        for (SolutionPremiumCatItem premiumCatItem : premiumItems) {
            labels.add(env.isAppZh() ? premiumCatItem.getName_zh() : premiumCatItem.getName_en());
        }
        picker.setItems(labels);
        picker.setSelectedIndex(currentIndex);
        picker.setListener(new CategorySelectListener(this));
        picker.setTitle(screenTitle);
        picker.setDoneText(getString(R.string.bt_next));
        picker.show();
    }


    /**
     * The screen name always uses the English category name; any function type other than the two
     * known ones is not tracked.
     */
    void trackScreen() {
        if (premiumItems == null || premiumItems.size() == 0) return;
        if ("CatalogFunction".equals(functionType)) {
            AnalyticsTracker.trackScreen(getActivity(), String.format("Premium Catalog Screen - [%s]", premiumItems.get(currentIndex).getName_en()));
        } else if ("SolutionFunction".equals(functionType)) {
            // AppConfig.ENABLE_FLAG picks which entry point, tab or info card, the screen name
            // reports.
            if (AppConfig.ENABLE_FLAG) {
                AnalyticsTracker.trackScreen(getActivity(), String.format("Corp Solution Screen (From Tab) - [%s]", premiumItems.get(currentIndex).getName_en()));
            } else {
                AnalyticsTracker.trackScreen(getActivity(), String.format("Corp Solution Screen (From InfoCard) - [%s]", premiumItems.get(currentIndex).getName_en()));
            }
        }
    }


    void updateTypeLabel() {
        if (premiumItems == null || premiumItems.size() == 0) return;
        TextView catTypeTv = (TextView) rootView.findViewById(R.id.corp_solution_selected_type_tv);
        catTypeTv.setText(env.isAppZh() ? premiumItems.get(currentIndex).getName_zh() : premiumItems.get(currentIndex).getName_en());
    }


    /**
     * rootView is kept across view recreations, so setup runs only once and later calls only
     * reload or reopen data.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.corporate_solution_fragment, container, false);
            ViewGroup contentLayout = (ViewGroup) rootView.findViewById(R.id.activity_lo);
            picker = new CardPicker(getActivity(), contentLayout);
            // functionType must be read before initFunctionType, because the title it sets is used
            // for the toolbar next.
            functionType = getArguments().getString("type");
            initFunctionType();

            ToolbarHelper.setupToolbar((AppCompatActivity) getActivity(), rootView, screenTitle + ClnEnv.getInstance(getActivity()).getAppendText());

            presenter = new SolutionPresenter(DataSourceImpl.getInstance(ClnEnv.getInstance(getActivity())), this);
            premiumItems = (ArrayList<SolutionPremiumCatItem>) getArguments().getSerializable(AppConfig.CATEGORY_LIST_KEY);
            // With no category list in the arguments, a progress dialog stays up until a presenter
            // reply dismisses it; otherwise the first category loads at once and the picker is
            // posted 100 ms later.
            if (premiumItems == null) {
                LoadingHelper.getInstance(getActivity()).showDefaultProgress(getActivity());
                presenter.loadSolutionCats(functionType);
            } else {
                loadCurrentItem();
                new Handler().postDelayed(new ShowPickerRunnable(this), 100);
                updateTypeLabel();
                trackScreen();
            }
            // Premium categories are requested on both paths; showPremiumCats only triggers a
            // refresh when no list is held yet.
            presenter.loadPremiumCats(functionType);
            rootView.findViewById(R.id.corp_solution_selected_type_tv).setOnClickListener(this);
            // The buttons are looked up here, after the first load, but moveSelection only runs
            // from their clicks, so they are set by then.
            previousButton = rootView.findViewById(R.id.corp_solution_previous_bt);
            previousButton.setOnClickListener(this);
            nextButton = rootView.findViewById(R.id.corp_solution_next_bt);
            nextButton.setOnClickListener(this);
        } else {
            if (premiumItems == null) {
                LoadingHelper.getInstance(getActivity()).showDefaultProgress(getActivity());
                presenter.loadSolutionCats(functionType);
            } else {
                new Handler().post(new ReopenPickerRunnable(this));
                trackScreen();
            }
            presenter.loadPremiumCats(functionType);
        }
        return rootView;
    }


    @Override
    public void showSolutionList(String id, CorpSolutionListResponse solutionListResponse) {
        if (getActivity() == null) return;
        LoadingHelper.getInstance(getActivity()).dismissProgress(true);
        // A late reply for a category other than the one now shown is dropped.
        if (premiumItems == null || premiumItems.size() == 0 || !premiumItems.get(currentIndex).getCode().equals(id)) return;
        // English is the default and Chinese replaces it when the app is in Chinese.
        CorpSolutionItem[] solutions = solutionListResponse.getEn();
        if (env.isAppZh()) {
            solutions = solutionListResponse.getZh();
        }
        // The row click reads solutionItems by the position of the shown row, which relies on the
        // zh and en arrays listing the same items in the same order.
        solutionItems = solutionListResponse.getEn();
        // An empty list still goes to showSolutions, so the old rows are cleared as well as the
        // toast being shown.
        if (solutions == null || solutions.length == 0) {
            Toast.makeText(getActivity(), getString(R.string.no_data), Toast.LENGTH_SHORT).show();
        }
        showSolutions(solutions);
    }


    @Override
    public void showPremiumCats(String id, List<SolutionPremiumCatItem> premiumCatItems) {
        if (getActivity() == null) return;
        // Only the first list after a null state dismisses the progress dialog and posts a
        // refresh; later replies just replace the list without redrawing.
        if (premiumItems == null) {
            LoadingHelper.getInstance(getActivity()).dismissProgress(true);
            premiumItems = premiumCatItems;
            new Handler().post(new RefreshAllRunnable(this));
        }
        premiumItems = premiumCatItems;
    }


    @Override
    public void showSolutionCats(String id, List<SolutionPremiumCatItem> solutionCatItems) {
        if (getActivity() == null) return;
        // An empty or null category reply is ignored, which leaves any progress dialog and the old
        // list in place.
        if (solutionCatItems == null || solutionCatItems.size() == 0) return;
        LoadingHelper.getInstance(getActivity()).dismissProgress(true);
        premiumItems = solutionCatItems;
        new Handler().post(new ReloadRunnable(this));
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on resume so the title suffix from ClnEnv stays current.
        ToolbarHelper.setupToolbar((AppCompatActivity) getActivity(), rootView, screenTitle + ClnEnv.getInstance(getActivity()).getAppendText());
    }


    @Override
    public void showError(String msg) {
        if (getActivity() == null) return;
        LoadingHelper.getInstance(getActivity()).dismissProgress(true);
        ErrMsgHelper.showErrorMessage(getActivity(), msg);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.corp_solution_selected_type_tv:
                // Tapping the label before categories exist resets the index and reloads both
                // category lists instead of opening an empty picker.
                if (premiumItems == null) {
                    currentIndex = 0;
                    LoadingHelper.getInstance(getActivity()).showDefaultProgress(getActivity());
                    presenter.loadSolutionCats(functionType);
                    presenter.loadPremiumCats(functionType);
                } else {
                    showPicker();
                }
                break;
            case R.id.corp_solution_previous_bt:
                this.currentIndex = this.currentIndex - 1;
                moveSelection();
                break;
            case R.id.corp_solution_next_bt:
                this.currentIndex = this.currentIndex + 1;
                moveSelection();
                break;
        }
    }

    @Override
    protected void onSettingsChanged() {
        if (picker != null) {
            picker.dismiss();
        }
        LoadingHelper.getInstance(getActivity()).showDefaultProgress(getActivity());
        premiumItems = null;
        presenter.loadPremiumCats(functionType);
    }

    /**
     * Same behaviour as tapping the type label, open to callers outside the fragment.
     */
    public void openCategoryPicker() {
        if (premiumItems == null) {
            currentIndex = 0;
            LoadingHelper.getInstance(getActivity()).showDefaultProgress(getActivity());
            presenter.loadSolutionCats(functionType);
            presenter.loadPremiumCats(functionType);
        } else {
            showPicker();
        }
    }

    /**
     * Shows the item array of one category; a null array gives zero rows.
     */
    private class SolutionAdapter extends RecyclerView.Adapter<SolutionAdapter.SolutionViewHolder> {

        private final CorpSolutionItem[] mItems;

        public SolutionAdapter(CorpSolutionItem[] items) {
            this.mItems = items;
        }


        @Override
        public int getItemCount() {
            return mItems != null ? mItems.length : 0;
        }


        @Override
        public void onBindViewHolder(SolutionViewHolder holder, int position) {
            CorpSolutionItem item = mItems[position];
            // The item and position are stored on the holder so its click handler can build the
            // detail intent without going back to the adapter.
            holder.item = item;
            holder.position = position;
            holder.titleView.setText(item.getTitle());
            PicassoProvider.getPicasso(CorpSolutionFragment.this.getActivity()).load(item.getImage()).into(holder.imageView);
        }


        @Override
        public SolutionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(CorpSolutionFragment.this.getActivity()).inflate(R.layout.adapter_promotion, parent, false);
            return new SolutionViewHolder(itemView);
        }

        public class SolutionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            public ImageView imageView;
            public TextView titleView;
            public CorpSolutionItem item;
            public int position;

            public SolutionViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.imageView);
                titleView = (TextView) itemView.findViewById(R.id.titleView);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // The detail screen gets the item id, the node type and the English title taken
                // from solutionItems at this row's position.
                Intent intent = new Intent(CorpSolutionFragment.this.getActivity(), PromotionDetailActivity.class);
                intent.putExtra("promotion_id", item.getTnid());
                intent.putExtra("node_type", nodeType);
                intent.putExtra("eng_title", solutionItems[position].getTitle());
                // node_title and the analytics name are set only for the two known function types;
                // for any other type the intent carries no node_title.
                if ("SolutionFunction".equals(functionType)) {
                    if (AppConfig.ENABLE_FLAG) {
                        AnalyticsTracker.trackScreen(getActivity(), String.format("Corp Solution Detail Screen (From Tab) - [%s]", item.getTnid()));
                    } else {
                        AnalyticsTracker.trackScreen(getActivity(), String.format("Corp Solution Detail Screen (From InfoCard) - [%s]", item.getTnid()));
                    }
                    intent.putExtra("node_title", getString(R.string.more_item_1010_corp));
                } else if ("CatalogFunction".equals(functionType)) {
                    AnalyticsTracker.trackScreen(getActivity(), String.format("Premium Catalog Detail Screen - [%s]", item.getTnid()));
                    intent.putExtra("node_title", getString(R.string.premiumCatalog));
                }
                startActivity(intent);
            }
        }
    }
}
