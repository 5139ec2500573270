/*
 * Runs as an AsyncTask. The constructor keeps an untyped items list, and doInBackground casts each
 * element to EventCalendarItem before writing it. The same list object is what the listener
 * receives afterwards.
 */
package com.obmemex.corporate1o1o.data;

import android.os.AsyncTask;

import com.obmemex.corporate1o1o.helper.entity.EventCalendarItem;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Writes each calendar item via createOrUpdate in the background and reports the list on the main thread.
 */
class SaveEventCalendarListTask extends AsyncTask<String, String, String> {

    final DataSourceImpl dataSource;
    final ArrayList items;
    final DataSource.EventCalendarItemCallback listener;

    SaveEventCalendarListTask(DataSourceImpl dataSource,
                                 ArrayList items,
                                 DataSource.EventCalendarItemCallback listener) {
        this.dataSource = dataSource;
        this.items = items;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... arg0) {
        try {
            com.j256.ormlite.dao.Dao<EventCalendarItem, String> dao = dataSource.databaseHelper.getDao(EventCalendarItem.class);
            for (int i = 0; i < items.size(); i++) {
                EventCalendarItem item = (EventCalendarItem) items.get(i);
                dao.createOrUpdate(item);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // onPostExecute does not read this text; it reports items regardless.
        return "success";
    }

    @Override
    protected void onPostExecute(String result) {
        listener.onListSuccess(items);
    }
}
