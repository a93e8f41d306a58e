/*
 * Runs the sub tasks of priority tasks on one lazily created, shared pool of fixed size, and takes
 * them from its queue in ascending priority value. Every completion service wraps this same
 * instance. Its hooks record when each running task started and count finished runs, and logStats
 * summarises these figures. removeQueued lets one completion service take back only its own
 * waiting sub tasks of a given priority.
 */
package com.dalvavio.smsec.threading;

import android.util.Log;

import com.dalvavio.smsec.threading.SubTaskCompletionService.PriorityFutureTask;
import com.dalvavio.smsec.threading.TaskPriorityThreadPoolExecutor.TaskPriority;

import logging.TraceLog;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

class SubTaskThreadPoolExecutor extends ThreadPoolExecutor {

    private final static TimeUnit keepAliveUnit = TimeUnit.SECONDS;
    private static SubTaskThreadPoolExecutor instance = null;
    private AtomicLong failedCount;
    private AtomicLong successCount;
    private Map<PrioritizedTask, Long> startTimes;

    /**
     * Private Ctor needed for singleton
     */
    private SubTaskThreadPoolExecutor(int poolSize) {
        // Core and maximum sizes are both poolSize, so the pool does not grow past it. The
        // priority queue is unbounded, and 12 is only its starting capacity. The comparator casts
        // to PriorityFutureTask, so each queued runnable must be one.
        super(poolSize, poolSize, 1L, keepAliveUnit, new PriorityBlockingQueue(12, new SubTaskComparator()));
        setThreadFactory(new BackgroundThreadFactory());

        failedCount = new AtomicLong();
        successCount = new AtomicLong();
        // Worker threads write this map from beforeExecute and afterExecute while logStats reads
        // it, so it is wrapped as a synchronized map.
        startTimes = Collections.synchronizedMap(new HashMap<>());

        Log.d("Threading", "SubTaskPriorityThreadPoolExecutor inizialized");
    }

    /**
     * Returns the singleton {@link SubTaskThreadPoolExecutor} object.
     *
     * @return a {@link SubTaskThreadPoolExecutor} object
     */
    static synchronized SubTaskThreadPoolExecutor getInstance() {
        // The method is synchronized, so concurrent first calls still create only one pool.
        if (instance == null) {
            instance = new SubTaskThreadPoolExecutor(defaultPoolSize());
        }
        return instance;
    }

    /**
     * Creates a SubTaskCompletionService using this executor.
     */
    static synchronized SubTaskCompletionService createCompletionService() {
        Log.d("Threading", "SubTaskCompletionService created");
        return new SubTaskCompletionService(SubTaskThreadPoolExecutor.getInstance());
    }

    private static int defaultPoolSize() {
        // 2 threads minimum
        int cores = Runtime.getRuntime().availableProcessors();
        // With 8 cores the pool gets 4 threads; with 2 or 3 cores, cores / 2 gives 1, which is
        // raised to 2.
        return Math.max(2, (cores / 2));
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);

        // The start-time entry is dropped once the run ends, whether or not it threw.
        if (r instanceof PrioritizedTask) {
            startTimes.remove((PrioritizedTask) r);
        }

        if (t != null) {
            failedCount.incrementAndGet();
        } else {
            successCount.incrementAndGet();
        }
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        if (r instanceof PrioritizedTask) {
            // The task object is the key, so its entry exists only while it runs.
            startTimes.put((PrioritizedTask) r, System.currentTimeMillis());
        }

        super.beforeExecute(t, r);
    }

    void removeQueued(TaskPriority priority, SubTaskCompletionService owner) {

        // Taking a snapshot first means the live queue is not changed while it is being scanned.
        Runnable[] queued = getQueue().toArray(new Runnable[0]);
        List<Runnable> pendingDelete = new ArrayList<>();

        for (Runnable queuedTask : queued) {
            // Only the owner's own sub tasks of this priority are removed, not those of other tasks.
            if (queuedTask instanceof PriorityFutureTask && ((PriorityFutureTask) queuedTask).belongsTo(owner)) {
                if (priority == ((PriorityFutureTask) queuedTask).getPriority()) {
                    pendingDelete.add(queuedTask);
                }
            }
        }

        for (Runnable r : pendingDelete) {
            // A task that a worker took after the snapshot is no longer queued, so remove finds
            // nothing and that task runs normally.
            getQueue().remove(r);
        }
    }

    /**
     * Logs statistics of this executor.
     */
    public void logStats() {

        StringJoiner joiner = new StringJoiner("; ");

        joiner.add("Pool size: " + getPoolSize() + "/" + getMaximumPoolSize());

        joiner.add("Task completed/successful/failed: " + getCompletedTaskCount() + "/" + successCount.get() + "/" + failedCount.get());

        // Streaming over a synchronized map's views needs its lock, or concurrent puts and removes
        // could break the iteration.
        synchronized (startTimes) {
            // For example, two running background tasks and one running manual scan give
            // {BACKGROUND_TASK=2, MANUAL_SCAN=1}.
            Map<String, Long> activeByPriority = startTimes.keySet().stream().collect(Collectors.groupingBy(t -> t.getPriority().toString(), Collectors.counting()));
            joiner.add("Active tasks: " + getActiveCount() + ' ' + activeByPriority);

            // When nothing is running, min and max are empty, so the oldest and newest entries are
            // left out.
            startTimes.entrySet().stream().min(Comparator.comparingLong(Map.Entry::getValue)).ifPresent(e -> joiner.add("Oldest active task: " + e.getKey().getPriority() + " : " + Instant.ofEpochMilli(e.getValue())));
            startTimes.entrySet().stream().max(Comparator.comparingLong(Map.Entry::getValue)).ifPresent(e -> joiner.add("Newest active task: " + e.getKey().getPriority() + " : " + Instant.ofEpochMilli(e.getValue())));
        }

        // Queued items that are not PrioritizedTask count in the size but not in the per-priority
        // map.
        Map<String, Long> queuedByPriority = getQueue().stream().filter(PrioritizedTask.class::isInstance).collect(Collectors.groupingBy(t -> ((PrioritizedTask) t).getPriority().toString(), Collectors.counting()));
        joiner.add("Queue: " + getQueue().size() + ' ' + queuedByPriority);

        TraceLog.logInfoWithTag("STPTPE", joiner.toString());
    }

    private static final class SubTaskComparator implements Comparator<PriorityFutureTask> {
        /**
         * Compares two PriorityFutureTasks by their priority value
         *
         * @return a negative integer, zero, or a positive
         * integer as this priority is less than, equal
         * to, or greater than the specified object.
         */
        @Override
        public int compare(PriorityFutureTask o1, PriorityFutureTask o2) {
            // The lower value runs first: CHECK_DATABASE (3) comes before SCHEDULED_SCAN (30).
            // Equal values have no fixed order between them.
            return o1.getPriority().getValue().compareTo(o2.getPriority().getValue());
        }
    }

    private final class BackgroundThreadFactory implements ThreadFactory {

        public BackgroundThreadFactory() {
        }

        /**
         * Creates a named background thread with minimum priority.
         *
         * @param r a runnable to be executed by new thread instance
         * @return constructed thread
         */
        @Override
        public Thread newThread(Runnable r) {
            Thread rv = new Thread(r, "DalvavioBGThread");
            // Every pool thread gets the same name and the lowest thread priority.
            rv.setPriority(Thread.MIN_PRIORITY);
            return rv;
        }
    }
}
