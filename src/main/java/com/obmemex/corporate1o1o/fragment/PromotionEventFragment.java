/*
 * Lists promotion events in a ListView. refreshEvents starts a load from the cached "EventList"
 * data; its callback calls showCachedCalendar and then asks a presenter for fresh data, which
 * returns through the same view interface. showCachedCalendar keeps the English items for detail
 * titles and the app-language items for display, and builds a new adapter for each result.
 * onSettingsChanged reloads only when events are already shown, and clearEvents empties the list
 * without loading.
 */
package com.obmemex.corporate1o1o.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.activity.PromotionDetailActivity;
import com.obmemex.corporate1o1o.data.DataSourceImpl;
import com.obmemex.corporate1o1o.helper.ClnEnv;
import com.obmemex.corporate1o1o.helper.ErrMsgHelper;
import com.obmemex.corporate1o1o.helper.LoadingHelper;
import com.obmemex.corporate1o1o.helper.PicassoProvider;
import com.obmemex.corporate1o1o.helper.entity.EventCalendarItem;
import com.obmemex.corporate1o1o.helper.objects.EventCalendarResponse;
import com.obmemex.corporate1o1o.presenter.EventCalendarPresenter;
import com.obmemex.corporate1o1o.service.AnalyticsTracker;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PromotionEventFragment extends BaseFragment implements EventCalendarPresenter.EventCalendarView {
    private View rootView;
    private ListView eventListView;
    private ClnEnv clnEnv;

    private EventCalendarItem[] eventItems; // user language
    /**
     * Always the English array. onClick reads it by position to pass an English title, so it must
     * stay aligned with eventItems.
     */
    private EventCalendarItem[] allEventItems;

    private void loadEvents() {
        DataSourceImpl.getInstance(ClnEnv.getInstance(getActivity()))
                .loadCachedList("EventList", null, new EventCalendarCallback(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view and list are made once and kept. clnEnv is fetched from the current activity on
        // every call.
        if (rootView == null) {
            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.fragment_prom_event, container, false);

            eventListView = rootView.findViewById(R.id.promo_event_listview);
        }
        clnEnv = ClnEnv.getInstance(getActivity());
        return rootView;
    }

    /**
     * Requires onCreateView to have run, since eventListView is used directly whenever there are
     * items.
     */
    @Override
    public void showCachedCalendar(int month, EventCalendarResponse eventCalendar) {
        LoadingHelper.getInstance(getActivity()).updateProgress();
        allEventItems=eventCalendar.getEn();

        if (env.isAppZh()) {
            eventItems = eventCalendar.getZh();
        } else {
            eventItems = allEventItems;
        }

        List<EventCalendarItem> eventList = new ArrayList<>();

        // An empty or missing list only shows a toast; the adapter already on the list stays in
        // place.
        if (eventItems == null || eventItems.length <= 0) {
            Toast.makeText(getActivity(), getString(R.string.no_data), Toast.LENGTH_SHORT).show();
        } else {
            for (EventCalendarItem item : eventItems) {
                eventList.add(item);
            }

            // A new adapter is made for each result instead of updating the old one. The cast
            // holds because eventList is created as an ArrayList.
            PromotionEventAdapter adapter = new PromotionEventAdapter(getActivity(), (ArrayList<EventCalendarItem>) eventList);
            eventListView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    class PromotionEventAdapter extends BaseAdapter {

        private Activity activity;
        private List<EventCalendarItem> items;

        public PromotionEventAdapter(Activity activity, ArrayList<EventCalendarItem> items) {
            this.activity = activity;
            this.items = items;

        }
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        public EventCalendarItem getItem(int position) {
            // Returns null when the list is empty or missing.
            return items != null && items.size() > 0 ? items.get(position) : null;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a new row is inflated and given its holder only when convertView
            // is null, and otherwise the holder is read back from the tag.
            if (convertView == null) {
                LayoutInflater vi = LayoutInflater.from(activity);
                convertView = vi.inflate(R.layout.promotion_event_list_item, parent, false);

                convertView.setTag(new EventViewHolder(convertView));
            }
            EventViewHolder holder = (EventViewHolder) convertView.getTag();
            holder.eventTime.setText(clnEnv.formatCommonDateString(getItem(position).getStart_time())
                    + " - " + clnEnv.formatCommonDateString(getItem(position).getEnd_time()));
            holder.eventTitle.setText(getItem(position).getTitle());
            // The holder's item and position are reset on every bind, so a recycled row opens the
            // event it currently shows.
            holder.eventItem = getItem(position);
            holder.position = position;
            PicassoProvider.getPicasso(activity).load(getItem(position).getImage()).into(holder.eventImage);

            return convertView;
        }

        private class EventViewHolder implements View.OnClickListener {
            TextView eventTime;
            TextView eventTitle;
            EventCalendarItem eventItem;
            ImageView eventImage;
            int position;

            EventViewHolder(View v) {

                eventTime = v.findViewById(R.id.eventTime);
                eventTitle = v.findViewById(R.id.eventTitle);
                eventImage = v.findViewById(R.id.prom_event_iv);
                v.setOnClickListener(this);
            }

            public void onClick(View v) {
                Intent promDetailIntent = new Intent(getActivity(), PromotionDetailActivity.class);
                // The id comes from the displayed item, but the title comes from allEventItems at
                // the same position, so the detail screen gets the English title.
                promDetailIntent.putExtra("promotion_id", eventItem.getTnid());
                promDetailIntent.putExtra("node_type", "EventList");
                promDetailIntent.putExtra("eng_title", allEventItems[position].getTitle());
                startActivity(promDetailIntent);
                AnalyticsTracker.trackScreen(getActivity(), "Promotion Detail Screen (From Event & Calendar)");
            }
        }
    }

    @Override
    public void showDayEvents(int date, List<EventCalendarItem> eventList) {

    }

    @Override
    public void showEventDetail(EventCalendarItem item) {

    }

    @Override
    public void showError(String message) {
        LoadingHelper.getInstance(getActivity()).updateProgress();
        ErrMsgHelper.showErrorMessage(getActivity(), message);
    }

    @Override
    public void showEventList(ArrayList<EventCalendarItem> eventList) {

    }

    @Override
    public void showLastUpdated(Date date) {

    }

    @Override
    public void showFilteredEvents(List<EventCalendarItem> filteredEvent) {

    }

    @Override
    public void showAlertItem(EventCalendarItem alertItem) {
    }

    /**
     * Reloads only when events are on screen. It shows the progress indicator and asks the
     * presenter directly with the flag true, skipping the cached step that refreshEvents uses.
     */
    @Override
    protected void onSettingsChanged() {
        // Check is there some data
        if (eventItems != null && eventItems.length > 0) {
            LoadingHelper.getInstance(getActivity()).showDefaultProgress(getActivity());
            new EventCalendarPresenter(DataSourceImpl.getInstance(ClnEnv.getInstance(getActivity())), this)
                    .loadEventCalendar(PromotionEventFragment.class.getSimpleName(), 0, true);
        }
    }

    /**
     * Resets eventItems and swaps in an adapter with a null list, which reports zero rows.
     * allEventItems is left as it was. Before onCreateView, eventListView is null and only the
     * field is cleared.
     */
    public void clearEvents() {
        // Clear data
        eventItems = null;

        PromotionEventAdapter adapter = new PromotionEventAdapter(getActivity(),null);

        if (eventListView != null) {
            eventListView.setAdapter(adapter);
        }
    }

    /**
     * Starts the cache-first load. The method is synchronized on the fragment, but the load itself
     * continues through callbacks.
     */
    public synchronized void refreshEvents() {
        loadEvents();
    }
}
