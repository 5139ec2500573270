/*
 * Deletes stored calendar events dated before today on a background thread, then reports
 * completion. doInBackground loads every EventCalendarItem through the ORMLite DAO from the data
 * source's database helper. It compares each item's yyyyMMdd time with today's as integers and
 * deletes the older items. onPostExecute then calls the success callback on the main thread,
 * whatever the outcome.
 */
package com.obmemex.corporate1o1o.data;

import android.os.AsyncTask;

import com.obmemex.corporate1o1o.helper.entity.EventCalendarItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

class ExpiredEventCleanupTask extends AsyncTask<String, Integer, String> {
    final DataSourceImpl dataSource;
    final DataSource.SuccessCallback callback;

    ExpiredEventCleanupTask(DataSourceImpl dataSource, DataSource.SuccessCallback callback) {
        this.dataSource = dataSource;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... params) {
        String result = null;
        try {
            com.j256.ormlite.dao.Dao<EventCalendarItem, String> dao = this.dataSource.databaseHelper.getDao(EventCalendarItem.class);
            ArrayList<EventCalendarItem> items = (ArrayList<EventCalendarItem>) dao.queryForAll();
            if (items != null) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
                Date currentDate = new Date();
                // delete events dated before today
                for (EventCalendarItem item : items) {
                    // As integers in yyyyMMdd form, a later day always gives a larger number, so
                    // plain integer comparison orders dates. A time that is not a number throws,
                    // which ends the loop in the catch block; items already deleted stay deleted.
                    if (Integer.parseInt(item.getTime()) < Integer.parseInt(dateFormat.format(currentDate))) {
                        dao.delete(item);
                    }
                }
                result = "";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        // The result is ignored, so the callback also fires when the query or a delete threw and
        // the result is null.
        this.callback.onSuccess();
    }
}
