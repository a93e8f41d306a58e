package com.dalvavio.smsec.threading;

import com.dalvavio.smsec.threading.TaskPriorityThreadPoolExecutor.TaskPriority;

import scan.QueuedTask;

import java.util.Collections;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Collects the finished sub tasks of one AbstractPriorityTask. Each such task creates its own
 * instance, so take() returns only that task's results.
 */
final class SubTaskCompletionService {

    private final BlockingQueue<Future<QueuedTask>> completedQueue;
    private final SubTaskThreadPoolExecutor executor;
    private final Set<PriorityFutureTask> queuedTasks =
            Collections.newSetFromMap(new ConcurrentHashMap<PriorityFutureTask, Boolean>());

    SubTaskCompletionService(SubTaskThreadPoolExecutor executor) {
        this.executor = executor;
        completedQueue = new LinkedBlockingQueue<>();
    }

    /**
     * Cancels this instance's waiting sub tasks of the given priority. Their futures never reach
     * completedQueue.
     */
    void cancelQueued(TaskPriority priority) {
        for (PriorityFutureTask task : queuedTasks) {
            if (Objects.equals(task.getPriority(), priority) && queuedTasks.remove(task)) {
                task.removedFromQueue = true;
                task.cancel(false);
            }
        }
    }

    /**
     * Retrieves and removes the Future representing the next completed
     * task, waiting if none are yet present.
     *
     * @return the Future representing the next completed task
     * @throws InterruptedException if interrupted while waiting
     */
    Future<QueuedTask> take() throws InterruptedException {
        return completedQueue.take();
    }

    Future<QueuedTask> submit(TaskPriority priority, QueuedTask task) {
        PriorityFutureTask ftask = new PriorityFutureTask(task, priority);
        queuedTasks.add(ftask);
        executor.execute(ftask);
        return ftask;
    }

    static BlockingQueue getCompletedQueue(SubTaskCompletionService instance) {
        return instance.completedQueue;
    }

    final class PriorityFutureTask extends FutureTask<QueuedTask> implements PrioritizedTask {

        private final TaskPriority priority;
        private volatile boolean removedFromQueue;

        PriorityFutureTask(QueuedTask queuedCallable, TaskPriority priority) {
            super(queuedCallable);

            this.priority = priority;
        }

        @Override
        public void run() {
            if (queuedTasks.remove(this)) {
                super.run();
            }
        }

        @Override
        protected void done() {
            if (!removedFromQueue) {
                SubTaskCompletionService.getCompletedQueue(SubTaskCompletionService.this).add(this);
            }
        }

        @Override
        public TaskPriority getPriority() {
            return priority;
        }
    }
}
