package com.dalvavio.smsec.threading;

import android.annotation.SuppressLint;
import android.content.Context;

import scan.ScanListener;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import logging.TraceLog;

/**
 * Thread pool executor that takes a {@link AbstractPriorityTask} and uses the attached priority for scheduling it's task to be executed.
 * This class implements the Singleton-Pattern{@link #getInstance()}
 */
public class TaskPriorityThreadPoolExecutor {

    //we need an application context for submitted runnables
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    private final static TimeUnit keepAliveUnit = TimeUnit.SECONDS;
    //singleton instance
    private static TaskPriorityThreadPoolExecutor instance = null;
    //this executor handles all PriorityTasks
    private final StatsThreadPoolExecutor executor;
    //queued scan tasks that have not finished yet
    private final List<AbstractPriorityTask> pendingTasks;
    //listeners are notified when a scan starts and when a pending task finishes
    private final Set<ScanListener> statusListeners;

    /**
     * Private Ctor needed for singleton
     */
    private TaskPriorityThreadPoolExecutor() {
        // Iteration and check-then-add sequences below also lock on this list explicitly.
        pendingTasks = Collections.synchronizedList(new ArrayList<>());
        statusListeners = new CopyOnWriteArraySet<>();

        // Core 2, max 6, and threads above core end after 10 idle seconds. Threads above core are
        // only created when the queue refuses a task. The PriorityBlockingQueue is unbounded and
        // never refuses, so at most 2 tasks run at once and the rest wait in priority order.
        executor = new StatsThreadPoolExecutor(this, 2, 6, 10L, TaskPriorityThreadPoolExecutor.keepAliveUnit);
    }

    /**
     * This is used in the executor to access TaskPriorityThreadPoolExecutor#notifyIfScan and TaskPriorityThreadPoolExecutor#finishPending from the outer class
     */
    static void beforeTask(TaskPriorityThreadPoolExecutor instance, TaskPriority priority) {
        instance.notifyIfScan(priority);
    }

    static void afterTask(TaskPriorityThreadPoolExecutor instance, TaskPriority priority) {
        instance.finishPending(priority);
    }

    /**
     * Returns a{@link TaskPriorityThreadPoolExecutor} object that can run all {@link com.dalvavio.smsec.threading.AbstractPriorityTask}s.
     *
     * @return a {@link TaskPriorityThreadPoolExecutor} object
     */
    public static synchronized TaskPriorityThreadPoolExecutor getInstance() {
        if (instance == null) {
            instance = new TaskPriorityThreadPoolExecutor();
        }
        return instance;
    }

    /**
     * Notifies all listeners about task changes.
     */
    private void notifyListeners() {
        for (ScanListener iListener : statusListeners) {
            if (iListener != null)
                iListener.onTasksChanged();
        }
    }

    /**
     * Notifies listeners that a new scan is about to start.
     *
     * @param newPriority of the submitted task
     */
    private void notifyIfScan(TaskPriority newPriority) {
        // Only the three scan priorities notify listeners. This is reached only for tasks whose
        // isQueued returns true.
        if (newPriority.equals(TaskPriority.MANUAL_SCAN) || newPriority.equals(TaskPriority.SCHEDULED_SCAN) || newPriority.equals(TaskPriority.TRIGGERED_SCAN)) {
            notifyListeners();
        }
    }

    /**
     * Removes the finished task from the pending tasks and notifies listeners.
     *
     * @param finishedPriority of the completed task
     */
    private void finishPending(TaskPriority finishedPriority) {
        // Removes at most one entry. Submit keeps at most one pending task per priority, so the
        // entry removed is the task that finished.
        synchronized (pendingTasks) {
            for (AbstractPriorityTask pending : pendingTasks) {
                if (finishedPriority.equals(pending.getPriority())) {
                    pendingTasks.remove(pending);
                    break;
                }
            }
        }
        // Listeners are notified after every queued task finishes, even when nothing was removed.
        notifyListeners();
    }

    /**
     * Returns the Priority of the currently first element in the pending tasks if present, else null.
     *
     * @return TaskPriority or null.
     */
    public TaskPriority getHeadPriority() {
        // The head is the oldest pending task in submit order, not the one with the highest
        // priority.
        synchronized (pendingTasks) {
            if (pendingTasks.isEmpty()) {
                return null;
            } else {
                return pendingTasks.get(0).getPriority();
            }
        }
    }

