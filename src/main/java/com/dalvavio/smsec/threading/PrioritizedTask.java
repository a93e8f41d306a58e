/*
 * Exposes a task's scheduling priority to executors, comparators and statistics.
 */
package com.dalvavio.smsec.threading;

public interface PrioritizedTask {
    TaskPriorityThreadPoolExecutor.TaskPriority getPriority();
}
