/*
 * Dialog button handler for a multi-event alarm: any click passes the stored list to
 * dispatchAlarms with isMultiple true, whichever button fired.
 */
package com.obmemex.corporate1o1o.service;

import android.content.DialogInterface;

import java.util.ArrayList;

class MultiAlarmClickListener implements DialogInterface.OnClickListener {

	final AlarmMsgReceiver receiver;
	final ArrayList alarms;
	MultiAlarmClickListener(AlarmMsgReceiver receiver, ArrayList alarmList){
		this.receiver = receiver;
		this.alarms = alarmList;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		receiver.dispatchAlarms(alarms, true);
	}
}
