package com.obmemex.corporate1o1o.data;

import android.os.AsyncTask;

import com.obmemex.corporate1o1o.helper.entity.EventCalendarItem;

import java.sql.SQLException;

/**
 * Writes one calendar item via createOrUpdate on a background thread, then reports on the main thread.
 */
class SaveEventCalendarTask extends AsyncTask<String, String, String> {

    final DataSourceImpl dataSource;
    final EventCalendarItem item;
    final DataSource.EventCalendarItemCallback listener;

    SaveEventCalendarTask(DataSourceImpl dataSource,
                                 EventCalendarItem item,
                                 DataSource.EventCalendarItemCallback listener) {
        this.dataSource = dataSource;
        this.item = item;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... arg0) {
        try {
            com.j256.ormlite.dao.Dao<EventCalendarItem, String> dao = dataSource.databaseHelper.getDao(EventCalendarItem.class);
            dao.createOrUpdate(item);
        } catch (SQLException e) {
            // SQL errors are only logged; onPostExecute still calls onSuccess with the same item.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        listener.onSuccess(item);
    }
}
