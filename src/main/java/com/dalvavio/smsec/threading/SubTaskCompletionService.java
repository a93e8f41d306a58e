package com.dalvavio.smsec.threading;

import com.dalvavio.smsec.threading.TaskPriorityThreadPoolExecutor.TaskPriority;

import scan.QueuedTask;

import java.util.concurrent.BlockingQueue;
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

    SubTaskCompletionService(SubTaskThreadPoolExecutor executor) {
        this.executor = executor;
        completedQueue = new LinkedBlockingQueue<>();
    }

    /**
     * Removes this instance's waiting sub tasks from the shared pool queue. Their futures never
     * complete and never reach completedQueue.
     */
    void cancelQueued(TaskPriority priority) {
        executor.removeQueued(priority, this);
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
        executor.execute(ftask);
        return ftask;
    }

    static BlockingQueue getCompletedQueue(SubTaskCompletionService instance) {
        return instance.completedQueue;
    }

    final class PriorityFutureTask extends FutureTask<QueuedTask> implements PrioritizedTask {

        private final TaskPriority priority;

        PriorityFutureTask(QueuedTask queuedCallable, TaskPriority priority) {
            super(queuedCallable);

            this.priority = priority;
        }

        @Override
        protected void done() {
            SubTaskCompletionService.getCompletedQueue(SubTaskCompletionService.this).add(this);
        }

        @Override
        public TaskPriority getPriority() {
            return priority;
        }

        boolean belongsTo(SubTaskCompletionService service) {
            return service == SubTaskCompletionService.this;
        }
    }
}
