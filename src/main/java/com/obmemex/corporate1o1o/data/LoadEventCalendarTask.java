/*
 * doInBackground reads every stored EventCalendarItem through the database helper's DAO and keeps
 * those the current session may see. onPostExecute then hands that list to the listener on the
 * main thread, or null when a SQL error occurred.
 */
package com.obmemex.corporate1o1o.data;

import android.os.AsyncTask;

import com.obmemex.corporate1o1o.helper.entity.EventCalendarItem;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads stored calendar items via queryForAll and filters them by session level and MRT, delivering the
 * result on the main thread.
 */
class LoadEventCalendarTask extends AsyncTask<String, Integer, List<EventCalendarItem>> {

    final DataSourceImpl dataSource;
    final DataSource.EventCalendarListCallback listener;

    LoadEventCalendarTask(DataSourceImpl dataSource,
                          DataSource.EventCalendarListCallback listener) {
        this.dataSource = dataSource;
        this.listener = listener;
    }

    @Override
    protected List<EventCalendarItem> doInBackground(String... arg0) {
        try {
            com.j256.ormlite.dao.Dao<EventCalendarItem, String> dao = dataSource.databaseHelper.getDao(EventCalendarItem.class);
            List<EventCalendarItem> itemList = (ArrayList<EventCalendarItem>) dao.queryForAll();
            // With no session, mrtCheck is the empty string, so the no-session branch below keeps
            // only items whose MRT is empty.
            String mrtCheck = dataSource.getEnv().getSession() != null ? dataSource.getEnv().getSession().getMrt() : "";
            ArrayList<EventCalendarItem> returnList = null;
            if (itemList != null) {
                returnList = new ArrayList<EventCalendarItem>();
                // With a session, an item is kept when the session level, parsed as an integer, is
                // at least the item's level and the item's MRT equals the session's or is empty;
                // e.g. session level 3 keeps items of level 3 or lower.
                if(dataSource.getEnv().getSession()!=null) {
                    String level = dataSource.getEnv().getSession().getLevel();
                    for (EventCalendarItem innerItem : itemList) {
                        if (Integer.parseInt(level) >= Integer.parseInt(innerItem.getLevel()) && (dataSource.getEnv().getSession().getMrt().equals(innerItem.getMrt()) || "".equals(innerItem.getMrt())))
                            returnList.add(innerItem);
                    }
                }else {
                    for (EventCalendarItem innerItem : itemList) {
                        if (mrtCheck.equals(innerItem.getMrt()))
                            returnList.add(innerItem);
                    }
                }
            }
            // returnList stays null only when queryForAll returned null; otherwise it is a list,
            // possibly empty.
            return returnList;
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<EventCalendarItem> result) {
        listener.onSuccess(result);
    }
};
