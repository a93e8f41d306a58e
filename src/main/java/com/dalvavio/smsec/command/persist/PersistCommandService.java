/*
 * Feeds intents to the shared PersistCommandQueue. A START_SERVICE action with a serialized
 * "command" extra enqueues that command, and the queue action reloads the saved queue and sends
 * its items. IntentService handles intents one at a time on a worker thread, and failures are
 * logged, not thrown.
 */
package com.dalvavio.smsec.command.persist;

import android.app.IntentService;
import android.content.Intent;

import com.dalvavio.mobilecontrol.client.android.command.definition.CommandRest;

import logging.TraceLog;

/**
 * Enqueues commands received by intent in the persist command queue and loads the persisted queue on request.
 */
public class PersistCommandService extends IntentService
{
	public PersistCommandService()
	{
		super("PersistCommandService");
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		if (intent != null)
		{
			if ("com.dalvavio.mobilecontrol.client.android.action.START_SERVICE".equals(intent.getAction()))
			{
				try
				{
					// A missing extra gives null and is ignored; an extra of another type fails
					// the cast and is logged.
					CommandRest command = (CommandRest) intent.getSerializableExtra("command");
					if (command != null)
					{
						PersistCommandQueue.getInstance().enqueue(this, command);
					}
				}
				catch (Exception e)
				{
					TraceLog.logErrorWithTagAndThrowable("Persist", "could NOT insert command in persist queue.", e);
				}
			}
			else if ("com.dalvavio.smsec.persist.queue".equals(intent.getAction()))
			{
				try
				{
					PersistCommandQueue.getInstance().loadQueue(this);
				}
				catch (Exception e)
				{
					TraceLog.logErrorWithTagAndThrowable("Persist", "could NOT load persist queue.", e);
				}
			}
		}
	}
}
