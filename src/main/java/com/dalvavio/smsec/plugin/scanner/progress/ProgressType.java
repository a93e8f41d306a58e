/*
 * Turns a scan progress stage and an optional parameter into the text shown for it: fixed resource
 * strings for the two collecting stages, the file name for a file scan, and the app label for an
 * APK scan.
 */
package com.dalvavio.smsec.plugin.scanner.progress;

import android.content.Context;

import com.dalvavio.smsec.plugin.scanner.ScannerResourceIds;

import apps.AppHashHelper;

import java.io.File;

public class ProgressType {

    /**
     * Returns an empty string when no branch yields text, for example with a null param, a path
     * such as "/" whose name is empty, or a package whose label comes back null.
     */
    public static String getProgressDescription(Context context, EProgress progress, String param) {
        if (EProgress.COLLECT_APKS.equals(progress)) {
            return context.getString(ScannerResourceIds.progressCollectApks);
        } else if (EProgress.COLLECT_FILES.equals(progress)) {
            return context.getString(ScannerResourceIds.progressCollectFiles);
        } else if (EProgress.SCAN_FILE.equals(progress) && param != null) {
            String progressDescription = new File(param).getName();
            if (!progressDescription.isEmpty()) return progressDescription;
        } else if (EProgress.SCAN_APK.equals(progress) && param != null) {
            CharSequence appLabel = AppHashHelper.getAppLabel(context, param);
            if (appLabel != null) return appLabel.toString();
        }
        return "";
    }

    public enum EProgress {
        COLLECT_FILES,
        COLLECT_APKS,
        SCAN_APK,
        SCAN_FILE
    }

}
