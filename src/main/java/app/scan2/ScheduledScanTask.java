package app.scan2;

import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.plugin.scanner.scan.ScanSettings;
import com.dalvavio.smsec.plugin.scanner.scanitem.ApkScanItem;
import com.dalvavio.smsec.plugin.scanner.scanitem.FileScanItem;
import com.dalvavio.smsec.plugin.scanner.service.ScanHandler;
import com.dalvavio.smsec.threading.TaskPriorityThreadPoolExecutor;

import app.packages.PackageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Scheduled scan of the apps and files stored in the data-base.
 */
public final class ScheduledScanTask extends ScanThreadTask {

    public ScheduledScanTask(ScanHandler scanHandler) {
        super(TaskPriorityThreadPoolExecutor.TaskPriority.SCHEDULED_SCAN,
                new ScanSettings(TaskPriorityThreadPoolExecutor.appContext, false, false), scanHandler);
    }

    @Override
    protected void queueInitialItems() {
        // App entries are queued at the start of the scan. File entries are queued separately in
        // queueSdCardScan().
        submitCallable(new ScanApkEntriesTask());
    }

    @Override
    public boolean isQueued() {
        return false;
    }

    @Override
    protected void queueSdCardScan() {
        // queue file scans
        submitCallable(new ScanFileEntriesTask());
    }

    /**
     * Task which collects the stored packages that are still installed.
     */
    static class ScanApkEntriesTask extends ApkCollectTask {


        public ScanApkEntriesTask() {
            super(false);
        }

        @Override
        public void process() {
            // Stored identifiers mix package names and file paths. This task keeps only non-paths,
            // and ScanFileEntriesTask keeps only paths.
            List<String> packageNames = DataStore.getInstance(getContext()).getRescanList();
            List<ApkScanItem> apkScanItems = new ArrayList<>();

            List<String> filesToRemoveFromDb = new ArrayList<>();
            for (String packageName : packageNames) {
                // skip file paths
                if (!PackageUtils.isFilePath(packageName)) {
                    // Packages no longer installed are dropped from the data store instead of
                    // being scanned.
                    if (PackageUtils.isInstalled(getContext(), packageName)) {
                        // compile list of valid packages
                        apkScanItems.add(new ApkScanItem(packageName));
                    } else {
                        // compile list of packages to be removed from the DB
                        filesToRemoveFromDb.add(packageName);
                    }
                }
            }

            // remove uninstalled packages from the DB
            DataStore.getInstance(getContext()).removeRescanEntries(filesToRemoveFromDb);
            // The items are handed over only after the data store has been cleaned up.
            super.setApkItems(apkScanItems);
        }
    }

    /**
     * Task which collects the stored files that still exist.
     */
    static class ScanFileEntriesTask extends FileCollectTask {

        public ScanFileEntriesTask() {
            // There are no root paths to collect from. Items are added directly from the data
            // store in process().
            super(null);
        }

        @Override
        public void process() {
            // Reads the same stored list independently of ScanApkEntriesTask and keeps only file
            // paths.
            List<String> filenames = DataStore.getInstance(getContext()).getRescanList();

            List<String> filesToRemoveFromDb = new ArrayList<>();
            for (String filename : filenames) {
                if (!PackageUtils.isFilePath(filename)) {
                    continue;
                }

                // Files that no longer exist are removed from the data store rather than scanned.
                if (new File(filename).exists()) {
                    // scan if exists
                    super.addRegularFile(new FileScanItem(filename));
                } else {
                    // compile list of files to be removed from the DB
                    filesToRemoveFromDb.add(filename);
                }
            }

            // remove missing files from the DB
            DataStore.getInstance(getContext()).removeRescanEntries(filesToRemoveFromDb);
        }
    }
}
