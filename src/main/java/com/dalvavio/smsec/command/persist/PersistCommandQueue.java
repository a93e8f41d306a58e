/*
 * Keeps server commands in a process-wide priority queue, saves them to a file in app storage and
 * hands each one to its registered sender to start as a service. enqueue adds a command, writes
 * the file, then drains the queue; loadQueue refills the queue from the file and then drains it.
 * Drained items move to executedCommands and stay in the file until onCommandExecuted removes
 * them, so items not confirmed when a load happens are queued and sent again. All access to queue
 * and executedCommands holds the lock on queue.
 */
package com.dalvavio.smsec.command.persist;

import android.content.Context;
import android.content.Intent;

import com.dalvavio.mobilecontrol.client.android.command.definition.CommandRest;
import com.dalvavio.mobilecontrol.client.android.core.CommandQueueItemRest;

import android.PowerRestrictionChecker;
import app.command.CommandSender;
import logging.TraceLog;
import persist.command.CommandRegistry;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.PriorityQueue;
import java.util.Queue;

public class PersistCommandQueue
{

	private final static PersistCommandQueue instance = new PersistCommandQueue();
	/**
	 * Order comes from how CommandQueueItemRest compares, and duplicate checks through contains
	 * rely on its equals.
	 */
	private final Queue<CommandQueueItemRest> queue = new PriorityQueue<>();
	private final ArrayList<CommandQueueItemRest> executedCommands = new ArrayList<>();
	private long sequence = 0;

	private PersistCommandQueue()
	{
	}

	public static PersistCommandQueue getInstance()
	{
		return instance;
	}

	/**
	 * Writes executed items first, then pending ones, as one serialized ArrayList to
	 * "persistQueue" in the files directory, replacing the previous file; a failed write is only
	 * logged and the in-memory state is kept.
	 */
	private void persistQueue(Context context)
	{
		synchronized (queue)
		{
			final ArrayList<CommandQueueItemRest> list = new ArrayList<>();
			list.addAll(executedCommands);
			list.addAll(queue);
			final File queuePath = context.getFilesDir();
			final File queueFile = new File(queuePath, "persistQueue");
			try (final FileOutputStream fos = new FileOutputStream(queueFile);
					final BufferedOutputStream bos = new BufferedOutputStream(fos);
					final ObjectOutputStream oos = new ObjectOutputStream(bos)
			)
			{
				oos.writeObject(list);
			}
			catch (Exception e)
			{
				TraceLog.logErrorWithTagAndThrowable("Persist", "could not persist command queue", e);
			}
		}
	}

	private void runQueue(Context context)
	{
		synchronized (queue)
		{
			// Each polled item is recorded as executed before its sender is looked up, so it stays
			// in executedCommands even when no sender is registered for its type or no service is
			// started.
			while (!queue.isEmpty())
			{
				CommandQueueItemRest queueItem = queue.poll();
				if (queueItem == null)
				{
					continue;
				}
				CommandRest command = queueItem.getCommand();
				executedCommands.add(queueItem);
				final CommandSender executor = CommandRegistry.getInstance().getCommand(command.getType());
				if (executor != null)
				{
					TraceLog.logInfoWithTag("Persist", "Executing command " + command.getType());
					final Intent intent = executor.createIntent(context, command);
					// The service is started only in the special device mode; in any other mode
					// the command is only logged.
					if (PowerRestrictionChecker.isSpecialDeviceMode())
						context.startService(intent);
					else
					{
						TraceLog.logWarnWithTag("Persist", "Not allowed to start services from background in cloudengine");
					}
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	void loadQueue(Context context)
	{
		final File queuePath = context.getFilesDir();
		final File queueFile = new File(queuePath, "persistQueue");
		synchronized (queue)
		{
			if (queueFile.exists())
			{
				try (final ObjectInputStream ois = new ObjectInputStream(new FileInputStream(queueFile)))
				{
					Object object = ois.readObject();
					Iterator<Object> it = null;
					// If the root object is not an ArrayList, the iterator stays null and nothing
					// is loaded; an element of another type stops loading but keeps the items read
					// before it.
					if (object instanceof ArrayList)
					{
						it = ((ArrayList) object).iterator();
					}
					while (it != null && it.hasNext())
					{
						object = it.next();
						if (object instanceof CommandQueueItemRest)
						{
							if (!queue.contains(object))
							{
								TraceLog.logInfoWithTag("Persist",
										"Load persisted command: " + ((CommandQueueItemRest) object).getCommand().getType());
								queue.add((CommandQueueItemRest) object);
							}
						}
						else
						{
							TraceLog.logInfoWithTag("Persist", "could not load command queue. No entry class found.");
							break;
						}
					}
				}
				catch (Exception e)
				{
					TraceLog.logErrorWithTagAndThrowable("Persist", "could not load command queue", e);
				}
			}
			else
			{
				TraceLog.logInfoWithTag("Persist", "command queue file does not exists");
			}
		}
		// Runs even when the file is missing or unreadable, so items already in memory are still
		// sent.
		runQueue(context);
	}

	void enqueue(Context context, CommandRest command)
	{
		synchronized (queue)
		{
			// Restart the sequence when the queue is empty
			if (queue.isEmpty())
			{
				sequence = 0;
			}
			else
			{
				sequence++;
			}
			CommandQueueItemRest commandQueueItemRest = new CommandQueueItemRest(command, sequence, 0);
			// If an equal item is already pending, the command is dropped, but the file is still
			// rewritten and the queue still drained.
			if (!queue.contains(commandQueueItemRest))
			{
				queue.add(commandQueueItemRest);
			}
			else
			{
				TraceLog.logInfoWithTag("Persist", "We have found a equal server command='" + command + "' Is is not added to the queue!");
			}
		}

		// Persisting before draining saves the new item as pending; the drain then moves it to
		// executedCommands without rewriting the file.
		persistQueue(context);
		TraceLog.logInfoWithTag("Persist", "inserted command='" + command + "' in queue.");

		runQueue(context);
	}

	public void onCommandExecuted(Context context, CommandRest command)
	{
		TraceLog.logInfoWithTag("Persist", "Command executed: " + command.getType() + " id: " + command.getCommandId());
		synchronized (queue)
		{
			// Only the first item whose command equals the given one is removed, and the file is
			// rewritten only on a match; an unknown command changes nothing.
			for (int i = 0; i < executedCommands.size(); i++)
			{
				if (executedCommands.get(i).getCommand().equals(command))
				{
					executedCommands.remove(i);
					persistQueue(context);
					break;
				}
			}
		}
	}
}
