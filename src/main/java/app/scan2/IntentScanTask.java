/*
 * Scans a single file named by a path or by an intent's data, at a caller-chosen priority and with
 * both ScanSettings flags false. queueInitialItems only marks system apps as queued, and
 * queueSdCardScan submits one FileScanTask for the path. As a result, the inherited scan flow
 * handles just that file.
 */
package app.scan2;

import android.content.Intent;
import android.net.Uri;

import com.dalvavio.smsec.plugin.scanner.scan.ScanSettings;
import com.dalvavio.smsec.plugin.scanner.service.ScanHandler;
import com.dalvavio.smsec.threading.TaskPriorityThreadPoolExecutor;

import java.io.File;

import logging.TraceLog;

public class IntentScanTask extends ScanThreadTask {

    private final boolean skipPathCheck;

    private String filePath;

    private Intent intent;


    public IntentScanTask(TaskPriorityThreadPoolExecutor.TaskPriority priority, String filePath, Intent intent, boolean skipPathCheck, ScanHandler scanHandler) {
        super(priority, new ScanSettings(TaskPriorityThreadPoolExecutor.appContext, false, false), scanHandler);
        this.filePath = filePath;
        this.intent = intent;
        this.skipPathCheck = skipPathCheck;
    }

    @Override
    protected void queueInitialItems(){
        setSystemAppsQueued(true);
    }

    @Override
    public boolean isQueued() {
        return false;
    }

    @Override
    public void doWork() {
        if (!skipPathCheck) {
            // Tries three candidates in order: the given path, the URI-decoded intent data string,
            // then the raw data string. Decoding turns an encoded "%20" into a space, for example.
            // The raw string is used when neither file exists, whether or not it names a file.
            try {
                File f = new File(filePath);
                if (!f.exists()) {
                    // if the path does not exist, try the decoded intent data
                    filePath = Uri.decode(intent.getDataString());
                    f = new File(filePath);
                    if (!f.exists()) {
                        // otherwise use the raw intent data
                        filePath = intent.getDataString();
                    }
                }
            } catch (Exception e) {
                // Failures such as a null path or a null intent are logged, and the scan proceeds
                // with the path as last assigned.
                TraceLog.logErrorWithTagAndThrowable("ScanThreadTask", "Parsing filepath failed", e);
            }
        }
        super.doWork();
    }

    @Override
    protected void queueSdCardScan() {
        submitCallable(new FileScanTask(filePath));
    }
}
