/*
 * Shows a three-column grid of partner apps for one category, taken from the "partnerCat"
 * argument. Loading goes first through the cached list, whose callback passes the data to
 * onAppLibrary and then starts the presenter's fetch; the presenter reports back through this view
 * interface. onAppLibrary keeps a display array in the app's language and an English array, and
 * the adapter reads both at the same position. Tapping a cell opens the installed app or its
 * download link and logs an analytics event with the English name.
 */
package com.obmemex.corporate1o1o.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.data.DataSourceImpl;
import com.obmemex.corporate1o1o.helper.ClnEnv;
import com.obmemex.corporate1o1o.helper.ErrMsgHelper;
import com.obmemex.corporate1o1o.helper.LoadingHelper;
import com.obmemex.corporate1o1o.helper.PicassoProvider;
import com.obmemex.corporate1o1o.helper.entity.AppLibraryItem;
import com.obmemex.corporate1o1o.helper.objects.AppLibraryResponse;
import com.obmemex.corporate1o1o.presenter.AppLibraryPresenter;
import com.obmemex.corporate1o1o.service.AnalyticsTracker;

import java.util.HashSet;
import java.util.Set;

public class PartnerListFragment extends Fragment implements AppLibraryPresenter.AppLibraryView {

    AppLibraryPresenter presenter;
    View rootView;
    RecyclerView partnerList;
    /**
     * Items in the app's current language. They are null until the first load, and the adapter
     * then reports zero items.
     */
    AppLibraryItem[] displayItems;
    /**
     * English items, kept whatever the app language so analytics labels stay in English; read by
     * the same position as displayItems.
     */
    private AppLibraryItem[] enItems;


    RecyclerView.Adapter adapter = new PartnerAppAdapter();
    Set<Long> loadedIds = new HashSet<>();

    String partnerCat;

    /**
     * Looks the package up in the PackageManager. NameNotFoundException means it is not installed,
     * so the method returns false instead of throwing.
     */
    private boolean isAppInstalled(final String packagename) {
        final PackageManager pm = getActivity().getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    private void loadAppList() {
        DataSourceImpl.getInstance(ClnEnv.getInstance(getActivity()))
                .loadCachedList("AppList", partnerCat, new PartnerListCallback(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_hkt_partners, container, false);
        partnerList = rootView.findViewById(R.id.partners);
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        partnerList.setLayoutManager(layoutManager);
        partnerList.setAdapter(adapter);

        // The presenter must exist before loadAppList runs, because the cache callback calls
        // presenter.fetchAppLibrary.
        presenter = new AppLibraryPresenter(DataSourceImpl.getInstance(ClnEnv.getInstance(getActivity())), this);

        // Requires fragment arguments that contain "partnerCat".
        partnerCat = getArguments()
                .getString("partnerCat");

        loadAppList();
        return rootView;
    }

    @Override
    public void onAppLibrary(AppLibraryResponse result) {
        // Each call replaces both arrays and redraws the whole grid, so a later fresh result
        // simply overwrites the cached one.
        LoadingHelper.getInstance(getActivity()).updateProgress();
        if (ClnEnv.getInstance(getActivity()).isAppZh()) {
            displayItems = result.getZh();
        } else {
            displayItems = result.getEn();
        }
        // Assigned whatever the language. onBindViewHolder reads enItems[position], so the English
        // array must be at least as long as displayItems and in the same order.
        enItems=result.getEn();

        adapter.notifyDataSetChanged();
    }


    @Override
    public void onError(String errMessage) {
        LoadingHelper.getInstance(getActivity()).updateProgress();
        ErrMsgHelper.showErrorMessage(getActivity(), errMessage);
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Does nothing until onCreateView has created the presenter. After that it restarts the
     * cache-then-fetch sequence for the current partnerCat.
     */
    public void reload() {

        if (presenter != null) {
            loadAppList();
        }
    }


    class PartnerAppAdapter extends RecyclerView.Adapter<PartnerViewHolder> {

        @Override
        public int getItemCount() {
            return displayItems == null ? 0 : displayItems.length;
        }

        @Override
        public void onBindViewHolder(PartnerViewHolder holder, int position) {
            final AppLibraryItem appLibraryItem = displayItems[position];
            holder.item = appLibraryItem;
            // The item at the same position in the English array, used only for the analytics
            // label in onClick.
            holder.enItem=enItems[position];

            holder.appName.setText(appLibraryItem.getName());
            PicassoProvider.getPicasso(getActivity())
                    .load(appLibraryItem.getIcon())
                    .into(holder.appIcon);

            // Installed apps are drawn fully opaque and others at half opacity; the package check
            // runs on every bind.
            if(isAppInstalled(appLibraryItem.getAndroid_identifier())) {
                holder.appIcon.setAlpha(1f);
            } else {
                holder.appIcon.setAlpha(0.5f);
            }

        }

        @Override
        public PartnerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater i = LayoutInflater.from(getActivity());
            View view = i.inflate(R.layout.adapter_partner, parent, false);

            return new PartnerViewHolder(view);
        }

    }

    /**
     * Holds one grid cell. item and enItem are reassigned on each bind, so a recycled cell acts on
     * the item it currently shows.
     */
    class PartnerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView downloadIcon;
        ImageView appIcon;
        TextView appName;

        AppLibraryItem item;
        public AppLibraryItem enItem;

        View itemView;

        public PartnerViewHolder(View itemView) {

            super(itemView);

            this.itemView = itemView;
            itemView.setOnClickListener(this);

            downloadIcon = itemView.findViewById(R.id.downloadIcon);
            appIcon = itemView.findViewById(R.id.appIcon);
            appName = itemView.findViewById(R.id.appName);
        }

        @Override
        public void onClick(View view) {

                // An installed app is started through its launch intent. Otherwise the download
                // URL opens in an activity that handles ACTION_VIEW, and if none exists the
                // exception is only printed.
                if(isAppInstalled(item.getAndroid_identifier())) {

                    Intent mIntent = getActivity().getPackageManager().getLaunchIntentForPackage(item.getAndroid_identifier());
                    startActivity(mIntent);

                } else {
                try {
                    Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getAndroid_downloadurl()));
                    startActivity(browse);

                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
            
            String screen_name;
            String key = "applist";
            
            // The category is read from the fragment arguments again. "HKT" logs screen "acme"
            // with the Acme label; every other category logs "corporate".
            if("HKT".equals(getArguments().getString("partnerCat"))) {
                screen_name = "acme";
                AnalyticsTracker.logSelectContent(getActivity(), key, screen_name,
                        String.format("Group's Other Services - Acme Screen - [%s]", enItem.getName()));
            } else {
                screen_name = "corporate";
                AnalyticsTracker.logSelectContent(getActivity(), key, screen_name,
                        String.format("Group's Other Services - Corporate Screen - [%s]", enItem.getName()));
            }

        }

    }

}
