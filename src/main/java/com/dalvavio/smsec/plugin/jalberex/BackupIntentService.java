package com.dalvavio.smsec.plugin.jalberex;

import android.app.IntentService;
import android.content.Intent;

import com.dalvavio.smsec.core.datastore.DataStore;

import app.protection.JalbeRexManager;
import logging.TraceLog;

public class BackupIntentService extends IntentService {

	public BackupIntentService() {
		super("BackupIntentService");
	}

	/**
	 * Polls once a second on the worker thread until the data store reports its init complete, then
	 * restarts the engine. There is no time limit.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		// This method is executed on a separated thread (not ui thread)
		while (!DataStore.isInitComplete(this)) {
			try {
				// check every 1 sec until ready
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// An interrupt does not end the wait, and polling continues.
				e.printStackTrace();
			}
		}

		TraceLog.logErrorWithTag("BackupIntentService", "Restart App Protection Engine");
		JalbeRexManager.start(this);
	}
}
