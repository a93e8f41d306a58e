package scan;

/**
 * Told by TaskPriorityThreadPoolExecutor when its queued scan tasks change (one is scheduled,
 * starts or finishes), so that a screen can show whether a scan runs.
 */
public interface ScanListener {

    void onTasksChanged();
}
