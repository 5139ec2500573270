/*
 * Handles each queued intent on a worker thread by asking an event-calendar presenter for events
 * later than now; the presenter reports back through an AlarmListCallback, which holds this
 * service and the original intent for the reply broadcast.
 */
package com.obmemex.corporate1o1o.service;

import android.app.IntentService;
import android.content.Intent;

import com.obmemex.corporate1o1o.data.DataSourceImpl;
import com.obmemex.corporate1o1o.helper.ClnEnv;
import com.obmemex.corporate1o1o.presenter.EventCalendarPresenter;

import java.util.Date;

public class AlarmIntentService extends IntentService {

    static final String TAG = "AlarmIntentService";
    private EventCalendarPresenter alarmPresenter;

    public AlarmIntentService(){
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        AlarmListCallback callback = new AlarmListCallback(this, intent);
        alarmPresenter = new EventCalendarPresenter(DataSourceImpl.getInstance(ClnEnv.getInstance(getApplicationContext())), callback);
        alarmPresenter.loadEventsAfter(new Date().getTime());
    }
}
