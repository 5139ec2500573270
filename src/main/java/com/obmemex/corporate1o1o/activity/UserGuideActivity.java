/*
 * Shows a one-column list of user guide entries, each an icon and a title, and opens the chosen
 * entry's link. onCreate builds the list and starts loading the cached "UserGuide" list. When
 * onUserGuide receives a response, it picks Chinese or English items by app language and keeps the
 * English items alongside for analytics labels. A tap logs the English title, then opens the URL
 * in the in-app web view or through an external ACTION_VIEW intent.
 */
package com.obmemex.corporate1o1o.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.data.DataSourceImpl;
import com.obmemex.corporate1o1o.helper.ClnEnv;
import com.obmemex.corporate1o1o.helper.ErrMsgHelper;
import com.obmemex.corporate1o1o.helper.LoadingHelper;
import com.obmemex.corporate1o1o.helper.PicassoProvider;
import com.obmemex.corporate1o1o.helper.entity.UserGuideItem;
import com.obmemex.corporate1o1o.helper.objects.UserGuideResponse;
import com.obmemex.corporate1o1o.presenter.UserGuidePresenter;
import com.obmemex.corporate1o1o.service.AnalyticsTracker;

public class UserGuideActivity extends LiveChatBaseActivity implements UserGuidePresenter.UserGuideView {

    RecyclerView recyclerView;
    UserGuideAdapter adapter;
    UserGuidePresenter presenter;
    /**
     * Items in the display language; they stay null until the first response, and getItemCount
     * treats that as an empty list.
     */
    UserGuideItem[] items;
    /**
     * Indexed in step with items; binding reads the same position here, so this array must be at
     * least as long as items.
     */
    private UserGuideItem[] englishItems;

    private void loadUserGuide() {
        // Reports through a UserGuideCallback bound to this activity, with null as the second
        // argument.
        DataSourceImpl.getInstance(ClnEnv.getInstance(this)).loadCachedList("UserGuide", null, new UserGuideCallback(this));
    }

    @Override
    public void onUserGuide(UserGuideResponse response) {
        // Advances the shared loading indicator before rendering; onError advances it too, so
        // either outcome moves it on.
        LoadingHelper.getInstance(this).updateProgress();
        if (clnEnv.isAppZh())
            items = response.getZh();
        else
            items = response.getEn();
            
        // Kept even in Chinese mode, so the analytics label built in onClick is always the English
        // title.
        englishItems = response.getEn();

        // A full refresh; getItemCount then reads the length of the new array.
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onError(String errMsg) {
        LoadingHelper.getInstance(this).updateProgress();
        ErrMsgHelper.showErrorMessage(this, errMsg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_guide);
        setChatScreenId("CPCS_APP_USERGUIDE");
        Toolbar toolBar = findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);

        getSupportActionBar().setDisplayShowHomeEnabled(false);

        // get the UI object
        TextView textView = (TextView) findViewById(R.id.title);
        textView.setText(getString(R.string.userGuide));

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = (RecyclerView)findViewById(R.id.recycler_view);
        adapter = new UserGuideAdapter();
        // A grid with a span of one lays the entries out as a single column.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        presenter = new UserGuidePresenter(DataSourceImpl.getInstance(ClnEnv.getInstance(this)), this);

        // The adapter is attached before loading starts, so a response can refresh the list
        // straight away.
        loadUserGuide();
        AnalyticsTracker.trackScreen(this, "Privileges and Tips Screen");
    }

    private class UserGuideViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        TextView title;
        ImageView icon;
        UserGuideItem item;
        /**
         * The English counterpart of item at the same position, set in onBindViewHolder.
         */
        UserGuideItem englishItem;

        public UserGuideViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            icon = (ImageView)itemView.findViewById(R.id.image);
            title = (TextView)itemView.findViewById(R.id.text);
        }

        @Override
        public void onClick(View view) {
            AnalyticsTracker.logSelectContent(UserGuideActivity.this, "privileges-and-tips", item.getNid(), String.format("Press Privileges and Tips - %s", englishItem.getTitle()));
            Intent intent;
            // Entries not marked in-app go to whichever external app handles the URL. In-app
            // entries open WebviewActivity with the URL, the title and this screen's live chat id.
            if (!item.isInApp()) {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(item.getUrl()));
            }
            else {
                intent = new Intent(UserGuideActivity.this, WebviewActivity.class);
                intent.putExtra("url", item.getUrl());
                intent.putExtra("title", item.getTitle());
                intent.putExtra("live_chat_id", "CPCS_APP_USERGUIDE");
            }

            // If no app can handle the link, the exception is only printed and the tap has no
            // visible effect.
            try { startActivity(intent); } catch (ActivityNotFoundException e) { e.printStackTrace(); }
        }
    }

    private class UserGuideAdapter extends RecyclerView.Adapter<UserGuideViewHolder> {

        @Override
        public int getItemCount() {
            // Before the first response the array is null, so the list shows no rows.
            return items == null ? 0 : items.length;
        }

        @Override
        public void onBindViewHolder(UserGuideViewHolder holder, int position) {
            UserGuideItem item = items[position];
            holder.title.setText(item.getTitle());
            // Picasso loads the icon into the holder's ImageView, which is reused as rows scroll.
            PicassoProvider.getPicasso(UserGuideActivity.this).load(item.getIcon()).into(holder.icon);
            holder.item = item;
            holder.englishItem = englishItems[position];
        }

        @Override
        public UserGuideViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(UserGuideActivity.this);
            View view = inflater.inflate(R.layout.cell_item_travel_manager, parent, false);
            return new UserGuideViewHolder(view);
        }
    }
}
