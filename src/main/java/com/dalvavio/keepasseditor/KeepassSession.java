/*
 * Holds the open database, its path, password and key file bytes in static fields shared across
 * the process, so KeepassDatabase and the activities all read the same file through getFile. The
 * clear methods drop one field or all of them, and clearAll also resets resultCode to -1. No
 * method returns fileName or resultCode.
 */
package com.dalvavio.keepasseditor;

import de.slackspace.openkeepass.domain.KeePassFile;

public class KeepassSession {
    private static KeePassFile currentFile;
    private static byte[] keyFileBytes;
    private static String password;
    private static String filePath;
    private static String fileName;
    private static int resultCode;

    public static void clearKeyFileBytes() {
        keyFileBytes = null;
    }

    public static void clearFile() {
        currentFile = null;
    }

    public static void clearAll() {
        currentFile = null;
        password = null;
        filePath = null;
        fileName = null;
        resultCode = -1;
        keyFileBytes = null;
    }

    public static void clearPassword() {
        password = null;
    }

    public static KeePassFile getFile() {
        return currentFile;
    }

    public static byte[] getKeyFileBytes() {
        return keyFileBytes;
    }

    public static String getPassword() {
        return password;
    }

    public static String getFilePath() {
        return filePath;
    }

    /**
     * Sets four fields at once and leaves fileName and resultCode as they were.
     */
    public static void setSession(KeePassFile file, String filePath, String password, byte[] keyFileBytes) {
        KeepassSession.currentFile = file;
        KeepassSession.filePath = filePath;
        KeepassSession.password = password;
        KeepassSession.keyFileBytes = keyFileBytes;
    }

    public static void setKeyFileBytes(byte[] keyFileBytes) {
        KeepassSession.keyFileBytes = keyFileBytes;
    }

    public static void setPassword(String password) {
        KeepassSession.password = password;
    }
}
