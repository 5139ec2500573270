/*
 * Turns an alarm broadcast into a dialog of due event titles and routes the user after the button
 * is tapped. onReceive reads the source activity and ALARM_LIST, flags matching events as alerted
 * and saves them, then shows the dialog with a single- or multi-alarm listener that calls back
 * into dispatchAlarms. That method opens a promotion detail, the event calendar or the login
 * screen, depending on event levels and the session; sourceActivity, set in onReceive, is read at
 * that point.
 */
package com.obmemex.corporate1o1o.service;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.activity.EventCalendarActivity;
import com.obmemex.corporate1o1o.activity.LoginActivity;
import com.obmemex.corporate1o1o.activity.PromotionDetailActivity;
import com.obmemex.corporate1o1o.data.DataSourceImpl;
import com.obmemex.corporate1o1o.helper.ClnEnv;
import com.obmemex.corporate1o1o.helper.DialogHelper;
import com.obmemex.corporate1o1o.helper.entity.EventCalendarItem;
import com.obmemex.corporate1o1o.helper.objects.LoginResponse;
import com.obmemex.corporate1o1o.presenter.EventCalendarPresenter;

import java.util.ArrayList;

public class AlarmMsgReceiver extends BroadcastReceiver {

    private final Activity activity;
    /**
     * Overwritten by each broadcast, so an older dialog that is still open uses the newest value
     * when tapped.
     */
    private String sourceActivity;

    public AlarmMsgReceiver(Activity activity) {
        this.activity = activity;
    }

    private void openEventCalendar(){
        Intent i = new Intent(activity, EventCalendarActivity.class);
        // CLEAR_TOP removes activities above an existing calendar instance instead of stacking a
        // new one on top.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(i);
    }

    /**
     * Switches the alarm off and marks as alerted each event whose mrt is empty or equals the
     * session's mrt, skipping others, then saves just those; items change in place, so the
     * dialog's list carries the new flags.
     */
    private void updateAlarmStatus(Activity activity, ArrayList<EventCalendarItem> eventList){
        LoginResponse loginResponse = ClnEnv.getInstance(activity).getSession();
        EventCalendarPresenter presenter = new EventCalendarPresenter(DataSourceImpl.getInstance(ClnEnv.getInstance(activity)), null);
        ArrayList<EventCalendarItem> resetAlarmList = new ArrayList<>();

        if(loginResponse != null){

            for (EventCalendarItem eventCalendarItem : eventList) {
                if (eventCalendarItem.getMrt().equals(loginResponse.getMrt()) || "".equals(eventCalendarItem.getMrt())) {
                    eventCalendarItem.setAlarm(false);
                    eventCalendarItem.setAlerted(true);
                    resetAlarmList.add(eventCalendarItem);
                }
            }
        }else{
            for (EventCalendarItem eventCalendarItem : eventList) {
                if ("".equals(eventCalendarItem.getMrt())) {
                    eventCalendarItem.setAlarm(false);
                    eventCalendarItem.setAlerted(true);
                    resetAlarmList.add(eventCalendarItem);
                }
            }
        }
        presenter.saveEventItems(resetAlarmList);
    }

    private void launchLogin(ArrayList<EventCalendarItem> list){
        Intent i = new Intent(activity, LoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("ALARM_LIST", list);
        bundle.putString("INTENT_ACTIVIY", sourceActivity);
        i.putExtras(bundle);
        // Passes the pending alarm list and the source activity to login; 121 tags the returning
        // result.
        activity.startActivityForResult(i, 121);
    }

    /**
     * In single mode only the first item counts, and levels are numeric strings. Level 1 or lower
     * opens the detail for anyone; a higher level needs a session level at least as high (session
     * 3 opens event 2); otherwise login gets the list.
     */
    void dispatchAlarms(ArrayList<EventCalendarItem> alarmList,  boolean isMultiple){
        LoginResponse loginResponse = ClnEnv.getInstance(activity).getSession();
        if(!isMultiple){
            boolean isZh = ClnEnv.getInstance(activity).isAppZh();
            EventCalendarItem eventCalendarItem = alarmList.get(0);
            Intent intent = new Intent(activity, PromotionDetailActivity.class);
            intent.putExtra("promotion_id", eventCalendarItem.getTnid());
            intent.putExtra("node_title", isZh ? eventCalendarItem.getTitle_zh() : eventCalendarItem.getTitle_en());
            intent.putExtra("node_type", "CalendarAlarm");
            intent.putExtra("eng_title", eventCalendarItem.getTitle_en());

            if( Integer.parseInt(eventCalendarItem.getLevel()) <= 1){
                // When the alarm came from the calendar screen, that screen is restored first so
                // the detail opens above it.
                if("INTENT_ACTIVIY_EVENT_CALENDAR".equals(sourceActivity)) {
                    openEventCalendar();
                }

                activity.startActivity(intent);
            }else if( loginResponse != null && Integer.parseInt(loginResponse.getLevel()) >= Integer.parseInt(eventCalendarItem.getLevel())) {

                if("INTENT_ACTIVIY_EVENT_CALENDAR".equals(sourceActivity)) {
                    openEventCalendar();
                }

                activity.startActivity(intent);

            }else{
                launchLogin(alarmList);
            }
        }else{
            // One event above level 1 forces login when logged out; e.g. levels 1 and 2 without a
            // session go to login, while any session goes straight to the calendar with no level
            // comparison.
            boolean isApprovedUserOnly = false;

            for(EventCalendarItem eventCalendarItem : alarmList){
                if(Integer.parseInt(eventCalendarItem.getLevel()) > 1) {
                    isApprovedUserOnly = true;
                }
            }

            if((isApprovedUserOnly && loginResponse == null)){
                launchLogin(alarmList);
            }else{
                openEventCalendar();
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("AlarmMsgReceiver", "onReceive() context: "+context);

        sourceActivity = intent.getExtras().getString("INTENT_ACTIVIY");

        ArrayList<EventCalendarItem> alarmList = (ArrayList<EventCalendarItem>) intent.getExtras().getSerializable("ALARM_LIST");

        if(alarmList != null && alarmList.size() > 0){

            // Saved before the dialog shows, so the events stay flagged even if the button is
            // never tapped.
            updateAlarmStatus(activity, alarmList);

            String title = "";
            DialogInterface.OnClickListener clickListener = null;
            // One alarm shows its bare title, while several are each followed by a blank line; the
            // listener is rebuilt per item but always holds the whole list.
            if(alarmList.size() == 1){
                for (EventCalendarItem eventCalendarItem : alarmList) {
                    title += ClnEnv.getInstance(activity).isAppZh() ? eventCalendarItem.getTitle_zh() : eventCalendarItem.getTitle_en();
                    clickListener = new SingleAlarmClickListener(this, alarmList);
                }
            } else {
                boolean isZh = ClnEnv.getInstance(activity).isAppZh();
                for (EventCalendarItem eventCalendarItem : alarmList) {
                    title += (isZh ? eventCalendarItem.getTitle_zh() : eventCalendarItem.getTitle_en()) + "\n\n";
                    clickListener = new MultiAlarmClickListener(this, alarmList);
                }
            }

            DialogHelper.showCancelableDialog(activity, title, activity.getString(R.string.btn_ok), clickListener, false);
        }

    }


}
