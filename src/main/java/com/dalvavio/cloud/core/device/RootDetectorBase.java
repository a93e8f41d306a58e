package com.dalvavio.cloud.core.device;

import android.content.Context;
import android.content.SharedPreferences;

import logging.TraceLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashSet;

/**
 * Combines three indicators into a RootStatus: a working su, su binaries on disk, and a stored
 * failed attestation. detectRootStatus never returns maybe_rooted.
 */
public final class RootDetectorBase {

    public static enum RootStatus {
        rooted ("rooted"),
        not_rooted ("not rooted"),
        maybe_rooted ("maybe rooted");

        private final String mStatusString;

        RootStatus(String status) {
            mStatusString = status;
        }

        @Override
        public String toString() {
            return mStatusString;
        }
    }

    /*
     * Caching of root detection results:
     */
    private static final class RootStatusCache {
        /**
         * A zero timestamp together with a null status forces detection on first use.
         */
        private long lastCheckedMillis = 0;
        private RootStatus status;

        /**
         * Primes the cache, so the first getRootStatus call pays for a full detection.
         */
        private RootStatusCache(Context context) {
            getStatus(context);
        }

        /**
         * gets the cached rooting status or checks whether the device is rooted (waits this operation for completion!)
         * @param context
         * @return current or cached rooting status
         */
        RootStatus getStatus(Context context) {
            // results are cached for three minutes
            if (lastCheckedMillis + 180000L < System.currentTimeMillis() || status == null) {
                // Runs synchronously, spawning processes and probing files. The timestamp is taken
                // afterwards, so the 180000 ms window starts at completion. Checked at
                // t=1,000,000, the result is reused until t exceeds 1,180,000.
                status = detectRootStatus(context);
                lastCheckedMillis = System.currentTimeMillis();
            }
            return status;
        }
    }


    /**
     * Created on the first getRootStatus call and then shared by all later callers.
     */
    private static volatile RootStatusCache     cachedStatus;

    /**
     * directories which are searched for su binary files
     */
    static final String[] suPaths = { "/sbin", "/system/xbin", "/system/sbin", "/system/bin", "/system/lib", "/system/lib64" };
    /**
     * Every name is probed in every directory: 6 fixed directories × 5 names gives 30 checks, plus
     * 5 per extra $PATH entry.
     */
    static final String[] suBinaryNames = { "su", "daemonsu", "supolicy", "libsupol.so", "amphoras"};

    RootDetectorBase() {
        
    }

    /**
     * gets the current rooted status from cache or detects a new one if the cache timed out
     * @param context
     * @return current RootStatus
     */
    public static RootStatus getRootStatus(Context context) {
        // On the first call the constructor has just detected, so the following getStatus returns
        // that fresh result.
        RootStatusCache cache = cachedStatus;
        if (cache == null) {
            cache = new RootStatusCache(context);
            cachedStatus = cache;
        }
        return cache.getStatus(context);
    }

    /**
     * A new attestation state from the plugin (PluginAttestationReceiver): the next getRootStatus
     * detects again.
     */
    static void onAttestationStateChanged() {
        cachedStatus = null;
    }

    /**
     * checks and returns, if the device is properly rooted or not
     * @param context
     * @return current RootStatus
     */
    public static RootStatus detectRootStatus(Context context) {
        // Bypasses the cache, so every call runs all three checks.
        final RootDetectorBase instance = new RootDetectorBase();

        // All checks run even when an earlier one already found root, so each indicator gets
        // logged.
        final boolean resultSu = instance.checkSuCommand();
        final boolean resultSuFiles = instance.checkSuFiles();
        final boolean attestation = instance.checkAttestation(context);

        // Any single indicator is enough. A missing attestation record counts as passing.
        if (resultSu || resultSuFiles || !attestation) {
            return RootStatus.rooted;
        } else {
            return RootStatus.not_rooted;
        }
    }

    /**
     * Always runs a fresh detection, unlike getRootStatus.
     */
    public static String getRootStatusText(Context context) {
        return detectRootStatus(context).toString();
    }

