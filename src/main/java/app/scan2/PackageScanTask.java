package app.scan2;

import com.dalvavio.smsec.plugin.scanner.scan.ScanSettings;
import com.dalvavio.smsec.plugin.scanner.service.ScanHandler;
import com.dalvavio.smsec.threading.TaskPriorityThreadPoolExecutor;

/**
 * Task for scanning a given package id.
 */
public class PackageScanTask extends ScanThreadTask
{
    private final String packageName;

    /**
     * Default constructor.
     *
     * @param aPackageName the package id to scan
     * @param aHandler     the handler to communicate states and results
     * @param aPriority    the priority to use for queuing this task.
     */
    public PackageScanTask(final TaskPriorityThreadPoolExecutor.TaskPriority aPriority, final String aPackageName, final ScanHandler aHandler)
    {
        // Both settings flags are false. queueSdCardScan uses the same getters to decide whether
        // to collect files.
        super(aPriority, new ScanSettings(TaskPriorityThreadPoolExecutor.appContext, false, false), aHandler);
        packageName = aPackageName;
    }

    @Override
    protected void queueInitialItems()
    {
        // Replaces the full apk collection with this single package. The rest of runScan is
        // unchanged.
        submitCallable(new InstallScanTask(packageName));
    }

    @Override
    public boolean isQueued()
    {
        return false;
    }
}
