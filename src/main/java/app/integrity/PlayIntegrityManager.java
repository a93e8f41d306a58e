/*
 * Turns the periodic integrity worker on and off through WorkManager under one unique work name,
 * and mirrors that state in IntegrityPrefs. enable schedules the worker and sets the flag. disable
 * cancels the worker and clears the whole store, including any saved token and timestamp, so
 * isEnabled then reads false.
 */
package app.integrity;

import android.content.Context;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.dalvavio.playintegrity.PlayIntegrityWorker;

import logging.TraceLog;

import java.util.concurrent.TimeUnit;

public class PlayIntegrityManager
{
	protected final Context context;
	protected final IntegrityPrefs store;

	public PlayIntegrityManager(Context context)
	{
		this.context = context;
		this.store = new IntegrityPrefs(context);
	}

	public void disable()
	{
		TraceLog.logInfoWithTag(NAME, "Disable play integrity worker.");
		WorkManager workManager = WorkManager.getInstance(this.context);
		workManager.cancelUniqueWork(WORKER_NAME);

		this.store.clearAll();
	}

	public void enable()
	{
		TraceLog.logInfoWithTag(NAME, "Enable play integrity worker.");
		Data workerData =
			new Data.Builder().putLong("WORKER_VERSION", CURRENT_WORKER_VERSION).build();

		Constraints workerConstraints =
			new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();

		// Runs once a day within a two-hour flex window, only while a network is connected; failed
		// runs retry with exponential backoff starting at one minute.
		PeriodicWorkRequest worker =
			new PeriodicWorkRequest.Builder(PlayIntegrityWorker.class, 1L,
				TimeUnit.DAYS,
				2L, TimeUnit.HOURS).setConstraints(workerConstraints)
				.setBackoffCriteria(BackoffPolicy.EXPONENTIAL,
					1L,
					TimeUnit.MINUTES)
				.setInputData(workerData)
				.build();

		WorkManager workManager = WorkManager.getInstance(this.context);
		// With UPDATE, an already queued worker under this name has its request updated, and no
		// duplicate is enqueued.
		workManager.enqueueUniquePeriodicWork(WORKER_NAME, ExistingPeriodicWorkPolicy.UPDATE, worker);

		this.store.setWorkerEnabled(true);
	}

	public boolean isEnabled()
	{
		return this.store.isWorkerEnabled();
	}

	private static final String NAME = "PlayIntegrityManager";
	private static final String WORKER_NAME = "PlayIntegrityWorker";
	private static final long CURRENT_WORKER_VERSION = 2L;
}
