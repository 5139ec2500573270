/*
 * Lists travel links in a RecyclerView and opens the tapped one either in an external app or in
 * the in-app WebviewActivity. onCreate sets up the toolbar and adapter, then starts loadItems.
 * onTravelManager receives the response, keeps the list for the current language plus the English
 * list, and refreshes the adapter. The two arrays are read in parallel by position, so the English
 * entry at an index supplies only the analytics label for the item shown at that index.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.data.DataSourceImpl;
import com.obmemex.corporate1o1o.helper.ClnEnv;
import com.obmemex.corporate1o1o.helper.ErrMsgHelper;
import com.obmemex.corporate1o1o.helper.LoadingHelper;
import com.obmemex.corporate1o1o.helper.PicassoProvider;
import com.obmemex.corporate1o1o.helper.entity.TravelManagerItem;
import com.obmemex.corporate1o1o.helper.objects.TravelManagerResponse;
import com.obmemex.corporate1o1o.presenter.TravelManagerPresenter;
import com.obmemex.corporate1o1o.service.AnalyticsTracker;

public class TravelManagerActivity extends LiveChatBaseActivity implements TravelManagerPresenter.TravelManagerView{

	/**
	 * Items in the app language; null until the first response, which the adapter treats as an
	 * empty list.
	 */
	TravelManagerItem[] items;
	/**
	 * English items, indexed like items, used for analytics labels in either language.
	 */
	private TravelManagerItem[] itemsEn;

	RecyclerView recyclerView;
	ItemAdapter adapter;

	TravelManagerPresenter presenter;

	private void loadItems() {

		// Reads the cached "TravelManager" list through the data source, with
		// TravelManagerCallback receiving the result for this activity.
		DataSourceImpl.getInstance(ClnEnv.getInstance(this))
				.loadCachedList("TravelManager", null, new TravelManagerCallback(this));

	}

	@Override
	public void onTravelManager(TravelManagerResponse response) {
		LoadingHelper helper = LoadingHelper.getInstance(this);
		helper.updateProgress();

		// clnEnv is inherited from the base class.
		if (clnEnv.isAppZh()) {
			items = response.getZh();
		} else {
			items = response.getEn();
		}

		// Kept even in Chinese mode so that analytics uses English titles.
		itemsEn = response.getEn();

		// A full refresh, because the list is replaced as a whole.
		adapter.notifyDataSetChanged();

	}

	@Override
	public void onError(String errMsg) {
		LoadingHelper helper = LoadingHelper.getInstance(this);
		helper.updateProgress();

		ErrMsgHelper.showErrorMessage(this, errMsg);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_travel_manager);

		setChatScreenId("CPCS_APP_TRAVMGR");

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayShowHomeEnabled(false);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getString(R.string.travelManage));

		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		adapter = new ItemAdapter();
		LinearLayoutManager layoutManager = new LinearLayoutManager(this,
				LinearLayoutManager.VERTICAL, false);

		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);

		presenter = new TravelManagerPresenter(DataSourceImpl.getInstance(ClnEnv.getInstance(this)),
				this);

		loadItems();

		AnalyticsTracker.trackScreen(this, "TravelManager Screen");
	}

	private class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {

		@Override
		public int getItemCount() {
			// Zero rows until a response has arrived.
			if (items == null) {
				return 0;
			} else {
				return items.length;
			}
		}

		@Override
		public void onBindViewHolder(ItemViewHolder viewHolder, int position) {

			TravelManagerItem item = items[position];

			viewHolder.titleView.setText(item.getTitle());
			PicassoProvider.getPicasso(TravelManagerActivity.this)
					.load(item.getIcon())
					.into(viewHolder.iconView);

			viewHolder.item = item;
			// Assumes the English array is at least as long as the displayed one, since the same
			// position indexes both.
			viewHolder.itemEn = itemsEn[position];
		}

		@Override
		public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

			View view = LayoutInflater.from(TravelManagerActivity.this)
					.inflate(R.layout.cell_item_travel_manager, parent, false);

			return new ItemViewHolder(view);
		}
	}

	private class ItemViewHolder extends RecyclerView.ViewHolder
			implements View.OnClickListener {

		ImageView iconView;
		TextView titleView;

		TravelManagerItem item;
		TravelManagerItem itemEn;

		@Override
		public void onClick(View view) {
			// Using the English title gives each item one analytics label whatever the display
			// language.
			AnalyticsTracker.logSelectContent(TravelManagerActivity.this, "travel-manager", item.getNid(), String.format("Press TravelManager - %s", itemEn.getTitle()));

			Intent intent;
			// Items not marked in-app open through ACTION_VIEW with the item's URL, and the system
			// picks the app.
			if (!item.isInApp()) {
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(item.getUrl()));
			} else {
				intent = new Intent(TravelManagerActivity.this, WebviewActivity.class);
				intent.putExtra("url", item.getUrl());
				intent.putExtra("title", item.getTitle());
				// This live chat id matches the one the screen sets in onCreate.
				intent.putExtra("live_chat_id", "CPCS_APP_TRAVMGR");
			}

			// If no app can handle the intent, the exception is printed and nothing opens.
			try { TravelManagerActivity.this.startActivity(intent); } catch (ActivityNotFoundException e) { e.printStackTrace(); }
		}

		public ItemViewHolder(View itemView) {
			super(itemView);

			// The holder handles taps on the whole row, using the item stored when the row was
			// bound.
			itemView.setOnClickListener(this);

			iconView = (ImageView) itemView.findViewById(R.id.image);
			titleView = (TextView) itemView.findViewById(R.id.text);
		}
	}
}