    /**
     * Checks if a scan is currently running.
     *
     * @return true if a scan is currently running, else false
     */
    public boolean isScanRunning() {
        // Only scan priorities are ever added to pendingTasks. So this is true whenever a scan
        // task is pending, including one still waiting in the queue.
        TaskPriority priority = getHeadPriority();
        if (priority == null)
            return false;
        switch (priority) {
            case MANUAL_SCAN:
            case SCHEDULED_SCAN:
            case TRIGGERED_SCAN:
                return true;

            default:
                return false;
        }
    }

    /**
     * Logs statistics of this executor and of the sub task executor.
     */
    public void logStats() {

        StringJoiner joiner = new StringJoiner("; ");

        joiner.add("Pool size: " + executor.getPoolSize() + "/" + executor.getMaximumPoolSize());

        joiner.add("Task completed/successful/failed: " + executor.getCompletedTaskCount() + "/" + executor.getSuccessCount().get() + "/" + executor.getFailedCount().get());

        // Start times exist only between beforeExecute and afterExecute, so these counts cover
        // running tasks only.
        synchronized (executor.getStartTimes()) {
            Map<String, Long> activeByPriority = executor.getStartTimes().keySet().stream().collect(Collectors.groupingBy(t -> t.getPriority().toString(), Collectors.counting()));
            joiner.add("Active tasks: " + executor.getActiveCount() + ' ' + activeByPriority);

            // Oldest and newest are taken by start time; both lines are left out when nothing is
            // running.
            executor.getStartTimes().entrySet().stream().min(Comparator.comparingLong(Map.Entry::getValue)).ifPresent(e -> joiner.add("Oldest active task: " + e.getKey().getPriority() + " : " + Instant.ofEpochMilli(e.getValue())));
            executor.getStartTimes().entrySet().stream().max(Comparator.comparingLong(Map.Entry::getValue)).ifPresent(e -> joiner.add("Newest active task: " + e.getKey().getPriority() + " : " + Instant.ofEpochMilli(e.getValue())));
        }

        // Queued entries that are not PrioritizedTask count toward the total size but not toward
        // the per-priority map.
        Map<String, Long> queuedByPriority = executor.getQueue().stream().filter(PrioritizedTask.class::isInstance).collect(Collectors.groupingBy(t -> ((PrioritizedTask) t).getPriority().toString(), Collectors.counting()));
        joiner.add("Queue: " + executor.getQueue().size() + ' ' + queuedByPriority);

        TraceLog.logInfoWithTag("TPTPE", joiner.toString());
        SubTaskThreadPoolExecutor.getInstance().logStats();
    }

    /**
     * This method can be used to add a ScanListener object to get notified whenever a scan starts or a pending task finishes.
     *
     * @param listener the listener to be attached.
     */
    public void addListener(ScanListener listener) {
        statusListeners.add(listener);
    }

    /**
     * Submits a new PriorityTask to the thread pool executor.
     *
     * @param newPriorityTask the {@link AbstractPriorityTask}
     */
    public void submit(AbstractPriorityTask newPriorityTask) {

        //don't submit null samples
        if (newPriorityTask == null) {
            return;
        }
        TaskPriority priority = newPriorityTask.getPriority();
        //add to list of scheduled tasks if its queued and a (quick/manual) scan
        if (newPriorityTask.isQueued() && (priority.equals(TaskPriority.MANUAL_SCAN)
                || priority.equals(TaskPriority.SCHEDULED_SCAN) || priority.equals(TaskPriority.TRIGGERED_SCAN))) {
            synchronized (pendingTasks) {
                for (AbstractPriorityTask pending : pendingTasks) {
                    //if a task with same priority is already queued, just return early so we're not queuing it again
                    if (priority.equals(pending.getPriority())) {
                        // The duplicate is dropped entirely: it is not scheduled, onScheduled is
                        // not called, and it never runs.
                        return;
                    }
                }
                pendingTasks.add(newPriorityTask);
            }
        }

        // onScheduled runs on the submitting thread before the task is handed to the pool.
        newPriorityTask.onScheduled();
        if (executor != null) {
            executor.execute(newPriorityTask);
        }
    }

    /**
     * cancels the head task of pendingTasks
     */
    public void cancelHeadTask() {
        synchronized (pendingTasks) {
            if (!pendingTasks.isEmpty()) {
                // The head may still be waiting in the queue rather than running. What cancelling
                // does depends on the task's cancelTask.
                pendingTasks.get(0).cancelTask(true);
            }
        }
    }

