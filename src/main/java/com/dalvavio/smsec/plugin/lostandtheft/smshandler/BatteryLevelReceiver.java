/*
 * Forwards the system low-battery broadcast to SmsHandlerService as a "Battery_level_low" start,
 * which runs the battery-low handler on a worker thread. Other battery actions only produce a
 * debug log entry.
 */
package com.dalvavio.smsec.plugin.lostandtheft.smshandler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import logging.TraceLog;

	/**
	 * This Class will launch an intent for Battery level low
	 */
public class BatteryLevelReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		TraceLog.logDebug("Have got BATTERY ACTION");
		if (android.content.Intent.ACTION_BATTERY_LOW.equals(intent.getAction())) {
			Intent i = new Intent(context, SmsHandlerService.class);
			i.setAction("Battery_level_low");
			context.startService(i);
			TraceLog.logDebug("Have got BATTERY LOW ACTION");
		} 
	}
}
