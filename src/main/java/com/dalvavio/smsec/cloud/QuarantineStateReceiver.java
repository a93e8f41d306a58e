/*
 * Turns security events into cloud synchronization requests, but only on cloud-managed devices.
 * Item-added and malicious-site actions start a synchronization with a delay of 60, while
 * deletions, finished scheduled or manual scans and security-advisor changes start one at once;
 * any other action is ignored.
 */
package com.dalvavio.smsec.cloud;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalvavio.smsec.core.datastore.SmSecPreferences;

import command.CommandStarter;

import logging.TraceLog;

public class QuarantineStateReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		if(!SmSecPreferences.getInstance(context).isCloudManaged())
		{
			return;
		}
		
		TraceLog.logDebugWithTag("CORE", "Action for sync-request got.");

		// Actions are compared case-insensitively.
		if ("com.dalvavio.smsec.action.SCANNER_QUARANTINE_ITEM_ADDED".equalsIgnoreCase(intent.getAction())
				|| "com.dalvavio.smsec.action.MALICIOUS_SITE_BROWSED".equalsIgnoreCase(intent.getAction()))
		{
			CommandStarter.startSynchronizeWithDelay(context, 60);				
		}
		else if ("com.dalvavio.smsec.action.SCANNER_QUARANTINE_ITEM_DELETED".equalsIgnoreCase(intent.getAction()) ||
		        "com.dalvavio.smsec.action.SCHEDULED_FINISHED".equalsIgnoreCase(intent.getAction()) ||
		        "com.dalvavio.smsec.action.SECURITY_ADVISOR_CHANGE_ACTION".equalsIgnoreCase(intent.getAction()) ||
		        "com.dalvavio.smsec.msg.manualScanFinished".equalsIgnoreCase(intent.getAction()))
		{
			CommandStarter.startSynchronize(context);	
		}
	}
}
