package app.startup;

import com.dalvavio.smsec.threading.AbstractPriorityTask;
import com.dalvavio.smsec.threading.TaskPriorityThreadPoolExecutor;

import scan.QueuedTask;

/**
 * Task to run root detection.
 */
public final class RootCheckTask extends AbstractPriorityTask {

    public RootCheckTask() {
        super(TaskPriorityThreadPoolExecutor.TaskPriority.ON_INSTALL_SCAN);
    }

    @Override
    public void doWork() {
        submitCallable(new RootCheckJob());
    }


    /**
     * Job for the TaskPriorityThreadPoolExecutor to run the root check.
     */
    private final class RootCheckJob extends QueuedTask {

        @Override
        public void execute() {
            RootCheckStarter.startCloudIfUnrooted(getContext());
        }
    }
}