    /**
     * this is the core rooting detection logic which executes a simple 'su' command -> if it runs
     * without exception and produces output, this is a first indicator that the device is properly rooted.
     *
     * note that this is no 100% proof and only the first indication. the checkSuFiles()
     * method additionally checks for specific rooting files (see suPaths)
     *
     * @return true, if the 'su' command produced output, false if not
     */
    boolean checkSuCommand() {
        final RootDetectorResultItem resultSUCommand = new RootDetectorResultItem(RootDetectorResultItem.RootDetectorResultType.SU);

        try {
            // try executing command
            Process process = Runtime.getRuntime().exec("su -c date");

            // Only the first output line matters. Any line, such as a printed date, means su ran.
            // No output, or any exception, counts as not rooted.
            try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()))) {

                String line = in.readLine();
                if (line == null) {
                    return false; // no command result could be read
                }

                TraceLog.logInfoWithTag("RD", "found rooting indicator: no exception was thrown by executing 'su' command");
                resultSUCommand.setDetected(true);
            } finally {
                process.destroy();
            }
        } catch (Exception e1) {
            // the 'su' command could not be run successfully
            return false;
        }
        // Reached only after a non-null first line.
        return true;
    }


    /**
     * searches the device for specific rooting indicators (su binary files)
     * @return true, if any of the specific files (see variable suBinaryNames) was found within any of the SystemPathDirs
     */
    private boolean checkSuFiles() {
        final RootDetectorResultItem resultSuFiles = new RootDetectorResultItem(RootDetectorResultItem.RootDetectorResultType.SU_FILES);

        // get all paths on system which are searched for su files, using the static default paths and all possibly other paths from the system's path variable env
        // (hashset makes sure that we have any path only once)
        final HashSet<String> allSuPaths = new HashSet<>();
        // The HashSet drops directories that appear both here and in $PATH, e.g. /system/bin, so
        // each one is probed once.
        allSuPaths.addAll(Arrays.asList(suPaths));
        allSuPaths.addAll(Arrays.asList(getSystemPathDirs()));
        
        // go through all possible paths to search for su binary files
        for (String path : allSuPaths) {
            // iterate over all possible su files
            for (String suFile : suBinaryNames) {
                // search for this su file within this system path folder
                try {
                    // $PATH entries are used verbatim. An empty segment, as in "a::b", yields
                    // "/su", which probes the root directory.
                    final String fullPath = path + "/" + suFile;
                    final File f = new File(fullPath);

                    if (f.exists()) {
                        // found su file -> we have a very good rooting indicator
                        TraceLog.logInfoWithTag("RD", "found rooting indicator: file '" + fullPath + "'");
                        resultSuFiles.addItem(fullPath);
                        resultSuFiles.setDetected(true);
                    }
                } catch (Exception e) {
                    // A failure on one candidate is logged, and the scan continues with the rest.
                    TraceLog.logErrorWithTagAndThrowable("RD", "checkRootStatusBySuFiles: Exception", e);
                }
            }
        }

        return resultSuFiles.getItemCount() > 0; // at least one item in the list means, that su files were found within system
    }

    /**
     * checks the stored attestation result, which marks the device as insecure if it is rooted
     * @param context context to access the preferences
     * @return true, if no failed attestation is stored, false if device is presumably rooted
     */
    boolean checkAttestation(Context context) {
        // The preferences file and the key share the name attestation_prefs. The default -1 means
        // nothing is stored.
        final SharedPreferences prefs = context.getSharedPreferences("attestation_prefs", Context.MODE_PRIVATE);
        int failedStatus = prefs.getInt("attestation_prefs", -1);

        // Only positive values mark failure, so 0 and the absent default both pass.
        if (failedStatus > 0) {
            TraceLog.logErrorWithTag("RD", "DEVICE ATTESTATION RETURNED INSECURE!!!");
            return false;
        }
        return true;
    }

    /**
     * gets all currently configured environment paths of the app/device
     * @return array with the paths found in the system or empty array if paths could not be read
     */
    static String[] getSystemPathDirs() {
        String pathDirectories[];

        try {
            // Asks the shell for $PATH and splits it on ':'. For example, "/sbin:/system/bin"
            // becomes ["/sbin", "/system/bin"]. No output gives an empty array.
            final String[] fullString = {"/system/bin/sh","-c" , "echo $PATH"};
            final Process process = Runtime.getRuntime().exec(fullString);
            try (BufferedReader bufferedReaderSystemPath = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                final String pathVariable = bufferedReaderSystemPath.readLine();

                pathDirectories = pathVariable!=null ? pathVariable.split(":") : new String[0];
            } finally {
                process.destroy();
            }
        } catch (IOException e) {
            // Only IOException is caught here. The search then relies on the fixed suPaths alone.
            TraceLog.logDebugWithTagAndThrowable("RD", "getPath IOException:", e);
            pathDirectories = new String[0];
        }
        return pathDirectories;
    }
}
