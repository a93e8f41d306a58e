/*
 * Scans the dex entries of an APK file. scanApk walks every zip entry, reads each one whose name
 * passes ApkEntryInspector.isDexEntry fully into a little-endian buffer with readEntryBytes, and
 * hands the buffer to DexHeaderParser. Entries without the dex magic are logged and dropped. For
 * the rest, the entry named exactly classes.dex also sets mainDexInfo, and every one passes its
 * filtered strings to ApkThreatScanner.scan along with the shared classNames flags. The getters
 * only read state, so they return the constructed defaults until scanApk has run.
 */
package app.apk;

import android.content.pm.PackageManager;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import file.utils.FileTools;
import logging.TraceLog;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class ApkDexReader {

    protected final String apkPath;
    /**
     * Never reassigned in this class, so every scan call, across all dex entries and all scanApk
     * calls, receives this same instance.
     */
    protected ApkThreatScanner.ThreatFlags classNames = new ApkThreatScanner.ThreatFlags();
    /**
     * Keeps its default value unless an entry named exactly classes.dex with valid dex magic is
     * found.
     */
    private DexHeaderParser.DexCheckResult mainDexInfo = new DexHeaderParser.DexCheckResult();

    public ApkDexReader(String apkPath) {
        this.apkPath = apkPath;
    }

    /**
     * Reads the whole entry into memory. An IOException from opening or reading propagates,
     * running out of memory becomes NameNotFoundException, and a SecurityException returns the
     * bytes read so far, or null when none were read.
     */
    public static ByteBuffer readEntryBytes(String apkPath, ZipFile zipFile, ZipEntry zipEntry)
            throws PackageManager.NameNotFoundException, IOException {
        BufferedInputStream inputStream = null;
        int len = 0;
        int total = 0;
        ByteArrayOutputStream baos = null;
        ByteBuffer buf = null;

        try {
            inputStream = new BufferedInputStream(zipFile.getInputStream(zipEntry), 0x2000);

            baos = new ByteArrayOutputStream();

            byte[] data = new byte[4096];

            // Loops until read returns -1 at end of stream; a zero-length read writes nothing and
            // keeps looping.
            do {
                len = inputStream.read(data);
                if (len > 0) {
                    baos.write(data, 0, len);
                    total += len;
                }
            } while (len >= 0);

            buf = ByteBuffer.wrap(baos.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
        } catch (OutOfMemoryError oex) {
            TraceLog.logErrorWithTag("nge_sta", "Memory shortage reading "
                    + " file " + zipEntry.getName() + " in APK file " + apkPath);
            throw new PackageManager.NameNotFoundException();
        } catch (java.lang.SecurityException sex) {
            TraceLog.logWarnWithTag("nge_sta", "Cannot read "
                    + " file " + zipEntry.getName() + " in APK file " + apkPath);
            // Keep whatever was read before the failure
            if (total > 0) {
                buf = ByteBuffer.wrap(baos.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
            }
        } finally {
            if (baos != null) {
                baos.close();
            }

            if (inputStream != null) {
                inputStream.close();
            }
        }

        return buf;
    }

    /**
     * The APK path is checked before opening. An IOException from opening, or from readEntryBytes,
     * reaches the outer catch and ends the whole loop, so later entries are not read. The
     * NameNotFoundException from readEntryBytes propagates to the caller.
     */
    public void scanApk() throws PackageManager.NameNotFoundException, ZipException {

        if (FileTools.isUnsafeEntryName(apkPath)) {
            TraceLog.logErrorWithTag("nge_sta",
                    "The file name contains questionable characters in relation to traversing the zip path.");
            throw new ZipException(
                    "File name contains zip path traversal characteristic characters (Characteristics are: starts with '/' or contains '..'): " + apkPath);
        }

        try (ZipFile zipFile = new ZipFile(apkPath)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = entries.nextElement();

                final var entryName = zipEntry.getName();
                if (StringUtils.isBlank(entryName)) {
                    TraceLog.logWarnWithTag("nge_sta",
                            "Zip entry name is blank. Entry will be skipped.");
                } else if (ApkEntryInspector.isDexEntry(entryName)) {
                    ByteBuffer dexBuffer = readEntryBytes(apkPath, zipFile, zipEntry);
                    if (dexBuffer == null) {
                        TraceLog.logWarnWithTag("nge_sta",
                                "Failed to read dex file. Entry will be skipped.");
                    } else {
                        DexHeaderParser headerParser = new DexHeaderParser(dexBuffer);
                        if (!headerParser.hasDexMagic()) {
                            TraceLog.logWarnWithTag("nge_sta", "Strange DEX file found: " + entryName);
                        } else {
                            // Compared against the raw entry name, so classes2.dex and other
                            // numbered dex files add strings but never replace mainDexInfo.
                            if ("classes.dex".equals(zipEntry.getName())) {
                                mainDexInfo = headerParser.detectMapOrder();
                            }

                            List<String> strings = headerParser.getFilteredStrings();
                            // A null or empty string list skips the scanner call.
                            if (CollectionUtils.isNotEmpty(strings)) {
                                ApkThreatScanner.scan(strings, classNames);
                            }
                        }
                    }
                }
            }
        } catch (IOException exception) {
            TraceLog.logErrorWithTag("nge_sta", "Cannot open APK file " + apkPath);
        }
    }

    public DexHeaderParser.DexCheckResult getMainDexInfo() {
        return mainDexInfo;
    }

    public ApkThreatScanner.ThreatFlags getClassNames() {
        return classNames;
    }
}
