/*
 * Presenter callback for the alarm service that ignores every view method except showDayEvents,
 * which broadcasts the day's events within this app under an alarm action.
 */
package com.obmemex.corporate1o1o.service;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.obmemex.corporate1o1o.helper.entity.EventCalendarItem;
import com.obmemex.corporate1o1o.helper.objects.EventCalendarResponse;
import com.obmemex.corporate1o1o.presenter.EventCalendarPresenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 	Define Event Calendar List Alarm Service Callback  
 */
class AlarmListCallback implements EventCalendarPresenter.EventCalendarView{

	final AlarmIntentService service;
	final Intent intent;
	AlarmListCallback(AlarmIntentService service, Intent intent){
		this.service = service;
		this.intent = intent;
	}

	@Override
	public void showCachedCalendar(int yearmonth, EventCalendarResponse response) {}	//do nothing

	@Override
	public void showAlertItem(EventCalendarItem eventItem) {
	}

	@Override
	public void showLastUpdated(Date lastUpdateDate) {
	}

	@Override
	public void showFilteredEvents(List<EventCalendarItem> filteredEvents) {
	}

	@Override
	public void showDayEvents(int year, List<EventCalendarItem> eventsOfDay) {
		Log.d(AlarmIntentService.TAG, "showDayEvents() ");

		Intent i = new Intent("com.obmemex.corporate1o1o.INTENT_ACTION_ALARM");
		// Restricting the broadcast to this app's package keeps other apps from receiving the
		// list.
		i.setPackage(service.getPackageName());
		// Reuses the triggering intent's extras so whatever keys it carried travel along with
		// ALARM_LIST.
		Bundle bundle = intent.getExtras();
		// The cast needs a serializable list type such as ArrayList, which AlarmMsgReceiver
		// expects when it reads the list back.
		bundle.putSerializable("ALARM_LIST", (Serializable) eventsOfDay);
		i.putExtras(bundle);

		service.sendBroadcast(i);
	}

	@Override
	public void showEventDetail(EventCalendarItem event) {
	}

	@Override
	public void showError(String msg) {
	}

	@Override
	public void showEventList(ArrayList<EventCalendarItem> events) {

	}

}