    /**
     * @param listener The {@link ScanListener} that should be removed
     */
    public void removeListener(ScanListener listener) {
        statusListeners.remove(listener);
    }

    /**
     * Enum class to hold priorities
     */
    public enum TaskPriority {

        /**
         * A lower value runs earlier. The comparator uses these values, not declaration order, so
         * MANUAL_SCAN (10) runs after ON_VIEW_SCAN (8).
         */
        INIT_DATABASE(1), CHECK_DATABASE(3), ON_INSTALL_SCAN(5),
        SHORT_RUNNING(7), MANUAL_SCAN(10), ON_VIEW_SCAN(8), ON_FILE_WRITE_SCAN(15), TRIGGERED_SCAN(20),
        BACKGROUND_TASK(25), SCHEDULED_SCAN(30),
        LOW_PRIORITY_TASK(100);

        private final Integer mPriority;

        TaskPriority(Integer prio) {
            this.mPriority = prio;
        }

        public Integer getValue() {
            return this.mPriority;
        }
    }

    private static class TaskPriorityComparator implements Comparator<AbstractPriorityTask> {
        /**
         * Used by Executor to decide which task to run next
         *
         * @param o1 first  {@link AbstractPriorityTask}
         * @param o2 second {@link AbstractPriorityTask}
         * @return integer conforming the compare logic
         */
        @Override
        public int compare(AbstractPriorityTask o1, AbstractPriorityTask o2) {
            // Sorted ascending by value; tasks with equal values have no defined order in a
            // PriorityBlockingQueue.
            return o1.getPriority().getValue().compareTo(o2.getPriority().getValue());
        }
    }

    /**
     * Keeps track of task submission to allow better understanding of the task queue status.
     * Also allows the parent to keep track of tasks after completion
     */
    private static class StatsThreadPoolExecutor extends ThreadPoolExecutor {

        private final Set<Runnable> trackedTasks;

        private final TaskPriorityThreadPoolExecutor owner;

        private AtomicLong failedCount;
        private AtomicLong successCount;
        private Map<PrioritizedTask, Long> startTimes;

        public StatsThreadPoolExecutor(TaskPriorityThreadPoolExecutor instance, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit) {
            // The 12 is only the initial capacity; the queue grows as needed.
            super(corePoolSize, maximumPoolSize, keepAliveTime, unit, new PriorityBlockingQueue(12, new TaskPriorityComparator()));
            owner = instance;
            this.trackedTasks = new HashSet<>();

            failedCount = new AtomicLong();
            successCount = new AtomicLong();
            startTimes = Collections.synchronizedMap(new HashMap<>());
        }

        public Map<PrioritizedTask, Long> getStartTimes() {
            return startTimes;
        }

        @Override
        protected void afterExecute(Runnable r, Throwable t) {
            super.afterExecute(r, t);

            // The start time is removed whether the task completed normally or threw.
            if (r instanceof PrioritizedTask) {
                startTimes.remove((PrioritizedTask) r);
            }

            // t is the exception thrown by run, or null on normal completion.
            if (t != null) {
                failedCount.incrementAndGet();
            } else {
                successCount.incrementAndGet();
            }

            // Only AbstractPriorityTask instances may run in this pool; any other Runnable fails
            // this cast.
            AbstractPriorityTask task = (AbstractPriorityTask) r;
            // Pending removal and listener notification happen before onFinish.
            if (task.isQueued()) {
                TaskPriorityThreadPoolExecutor.afterTask(owner, task.getPriority());
            }
            ((TaskLifecycle) r).onFinish();
        }

        public AtomicLong getFailedCount() {
            return failedCount;
        }

        @Override
        protected void beforeExecute(Thread t, Runnable r) {
            // The start time is recorded before onStart, so it includes the time onStart takes.
            if (r instanceof PrioritizedTask) {
                startTimes.put((PrioritizedTask) r, System.currentTimeMillis());
            }
            ((TaskLifecycle) r).onStart();

            AbstractPriorityTask task = (AbstractPriorityTask) r;
            if (task.isQueued()) {
                TaskPriorityThreadPoolExecutor.beforeTask(owner, task.getPriority());
            }
            super.beforeExecute(t, r);
        }

        public AtomicLong getSuccessCount() {
            return successCount;
        }
    }
}
