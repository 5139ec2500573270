/*
 * Dialog button handler for a single-event alarm: any click passes the stored list to
 * dispatchAlarms with isMultiple false, so only its first item is opened.
 */
package com.obmemex.corporate1o1o.service;

import android.content.DialogInterface;

import java.util.ArrayList;

class SingleAlarmClickListener implements DialogInterface.OnClickListener {

	final AlarmMsgReceiver receiver;
	final ArrayList alarms;
	SingleAlarmClickListener(AlarmMsgReceiver receiver, ArrayList alarmList){
		this.receiver = receiver;
		this.alarms = alarmList;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		receiver.dispatchAlarms( alarms, false);
	}
}
