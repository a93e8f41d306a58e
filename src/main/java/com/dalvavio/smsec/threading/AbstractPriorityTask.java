package com.dalvavio.smsec.threading;

import android.content.Context;
import android.util.Log;

import com.dalvavio.smsec.threading.TaskPriorityThreadPoolExecutor.TaskPriority;

import scan.QueuedTask;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Runs on TaskPriorityThreadPoolExecutor. Its sub tasks go through a completion service created
 * for each instance.
 */
public abstract class AbstractPriorityTask implements Runnable, TaskLifecycle, PrioritizedTask {

    private final TaskPriority priority;
    private SubTaskCompletionService completionService;

    /**
     * Creates and populates {@link AbstractPriorityTask} for execution by {@link TaskPriorityThreadPoolExecutor}.
     *
     * @param priority the priority of the new task
     */
    protected AbstractPriorityTask(TaskPriority priority) {
        this.priority = priority;
        // Created at construction, so sub tasks can be submitted at any point before run()
        // returns.
        this.completionService = SubTaskThreadPoolExecutor.createCompletionService();
    }

    protected static Context getAppContext() {
        // Null until other code assigns it.
        return TaskPriorityThreadPoolExecutor.appContext;
    }

    /**
     * Called right before the task is executed.
     */
    @Override
    public void onStart() {
        //override to do something before the task runs
    }

    @Override
    public void onFinish() {
        //override to do something after the task has run
    }

    /**
     * Called to cancel the task; subclasses may override it to stop early.
     *
     * @param interrupt if task should be interrupted
     */
    public void cancelTask(boolean interrupt) {
    }

    /**
     * Removes the queued sub tasks with this task's priority.
     */
    protected final void cancelQueuedTasks() {
        // Null once run() has returned; in that case nothing is removed.
        if (completionService != null) {
            completionService.cancelQueued(getPriority());
        }
    }

    /**
     * Waits for the next sub task to complete, in completion order. An exception from the sub task
     * surfaces as ExecutionException.
     */
    protected final QueuedTask awaitResult(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException {
        try {
            return completionService.take().get(timeout, unit);
        } catch (TimeoutException e) {
            Log.e("Task", "timeout getting finished task", e);
            return null;
        }
    }

    /**
     * Whether the task is tracked as pending by the executor; false by default.
     *
     * @return boolean
     */
    public boolean isQueued() {
        // Only tasks that return true are tracked as pending and reported to listeners.
        return false;
    }

    /**
     * Signals that this particular task has been scheduled, but has not started yet.
     */
    public void onScheduled() {
    }

    /**
     * @return the priority of this task
     * @see TaskPriority
     */
    @Override
    public final TaskPriority getPriority() {
        return this.priority;
    }

    /**
     * Where the execution will take place.
     */
    public abstract void doWork();

    protected final void submitCallable(QueuedTask queuedCallable) {
        completionService.submit(getPriority(), queuedCallable);
    }

    /**
     * Runs {@link AbstractPriorityTask#doWork()} and releases the completion service afterwards.
     */
    @Override
    public final void run() {
        doWork();

        // Released after doWork returns, so submitCallable and awaitResult must not be called
        // afterwards. If doWork throws, this line is skipped.
        completionService = null;
    }
}
