package com.dalvavio.smsec.core.smsutils;

import logging.TraceLog;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Random;

/**
 * Overwrites a file's bytes with a fixed buffer before deleting it, and handles directories by
 * wiping their contents depth first.
 */
public final class FileWiper {

    public enum FileWipeMode {
        DELETE_ONLY,
        ZERO_WIPE,
        RANDOM_WIPE,
    }

    /**
     * the default buffer size
     */
    private static final int WIPE_BUFFER_SIZE = 8 * 1024;

    /**
     * the buffer we write to the file
     */
    private final byte wipeBuffer[];


    /**
     * The buffer is filled once per instance, so every file wiped by this instance gets the same
     * bytes. DELETE_ONLY leaves it null, which tells wipeFile to skip overwriting.
     */
    public FileWiper(FileWipeMode wipeMode) {
        switch (wipeMode) {
        case DELETE_ONLY:
            wipeBuffer = null;
            break;
        case ZERO_WIPE:
            wipeBuffer = new byte[WIPE_BUFFER_SIZE];
            Arrays.fill(wipeBuffer, (byte) 0);
            break;
        case RANDOM_WIPE:
        default:
            wipeBuffer = new byte[WIPE_BUFFER_SIZE];
            Random rnd = new Random();
            rnd.nextBytes(wipeBuffer);
        }
    }

    /**
     * overwrite the given file (the whole file or only its first WIPE_BUFFER_SIZE bytes)
     * with data from {@link #wipeBuffer} and delete the file afterwards
     *
     * @param file the file to wipe
     * @param wipeWholeFile true to overwrite the whole file
     */
    private void wipeFile(File file, boolean wipeWholeFile) {
        RandomAccessFile os = null;
        // overwrite file content only if the wipe mode is not DELETE_ONLY
        if (wipeBuffer != null) {
            try {
                os = new RandomAccessFile(file, "rw");
                os.seek(0);

                // Example with 20000 bytes: the whole-file mode writes 8192, 8192, then 3616.
                // Otherwise it writes at most 8192 bytes.
                long remainingBytes = (wipeWholeFile) ? os.length() : Math.min(WIPE_BUFFER_SIZE, os.length());
                while (remainingBytes > wipeBuffer.length) {
                    os.write(wipeBuffer);
                    remainingBytes -= wipeBuffer.length;
                }
                if (remainingBytes > 0) {
                    // The cast cannot overflow because remainingBytes is at most the buffer length
                    // here.
                    os.write(wipeBuffer, 0, (int) remainingBytes);
                }
                // Flushes the overwritten bytes to storage before the file is deleted.
                os.getFD().sync();
            } catch (IOException e) {
                TraceLog.logInfoWithTag("FileWiper", "Error while trying to wipe '" + file.getAbsolutePath() + "'.");
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        TraceLog.logInfoWithTag("FileWiper", "Cannot close '" + file.getAbsolutePath() + "'.");
                    }
                }
            }
        }

        // Deletion runs even when overwriting failed.
        if (!file.delete()) {
            TraceLog.logWarnWithTag("FileWiper", "Cannot delete '" + file.getAbsolutePath() + "'.");
        }
    }


    /**
     * wipe the given file, or a directory with all its content recursively
     */
    public void wipe(File file, boolean wipeWholeFile) {

        if (!file.exists()) {
            return;
        }

        if (file.isDirectory()) {
            TraceLog.logVerboseWithTag("FileWiper", "deleting '" + file.getAbsolutePath() + "'.");
            // Children go first because a directory must be empty to delete. A null listing leaves
            // it undeleted.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    wipe(child, wipeWholeFile);
                }
            }
            if (!file.delete()) {
                TraceLog.logWarnWithTag("FileWiper", "Cannot delete '" + file.getAbsolutePath() + "'.");
            }
        } else {
            wipeFile(file, wipeWholeFile);
        }
    }


}
