/*
 * Shows a title-less dialog listing shortcuts. Each row's label is both its text and its click
 * tag, and a click compares the tag with the same string resources to pick an activity, then
 * dismisses the dialog. The premium catalogue row instead shows progress and asks a
 * SolutionPresenter for solution categories. This fragment is the presenter's view, so the answer
 * arrives in showSolutionCats, which falls back to loading premium categories when that list is
 * empty. A non-empty list opens CorporateCatActivity and closes the dialog. An empty premium list
 * or an error leaves the dialog open.
 */
package com.obmemex.corporate1o1o.fragment;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.activity.ContactUsActivity;
import com.obmemex.corporate1o1o.activity.CorporateCatActivity;
import com.obmemex.corporate1o1o.activity.EventCalendarActivity;
import com.obmemex.corporate1o1o.activity.PartnerActivity;
import com.obmemex.corporate1o1o.activity.SettingActivity;
import com.obmemex.corporate1o1o.activity.TravelManagerActivity;
import com.obmemex.corporate1o1o.activity.UserGuideActivity;
import com.obmemex.corporate1o1o.data.AppConfig;
import com.obmemex.corporate1o1o.data.DataSourceImpl;
import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.helper.ClnEnv;
import com.obmemex.corporate1o1o.helper.ErrMsgHelper;
import com.obmemex.corporate1o1o.helper.LoadingHelper;
import com.obmemex.corporate1o1o.helper.entity.SolutionPremiumCatItem;
import com.obmemex.corporate1o1o.helper.objects.CorpSolutionListResponse;
import com.obmemex.corporate1o1o.presenter.SolutionPresenter;
import com.obmemex.corporate1o1o.service.AnalyticsTracker;

import java.io.Serializable;
import java.util.List;

public class MoreDialogFragment extends DialogFragment implements View.OnClickListener, SolutionPresenter.SolutionView {
    private View rootView;
    private String[] menuItems;
    private RecyclerView moreList;

    public MoreDialogFragment() {
    }

