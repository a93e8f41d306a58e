/*
 * Runs a reload of the shared engine pool's virus data as a prioritized background task, using the
 * application context the task base class supplies; a failed reload is logged as an error and not
 * rethrown.
 */
package com.dalvavio.smsec.core.sav;

import logging.TraceLog;
import com.dalvavio.smsec.threading.AbstractPriorityTask;
import com.dalvavio.smsec.threading.TaskPriorityThreadPoolExecutor;

/**
 * Task that reloads the SAV engine data
 */
public class SavEngineReloadTask extends AbstractPriorityTask {

    public SavEngineReloadTask(TaskPriorityThreadPoolExecutor.TaskPriority pPriority) {
        super(pPriority);
    }

    @Override
    public void doWork() {
        try {
            SavEnginePool.getInstance().reloadSavEngineData(AbstractPriorityTask.getAppContext());
        } catch (SavException e) {
            TraceLog.logErrorWithTag("SavEnginePool", String.format("could not reload SAVEnginePool. %s", e.getMessage()
            ));
        }
    }
}
