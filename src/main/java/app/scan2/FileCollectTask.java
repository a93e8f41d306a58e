/*
 * Gathers the files under a set of root paths and splits them into APK items and regular items for
 * scanning. The roots are either given directly, or taken from every storage directory when
 * SD-card scanning is enabled or settings is null. runTask announces the COLLECT_FILES progress
 * stage and walks each root recursively. It wraps each file path in a FileScanItem and adds it to
 * the APK list or the regular list. Callers read the two lists through getApks and getRegularFiles
 * once the task has run.
 */
package app.scan2;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.content.Context;
import android.content.Intent;

import com.dalvavio.smsec.plugin.scanner.progress.ProgressType;
import com.dalvavio.smsec.plugin.scanner.scan.ScanSettings;
import com.dalvavio.smsec.plugin.scanner.scanitem.FileScanItem;
import com.dalvavio.smsec.plugin.scanner.scanitem.ScanItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import file.utils.FileTools;
import logging.TraceLog;
import scan.QueuedTask;

public class FileCollectTask extends QueuedTask {

    /**
     * Roots to walk; an empty array means runTask collects nothing.
     */
    private final String[] paths;

    private final List<ScanItem> regularFiles;

    private final List<ScanItem> apkFiles;

    /**
     * Total items added to both lists, used for the closing log line.
     */
    private int fileCount;

    public FileCollectTask(String[] paths){
        this.paths = paths;
        regularFiles = new ArrayList<>();
        apkFiles = new ArrayList<>();
    }

    /**
     * When settings is present and SD-card scanning is off, paths stays empty and no files are
     * collected.
     */
    public FileCollectTask(Context c, ScanSettings settings){
        ArrayList<String> pathList = new ArrayList<>();

        if (settings == null || settings.doScanSdCard()) {
            for (File f : FileTools.getStorageDirs(c)) {
                pathList.add(f.getAbsolutePath());
            }
        }
        paths = pathList.toArray(new String[pathList.size()]);
        regularFiles = new ArrayList<>();
        apkFiles = new ArrayList<>();
    }

    /**
     * Depth-first walk that returns the absolute paths of non-directory entries only; for example,
     * root/a.txt and root/sub/b.apk both come back from root. A null input, or a directory whose
     * listing returns null, contributes nothing.
     */
    private ArrayList<String> collectFiles(File input) {
        ArrayList<String> fileList = new ArrayList<>();

        if (input != null) {
            File[] files = input.listFiles();

            if (files != null) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        fileList.addAll(collectFiles(file));
                    } else {
                        String path = file.getAbsolutePath();
                        fileList.add(path);
                    }
                }
            }
        }
        return fileList;
    }


    @Override
    public void runTask(){
        // ***** collect files to scan *****
        TraceLog.logDebugWithTag("FL", "Start collecting files");

        // send Progress Broadcast
        Intent i = new Intent(
                "com.dalvavio.smsec.scann.progress");
        i.putExtra(
                "progressType",
                ProgressType.EProgress.COLLECT_FILES);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(i);

        // An exception partway through leaves the items added so far in both lists. Neither the
        // lists nor fileCount are cleared, so a second run appends to the first run's results.
        try {
            // Stays null when paths is empty, a case the check below handles; otherwise the first
            // root's list becomes the accumulator for the later roots.
            ArrayList<String> scanList = null;
            for (String s : paths) {
                File f = new File(s);
                if (scanList == null) {
                    scanList = collectFiles(f);
                } else {
                    scanList.addAll(collectFiles(f));
                }
            }

            if (scanList != null) {
                for (String file : scanList) {
                    FileScanItem item = new FileScanItem(file);
                    // Classification uses FileTools.isApkFile on the item identifier, and APK
                    // items are also flagged through setApk.
                    if (FileTools.isApkFile(item.getItemIdentifier())) {
                        item.setApk(true);
                        apkFiles.add(item);
                    } else {
                        regularFiles.add(item);
                    }
                    fileCount++;
                }
            }
        } catch (Exception e) {
            TraceLog.logDebugWithTagAndThrowable("ERROR", "error during FileCollection", e);
        }
        TraceLog.logDebugWithTag(
                "FL",
                "Finish collecting apps. Number of Files to scan: "
                        + (fileCount));
    }

    /**
     * Lets subclasses add items that did not come from the directory walk.
     */
    protected void addApk(FileScanItem item) {
        apkFiles.add(item);
    }

    protected void addRegularFile(FileScanItem item) {
        regularFiles.add(item);
    }

    public List<ScanItem> getApks() {
        return apkFiles;
    }

    public List<ScanItem> getRegularFiles() {
        return regularFiles;
    }
}
