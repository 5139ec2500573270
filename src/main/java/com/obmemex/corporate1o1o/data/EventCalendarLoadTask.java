/*
 * Loads every stored event calendar item from the local database on a background thread. It
 * filters the items for the logged-in session and passes the list to the callback on the main
 * thread.
 */
package com.obmemex.corporate1o1o.data;

import android.os.AsyncTask;

import com.obmemex.corporate1o1o.data.DataSource.EventCalendarListCallback;
import com.obmemex.corporate1o1o.helper.entity.EventCalendarItem;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * AsyncTask to load event calendar list data from database.
 */
class EventCalendarLoadTask extends AsyncTask<String, Integer, List<EventCalendarItem>> {
    private final DataSourceImpl dataSource;
    private final EventCalendarListCallback callback;

    EventCalendarLoadTask(DataSourceImpl dataSource, EventCalendarListCallback callback) {
        this.dataSource = dataSource;
        this.callback = callback;
    }

    @Override
    protected List<EventCalendarItem> doInBackground(String... params) {
        try {
            ArrayList<EventCalendarItem> mList = (ArrayList<EventCalendarItem>) dataSource.databaseHelper.getDao(EventCalendarItem.class).queryForAll();
            if (mList != null) {
                List<EventCalendarItem> list = new ArrayList<>();
                if (dataSource.getEnv().getSession() != null) {
                    String level = dataSource.getEnv().getSession().getLevel();
                    for (EventCalendarItem item : mList) {
                        // Levels are compared as integers, so session level 3 keeps items at
                        // levels 1 to 3 and drops level 4.
                        if (Integer.parseInt(level) >= Integer.parseInt(item.getLevel())) {
                            // An item passes when its mrt equals the session's mrt or is the empty
                            // string.
                            if ((dataSource.getEnv().getSession().getMrt().equals(item.getMrt())) || ("").equals(item.getMrt())) {
                                list.add(item);
                            }
                        }
                    }
                } else {
                    // Without a session nothing is filtered, and every stored item is returned.
                    for (EventCalendarItem item : mList) {
                        list.add(item);
                    }
                }
                return list;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // A null query result or an SQLException ends here, and onSuccess receives null.
        return null;
    }

    @Override
    protected void onPostExecute(List<EventCalendarItem> result) {
        callback.onSuccess(result);
    }
}