    /**
     * The list goes under AppConfig.CATEGORY_LIST_KEY and the name under "type". The cast needs
     * the list object itself to be Serializable, otherwise it throws ClassCastException. Closing
     * the dialog here means every successful category path ends with the dialog dismissed.
     */
    private void openCorporateCat(String catName, List<SolutionPremiumCatItem> items) {
        Intent catIntent = new Intent(this.getActivity(), CorporateCatActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(AppConfig.CATEGORY_LIST_KEY, (Serializable) items);
        bundle.putString("type", catName);
        catIntent.putExtras(bundle);
        this.startActivity(catIntent);
        this.closeDialog();
    }

    /**
     * Builds seven rows, or eight when AppConfig.SHOW_PREMIUM_CAT is exactly "Y". In that case the
     * premium catalogue row sits fifth, between the user guide row and the more_linkedin row.
     */
    private void setupMenuList() {
        this.moreList = (RecyclerView) this.rootView.findViewById(R.id.more_list_view);
        this.menuItems = new String[]{this.getString(R.string.more_item_partner), this.getString(R.string.more_item_event_calendar), this.getString(R.string.more_item_travel_manage), this.getString(R.string.more_item_user_guide), this.getString(R.string.more_linkedin), this.getString(R.string.more_item_contact_us), this.getString(R.string.more_item_setting)};
        if ("Y".equals(AppConfig.SHOW_PREMIUM_CAT)) {
            this.menuItems = new String[]{this.getString(R.string.more_item_partner), this.getString(R.string.more_item_event_calendar), this.getString(R.string.more_item_travel_manage), this.getString(R.string.more_item_user_guide), this.getString(R.string.more_item_premium_cat), this.getString(R.string.more_linkedin), this.getString(R.string.more_item_contact_us), this.getString(R.string.more_item_setting)};
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getActivity(), LinearLayoutManager.VERTICAL, false);
        this.moreList.setLayoutManager(linearLayoutManager);
        this.moreList.setAdapter(new MoreAdapter(this.menuItems));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_dialog_more, container, false);
        return this.rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Required by SolutionPresenter.SolutionView, but this dialog does nothing with solution
     * lists.
     */
    @Override
    public void showSolutionList(String id, CorpSolutionListResponse response) {
    }

    @Override
    public void showPremiumCats(String catName, List<SolutionPremiumCatItem> items) {
        // Runs at the end of the fallback load, so the progress started by the row click is
        // updated whether or not data came back. A null or empty list shows a no_data toast and
        // leaves the dialog open.
        LoadingHelper.getInstance(this.getActivity()).updateProgress();
        if (items != null && items.size() > 0) {
            this.openCorporateCat(catName, items);
        } else {
            Toast.makeText(this.getActivity(), this.getString(R.string.no_data), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The list is set up here because it needs rootView, which onCreateView has already set by
        // this point.
        super.onActivityCreated(savedInstanceState);
        this.setupMenuList();
        this.rootView.findViewById(R.id.more_dialog_close_bt).setOnClickListener(this);
    }

    @Override
    public void showSolutionCats(String catName, List<SolutionPremiumCatItem> items) {
        // On the fallback path the progress keeps running, because the premium load still has to
        // answer through showPremiumCats or showError. That load uses the same "CatalogFunction"
        // key and a new presenter bound to this dialog.
        if (items != null && items.size() != 0) {
            LoadingHelper.getInstance(this.getActivity()).updateProgress();
            this.openCorporateCat(catName, items);
        } else {
            // Fall back to the premium catalogue when there are no solution categories
            DataSource dataSource = DataSourceImpl.getInstance(ClnEnv.getInstance(this.getActivity()));
            (new SolutionPresenter(dataSource, this)).loadPremiumCats("CatalogFunction");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void showError(String error) {
        // Errors from either category load end here. The dialog stays open, so the user can choose
        // another row.
        LoadingHelper.getInstance(this.getActivity()).updateProgress();
        ErrMsgHelper.showErrorMessage(this.getActivity(), error);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dlg = super.onCreateDialog(savedInstanceState);
        // The title must be removed before any content is added, so it is done on the fresh dialog
        // that super returns.
        dlg.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dlg;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.more_dialog_close_bt) {
            this.closeDialog();
        }

    }

    public final void closeDialog() {
        this.dismiss();
    }

    class MoreViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Field initializers run after super(itemView), so itemView is already set when this
         * lookup runs.
         */
        public View itemLayout = this.itemView.findViewById(R.id.more_list_item_lo);
        private TextView titleView;
        private ImageView iconView;
        public String label;

        public MoreViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) this.itemView.findViewById(R.id.more_title);
            this.iconView = (ImageView) this.itemView.findViewById(R.id.more_image);
            // The whole row is clickable, and its tag, set in onBindViewHolder, tells which row it
            // is.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Matching uses the localized label text from the same string resources the rows were
            // built from. A tag that matches none of them only closes the dialog.
            String tag = (String) view.getTag();
            Intent intent;
            if (tag.equals(MoreDialogFragment.this.getString(R.string.more_item_partner))) {
                intent = new Intent(MoreDialogFragment.this.getActivity(), PartnerActivity.class);
                MoreDialogFragment.this.startActivity(intent);
            } else if (tag.equals(MoreDialogFragment.this.getString(R.string.more_item_contact_us))) {
                intent = new Intent(MoreDialogFragment.this.getActivity(), ContactUsActivity.class);
                MoreDialogFragment.this.startActivity(intent);
            } else if (tag.equals(MoreDialogFragment.this.getString(R.string.more_item_event_calendar))) {
                intent = new Intent(MoreDialogFragment.this.getActivity(), EventCalendarActivity.class);
                MoreDialogFragment.this.startActivity(intent);
                AnalyticsTracker.trackScreen(MoreDialogFragment.this.getActivity(), "Event Calendar Screen (From More)");
            } else if (tag.equals(MoreDialogFragment.this.getString(R.string.more_item_premium_cat))) {
                // The dialog stays open until the categories are loaded
                LoadingHelper.getInstance(MoreDialogFragment.this.getActivity()).showDefaultProgress(MoreDialogFragment.this.getActivity());
                DataSource dataSource = DataSourceImpl.getInstance(ClnEnv.getInstance(MoreDialogFragment.this.getActivity()));
                SolutionPresenter solutionPresenter = new SolutionPresenter(dataSource, MoreDialogFragment.this);
                solutionPresenter.loadSolutionCats("CatalogFunction");
                // Returning here skips closeDialog, so the dialog is still present to receive
                // showSolutionCats or showError.
                return;
            } else if (tag.equals(MoreDialogFragment.this.getString(R.string.more_item_setting))) {
                intent = new Intent(MoreDialogFragment.this.getActivity(), SettingActivity.class);
                MoreDialogFragment.this.startActivity(intent);
            } else if (tag.equals(MoreDialogFragment.this.getString(R.string.more_item_travel_manage))) {
                intent = new Intent(MoreDialogFragment.this.getActivity(), TravelManagerActivity.class);
                MoreDialogFragment.this.startActivity(intent);
            } else if (tag.equals(MoreDialogFragment.this.getString(R.string.more_item_user_guide))) {
                intent = new Intent(MoreDialogFragment.this.getActivity(), UserGuideActivity.class);
                MoreDialogFragment.this.startActivity(intent);
            } else if (tag.equals(MoreDialogFragment.this.getString(R.string.more_linkedin))) {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.linkedin.com/company/example-company"));
                // If no app can open the link, the exception is printed and the dialog still
                // closes below.
                try { MoreDialogFragment.this.startActivity(intent); } catch (ActivityNotFoundException e) { e.printStackTrace(); }
                AnalyticsTracker.logSelectContent(MoreDialogFragment.this.getActivity(), "linkedIn", "more", "Our Linked In");
            }

            MoreDialogFragment.this.closeDialog();
        }
    }

    /**
     * Holds the label array built in setupMenuList, and a null array is shown as an empty list.
     */
    class MoreAdapter extends RecyclerView.Adapter<MoreViewHolder> {
        private String[] items;

        public MoreAdapter(String[] items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return this.items != null ? this.items.length : 0;
        }

        @Override
        public void onBindViewHolder(MoreViewHolder holder, int position) {
            String text = this.items[position];
            holder.label = text;
            holder.titleView.setText(text);
            // Only the settings row gets the settings icon, and every other row shows a forward
            // arrow.
            if (MoreDialogFragment.this.getString(R.string.more_item_setting).equals(text)) {
                holder.iconView.setImageResource(R.drawable.setting_icons_70x70);
            } else {
                holder.iconView.setImageResource(R.drawable.next_arrow);
            }

            // The label is read back as the tag when the row is clicked
            holder.itemView.setTag(text);
        }

        @Override
        public MoreViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(MoreDialogFragment.this.getActivity()).inflate(R.layout.more_list_item, viewGroup, false);
            // MoreViewHolder is an inner class, so it is created through this dialog instance to
            // reach its getString and activity.
            return MoreDialogFragment.this.new MoreViewHolder(v);
        }
    }
}
