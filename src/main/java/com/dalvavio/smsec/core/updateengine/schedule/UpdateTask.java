package com.dalvavio.smsec.core.updateengine.schedule;

import com.dalvavio.smsec.threading.AbstractPriorityTask;
import com.dalvavio.smsec.threading.TaskPriorityThreadPoolExecutor;

import engine.EngineUpdater;
import periodicwork.PeriodicWorkStore;

/**
 * Updates the virus data when an update is due, or always when forced.
 */
public class UpdateTask extends AbstractPriorityTask {

    private final boolean force;

    public UpdateTask(boolean force) {
        super(TaskPriorityThreadPoolExecutor.TaskPriority.BACKGROUND_TASK);
        this.force = force;
    }

    @Override
    public void doWork() {
        if (force || PeriodicWorkStore.isUpdateDue(getAppContext())) {
            EngineUpdater.update(getAppContext());
        }
    }
}
