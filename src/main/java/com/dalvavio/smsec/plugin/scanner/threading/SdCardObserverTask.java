/*
 * Serializes starting and stopping of storage observers through a static job queue, and keeps the
 * static map of registered observers keyed by directory path. scheduleObserverJob merges each
 * request with queued jobs and submits a background task only when the queue goes from empty to
 * one job. doWork then runs pending jobs one at a time until the queue is empty.
 * SdCardFileObserver registers and unregisters its per-directory observers here, and
 * startObserving and stopObserving toggle the mount receiver and all storage volumes together.
 */
package com.dalvavio.smsec.plugin.scanner.threading;

import android.content.Context;

import com.dalvavio.smsec.threading.AbstractPriorityTask;
import com.dalvavio.smsec.threading.TaskPriorityThreadPoolExecutor;
import com.dalvavio.smsec.threading.TaskPriorityThreadPoolExecutor.TaskPriority;

import file.utils.FileTools;
import logging.TraceLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class SdCardObserverTask extends AbstractPriorityTask {

	public enum ObserverTaskState {
		IDLE, PENDING, START, STOP, DONE
	}

	public enum ObserverTaskCategory {
		START, STOP
	}

	private static final String logTag = "SDCard ObserverTask";

	/**
	 * Guarded by locking the list; a job stays in it while pending or running and is removed once
	 * seen DONE.
	 */
	private static final List<SdCardObserverJob> jobs = new ArrayList<SdCardObserverJob>();

	/**
	 * One observer per directory path; every access locks the map.
	 */
	private static final Map<String, SdCardFileObserver> observers = new HashMap<String, SdCardFileObserver>(6);

	protected SdCardObserverTask(TaskPriority prio) {
		super(prio);
	}

	/**
	 * Returns false and keeps the existing entry when the path is already watched, so callers
	 * start only the observer that was stored.
	 */
	static boolean registerObserver(SdCardFileObserver observer) {
		synchronized (observers) {
			if (!observers.containsKey(observer.getPath())) {
				observers.put(observer.getPath(), observer);
				return true;
			}
		}
		return false;
	}

	/**
	 * A null path fans out to one call per storage directory, in canonical form or absolute form
	 * when canonicalization fails.
	 */
	public static void scheduleObserverJob(Context c, ObserverTaskCategory category, String path) {
		if (path == null) {
			for (File extStorageDir : FileTools.getStorageDirs(c)) {
				try {
					scheduleObserverJob(c, category, extStorageDir.getCanonicalPath());
				} catch (IOException e) {
					String extStorage = extStorageDir.getAbsolutePath();
					scheduleObserverJob(c, category, extStorage);

					TraceLog.logDebugWithTagAndThrowable(logTag, "getCanonicalPath() failed, fall back to getAbsolutePath() (" + extStorage + ").", e);
				}
			}
			return;
		}

		synchronized (jobs) {
			ArrayList<SdCardObserverJob> conflictJobs = new ArrayList<SdCardObserverJob>();
			for (SdCardObserverJob job : jobs) {
				// Paths overlap when either is a string prefix of the other, e.g. /storage/x and
				// /storage/x/DCIM. An opposite request cancels overlapping jobs: a pending one is
				// marked DONE and removed below, a running one is marked DONE and left for doWork
				// to remove.
				if (job.getCategory() != category && (job.getPath().startsWith(path) || path.startsWith(job.getPath()))) {
					if (job.getState() == ObserverTaskState.PENDING) {
						TraceLog.logDebugWithTag(logTag, "removed " + job.getCategory() + "-Task because a " + category + "-Task is added to queue (" + path + ").");
						job.setState(ObserverTaskState.DONE);
						conflictJobs.add(job);
					}
					if (job.getState() == ObserverTaskState.START || job.getState() == ObserverTaskState.STOP) {
						TraceLog.logDebugWithTag(logTag, "stopp " + job.getCategory() + "-Task because a " + category + "-Task is added to queue (" + path + ").");
						job.setState(ObserverTaskState.DONE);
					}
				} else if (job.getCategory() == category && (job.getPath().startsWith(path) || path.startsWith(job.getPath())) && job.getState() != ObserverTaskState.DONE) {
					TraceLog.logDebugWithTag(logTag, "ignoring " + category + "-Task because another is already queued or running (" + path + ").");
					return;
				}
			}
			// Removal waits until here because removing inside the for-each over jobs would throw
			// ConcurrentModificationException.
			for (SdCardObserverJob conflictJob : conflictJobs) {
				conflictJob.setState(ObserverTaskState.DONE);
				jobs.remove(conflictJob);
			}
			SdCardObserverJob job = new SdCardObserverJob(path, category, c);
			job.setState(ObserverTaskState.PENDING);
			jobs.add(job);
			TraceLog.logDebugWithTag(logTag, (category == ObserverTaskCategory.START ? "starting" : "stopping") + " observer for " + path);
			// Only the first job in an empty queue starts a task; later jobs are picked up by the
			// doWork loop already running.
			if (jobs.size() == 1) {
				TaskPriorityThreadPoolExecutor.getInstance().submit(create());
			}
		}
	}

	static int getObserverCount() {
		synchronized (observers) {
			return observers.size();
		}
	}

	/**
	 * Includes the base path's own entry and matches by string prefix.
	 */
	static List<SdCardFileObserver> findObserversUnder(SdCardFileObserver basePath) {
		synchronized (observers) {
			ArrayList<SdCardFileObserver> list = new ArrayList<SdCardFileObserver>();
			String path = basePath.getPath();
			for (Map.Entry<String, SdCardFileObserver> entry : observers.entrySet()) {
				if (entry.getKey().startsWith(path)) {
					list.add(entry.getValue());
				}
			}
			return list;
		}
	}

	public static SdCardObserverTask create() {
		return new SdCardObserverTask(TaskPriority.BACKGROUND_TASK);
	}

	/**
	 * Removes by path only and does not stop the observer; callers in this code stop it
	 * themselves.
	 */
	static boolean unregisterObserver(SdCardFileObserver observer) {
		synchronized (observers) {
			if (observer != null) {
				try {
					return observers.remove(observer.getPath()) != null;
				} catch (RuntimeException e) {
					TraceLog.logDebugWithTag(logTag, "removing observer failed with: " + e.getMessage());
				}
			}
			return false;
		}
	}

	/**
	 * Unlike unregisterObserver, also stops the removed observer and every one registered under
	 * its path; stopWatchingTree locks the map again, which the same thread may do because the
	 * lock is reentrant.
	 */
	static boolean unregisterObserverByPath(String path) {
		synchronized (observers) {
			if (path != null && !path.isEmpty()) {
				try {
					SdCardFileObserver observer = observers.remove(path);
					if (observer != null) {
						observer.stopWatchingTree();
					}
					return observer != null;
				} catch (RuntimeException e) {
					TraceLog.logDebugWithTag(logTag, "removing observer failed with: " + e.getMessage());
				}
			}
			return false;
		}
	}

	public static void startObserving() {
		SdCardMountObserver.setEnabled(TaskPriorityThreadPoolExecutor.appContext, true);
		scheduleObserverJob(TaskPriorityThreadPoolExecutor.appContext, ObserverTaskCategory.START, null);
	}

	public static void stopObserving() {
		SdCardMountObserver.setEnabled(TaskPriorityThreadPoolExecutor.appContext, false);
		scheduleObserverJob(TaskPriorityThreadPoolExecutor.appContext, ObserverTaskCategory.STOP, null);
	}

	@Override
	public void doWork() {
		try {
			boolean isQueueEmpty;
			synchronized (jobs) {
				isQueueEmpty = jobs.isEmpty();
			}
			// Each round submits the first pending job, waits for it, and removes it once DONE; a
			// job cancelled while running also comes back DONE.
			while (!isQueueEmpty) {
				synchronized (jobs) {
					for (SdCardObserverJob job : jobs) {
						if (job.getState() == ObserverTaskState.PENDING) {
							this.submitCallable(job);
							break;
						}
					}
				}

				SdCardObserverJob result;
				do {
					// Polls in 10-second steps until a job is returned; a null only means the wait
					// timed out.
					result = (SdCardObserverJob) this.awaitResult(10L, TimeUnit.SECONDS);
				} while (result == null);

				synchronized (jobs) {
					if (result.getState() == ObserverTaskState.DONE) {
						jobs.remove(result);
					}
					isQueueEmpty = jobs.isEmpty();
				}
			}
		} catch (Exception e) {
			TraceLog.logDebugWithTagAndThrowable(logTag, "error while observing SDCard.", e);
			// The failed job is dropped; jobs still queued get a new task, as none is submitted
			// while the list is not empty.
			synchronized (jobs) {
				// Iterates a copy so jobs can be removed; pending jobs stay for the new task.
				for (SdCardObserverJob job : new ArrayList<SdCardObserverJob>(jobs)) {
					if (job.getState() != ObserverTaskState.PENDING) {
						job.setState(ObserverTaskState.DONE);
						jobs.remove(job);
					}
				}
				if (!jobs.isEmpty()) {
					TaskPriorityThreadPoolExecutor.getInstance().submit(create());
				}
			}
		}
	}
}
