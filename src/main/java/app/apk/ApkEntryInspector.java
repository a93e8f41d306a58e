/*
 * Classifies the entries of an APK file by their leading bytes and names, flagging embedded zip
 * archives, entries matching elfMagic or dosMagic, suspect image entries and high-entropy assets.
 * inspect walks every entry. It skips blank names, traversal names and the names isSkippedEntry
 * lists, only summing dex sizes, and calls classifyEntry on the rest, which reads the first buffer
 * and runs the check methods. Each check writes into the shared ScanResult2. A per-entry
 * ScanResult2 is returned, and its apkFound flag decides whether extractEntry XOR-decodes the
 * whole entry to a temp file to confirm it is a zip. Each inspect call starts a new result.
 */
package app.apk;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import app.install.PackageUtils;
import file.utils.FileTools;
import logging.TraceLog;

import org.apache.commons.lang3.StringUtils;

public class ApkEntryInspector {

    private final String apkPath;
    private final Context context;

    public ApkEntryInspector(String apkPath, Context context) {
        this.apkPath = apkPath;
        this.context = context;
    }

    /**
     * The only entries skipped here are those whose name starts with res/raw and ends with apk,
     * and only when skipRawApk is set. The first header-length bytes must arrive in one read and
     * must decode under some single-byte key, or it returns without writing. The decoded copy
     * always goes to the same temp path, so each call overwrites the last, and the finally block
     * schedules deletion at VM exit even on an early return.
     */
    private void extractEntry(boolean skipRawApk, ZipFile zipFile, ZipEntry zipEntry, ScanResult2 result)
            throws IOException {
        if ((!skipRawApk || zipEntry.getName() == null || !zipEntry.getName().startsWith("res/raw")
                || !zipEntry.getName().endsWith("apk"))) {
            final File tempApk = getTempApkFile();
            try {
                try (InputStream inputStream = new BufferedInputStream(zipFile.getInputStream(zipEntry), 0x2000)) {

                    byte[] buf = new byte[PackageUtils.ZIP_LOCAL_HEADER.length];
                    int len = inputStream.read(buf);
                    if (len != PackageUtils.ZIP_LOCAL_HEADER.length) {
                        return;
                    }

                    int xorKey = findXorKey(buf);
                    if (xorKey < 0) {
                        return;
                    }

                    // Write the entry XOR-decoded into the temp file
                    try (FileOutputStream outputStream = new FileOutputStream(tempApk)) {
                        // With key 0 the bytes stay untouched, so a plain zip entry is copied as
                        // is.
                        xorBytes(buf, PackageUtils.ZIP_LOCAL_HEADER.length, xorKey);
                        outputStream.write(buf, 0, len);
                        final var oldBuf = new byte[4096];
                        do {
                            len = inputStream.read(oldBuf);
                            if (len > 0) {
                                xorBytes(oldBuf, len, xorKey);
                                outputStream.write(oldBuf, 0, len);
                            }
                        } while (len >= 0);
                    }
                    // embeddedApk is only set by an extracted entry that is a zip, so an earlier
                    // payload stays recorded.
                    if (PackageUtils.isZipFile(tempApk.getAbsolutePath())) {
                        result.embeddedApk = true;
                        result.embeddedApkName = zipEntry.getName();
                        // Example: assets/data.bin that decodes to a zip sets hasHiddenPayload,
                        // while lib/x.so or assets/p.jar does not, and a name without any dot
                        // never does.
                        if (zipEntry.getName() != null && zipEntry.getName().contains(".") &&
                                !zipEntry.getName().endsWith(".apk") && !zipEntry.getName().endsWith(".jar")
                                && !zipEntry.getName().endsWith(".so") && !zipEntry.getName().endsWith(".plugin")) {
                            result.hasHiddenPayload = true;
                        }
                    }
                } catch (OutOfMemoryError oex) {
                    TraceLog.logErrorWithTag("nge_sta", "Memory shortage reading "
                            + " file " + zipEntry.getName() + " in APK file " + apkPath);
                } catch (java.lang.SecurityException sex) {
                    TraceLog.logErrorWithTag("nge_sta", "Cannot read "
                            + " file " + zipEntry.getName() + " in APK file " + apkPath);
                }
            } finally {
                tempApk.deleteOnExit();
            }
        }
    }

    /**
     * Compares the first elfMagic-length bytes. Matching entries under lib set libFound, libName
     * and libSize, and any other match sets elfFound and elfName; in both cases a later match
     * overwrites the earlier name.
     */
    private boolean checkElf(ZipEntry zipEntry, byte[] buf, ScanResult2 result) {
        boolean found = false;

        byte[] header = Arrays.copyOf(buf, elfMagic.length);

        if (zipEntry.getName() != null && Arrays.equals(elfMagic, header)) {
            if (zipEntry.getName().startsWith("lib")) {
                result.libSize = zipEntry.getSize();
                result.libFound = true;
                result.libName = zipEntry.getName();
            } else {
                result.elfFound = true;
                result.elfName = zipEntry.getName();
            }

            found = true;
        }

        return found;
    }

    /**
     * Only entries whose declared size is a multiple of 16 are tested: 4096 passes, 4100 does not,
     * and an unknown size of -1 fails because -1 % 16 is -1. Any listed signature prefix excludes
     * the entry. After the first entry under assets or res/raw is recorded, encryptedFound blocks
     * all later ones and this returns false.
     */
    private boolean checkEncryptedAsset(ZipEntry zipEntry, byte[] buf, int len, ScanResult2 result) {
        if (zipEntry.getSize() % 16 == 0) {
            byte[] header = Arrays.copyOf(buf, pngSignature.length);
            if (Arrays.equals(pngSignature, header)) {
                return false;
            }

            header = Arrays.copyOf(buf, sevenZipMagic.length);
            if (Arrays.equals(sevenZipMagic, header)) {
                return false;
            }

            header = Arrays.copyOf(buf, riffMagic.length);
            // riffMagic and gzipMagic have the same length, so one copied prefix serves both
            // comparisons.
            if (Arrays.equals(riffMagic, header) || Arrays.equals(gzipMagic, header)) {
                return false;
            }

            // jpegMagic, zeroPrefix and swfMagic are all three bytes long.
            header = Arrays.copyOf(buf, 3);
            if (Arrays.equals(jpegMagic, header) || Arrays.equals(zeroPrefix, header)
                    || Arrays.equals(swfMagic, header)) {
                return false;
            }

            header = Arrays.copyOf(buf, mp4Magic.length);
            if (Arrays.equals(mp4Magic, header)) {
                return false;
            }

            header = Arrays.copyOf(buf, mp3FrameMagic.length);
            if (Arrays.equals(mp3FrameMagic, header)) {
                return false;
            }

            if (!result.encryptedFound && (zipEntry.getName().startsWith("assets") || zipEntry.getName().startsWith("res/raw")) && isUniformlyDistributed(zipEntry, buf, len)) {
                result.encryptedFound = true;
                result.assetName = zipEntry.getName();
                // Keeps the first four bytes of the entry for the caller.
                result.headerBytes = Arrays.copyOf(buf, 4);
                return true;
            }
        }
        return false;
    }

    /**
     * Flags two cases. The first is a .png name whose bytes start with none of pngSignature,
     * jpegMagic or riffMagic. The second is any name whose bytes start with pngMagic but not the
     * full pngSignature. Either case sets imageFound and overwrites imagePath with this entry.
     */
    private boolean checkImage(String entryName, byte[] buf, ScanResult2 result) {
        boolean found = false;

        byte[] header = Arrays.copyOf(buf, pngSignature.length);
        byte[] magic = Arrays.copyOf(buf, pngMagic.length);
        byte[] jpeg = Arrays.copyOf(buf, jpegMagic.length);
        byte[] riff = Arrays.copyOf(buf, riffMagic.length);

        if (entryName != null && entryName.endsWith(".png") &&
                !Arrays.equals(pngSignature, header) && !Arrays.equals(jpegMagic, jpeg) && !Arrays.equals(riffMagic, riff)) {
            result.imageFound = true;
            result.imagePath = entryName;
            found = true;
        } else {
            if (Arrays.equals(pngMagic, magic) && !Arrays.equals(pngSignature, header)) {
                result.imageFound = true;
                result.imagePath = entryName;
                found = true;
            }
        }

        return found;
    }

    /**
     * Entries under lib are never flagged. Others are flagged by a dosMagic prefix, or by a .dll
     * or .DLL name even without that prefix.
     */
    private boolean checkPeExecutable(String entryName, byte[] buf, ScanResult2 result) {
        boolean found = false;

        byte[] header = Arrays.copyOf(buf, dosMagic.length);

        if (entryName != null && !entryName.startsWith("lib")) {
            if (Arrays.equals(dosMagic, header) || entryName.endsWith(".dll") || entryName.endsWith(".DLL")) {
                result.dllFound = true;
                result.binaryName = entryName;
                found = true;
            }
        }

        return found;
    }

    /**
     * Counts the first len bytes into 16 buckets of 16 values each (0 to 15, 16 to 31, and so on),
     * then sums (expected - observed)^2 / expected. Example: len 4096 gives an expected 256. If
     * every bucket holds 256 plus or minus 16, each term is 1 and the sum of 16 passes. Text bytes
     * crowded into a few buckets push the sum far above 25. len is never zero here, because
     * classifyEntry requires at least pngSignature.length bytes.
     */
    private boolean isUniformlyDistributed(ZipEntry zipEntry, byte[] buf, int len) {
        boolean isEncryptedAsset = false;

        int MAX_BYTES = 256;
        // The bucket count and the bucket width are both 16, so one variable serves both.
        int BLOCK_SIZE = MAX_BYTES / 16;  // 16 blocks

        double expected = len / (double) BLOCK_SIZE;  // 16 buckets or blocks

        int[] blocks = new int[BLOCK_SIZE];

        for (int i = 0; i < len; i++) {
            int value = buf[i] & 0xff;
            for (int j = 1; j <= BLOCK_SIZE; j++) {
                final var bucketMax = BLOCK_SIZE * j;
                if (value < bucketMax) {
                    blocks[j - 1]++;
                    break;
                }
            }
        }

        double params = 0.0;
        for (int i = 0; i < BLOCK_SIZE; i++) {
            params += Math.pow(expected - blocks[i], 2) / expected;
        }

        // Chi-square statistic over the 16 buckets; below 25 counts as uniform
        if (25 > params) {
            TraceLog.logDebugWithTag("nge_sta", "found uniform distributed "
                    + zipEntry.getName() + " in APK file " + apkPath);

            isEncryptedAsset = true;
        }

        return isEncryptedAsset;
    }

    /**
     * A non-lib entry that starts with the zip header counts directly. Otherwise any entry counts
     * if some single-byte XOR key maps its start to the header. findXorKey also tries key 0, so
     * this fallback accepts an unmodified header as well, including under lib.
     */
    private boolean isEmbeddedApk(String entryName, byte[] buf) {
        boolean result = false;

        byte[] header = Arrays.copyOf(buf, PackageUtils.ZIP_LOCAL_HEADER.length);
        if ((entryName != null && !entryName.startsWith("lib")) && Arrays.equals(PackageUtils.ZIP_LOCAL_HEADER, header)) {
            result = true;
        } else {
            int xorKey = findXorKey(buf);
            if (xorKey >= 0) {
                result = true;
            }
        }

        return result;
    }

    /**
     * XORs the first len bytes in place; key 0 skips the loop.
     */
    private void xorBytes(byte[] data, int len, int key) {
        if (key != 0) {
            for (int i = 0; i < len; i++) {
                data[i] = (byte) (data[i] ^ key);
            }
        }
    }

    /**
     * Resolves filesDir/temp/tempapk.zip and creates the temp folder if it does not exist.
     */
    private File getTempApkFile() {
        final File filesDir = context.getFilesDir();
        File folder = new File(filesDir, "temp");
        if (!folder.exists()) {
            folder.mkdir();
        }

        return new File(folder, "tempapk.zip");
    }

    /**
     * Excludes everything under META-INF/, resources.arsc, AndroidManifest.xml and dex files from
     * classification; inspect adds the sizes of the dex ones to dexSize.
     */
    protected static boolean isSkippedEntry(String entryName) {
        return StringUtils.startsWith(entryName, "META-INF/") ||
                StringUtils.equalsAny(entryName, "resources.arsc", "AndroidManifest.xml") ||
                isDexEntry(entryName);
    }

    /**
     * Matches classes.dex and numbered names such as classes2.dex. The name must be non-null; both
     * callers filter blank names first.
     */
    public static boolean isDexEntry(final String entryName) {
        return entryName.startsWith("classes") && entryName.endsWith(".dex");
    }

    // Finds the single-byte XOR key that turns the first four bytes into a zip header, or -1
    private int findXorKey(byte[] buf) {
        int result = -1;
        byte[] data = new byte[PackageUtils.ZIP_LOCAL_HEADER.length];

        // Key 0 is tried first, so an unmodified header returns 0 rather than -1.
        for (int i = 0; i < 256; i++) {

            for (int j = 0; j < 4; j++) {
                data[j] = (byte) (buf[j] ^ i);
            }

            if (Arrays.equals(PackageUtils.ZIP_LOCAL_HEADER, data)) {
                result = i;
                break;
            }
        }

        return result;
    }

    /**
     * The APK path must pass the traversal check, or ZipException is thrown. An IOException on one
     * entry is logged and the loop moves on. Any other IOException is logged and the result built
     * so far is returned, all defaults if the archive could not be opened.
     */
    public ScanResult2 inspect(boolean skipRawApk) throws ZipException {

        if (FileTools.isUnsafeEntryName(apkPath)) {
            TraceLog.logErrorWithTag("nge_sta",
                    "The file name contains questionable characters in relation to traversing the zip path.");
            throw new ZipException(
                    "File name contains zip path traversal characteristic characters (Characteristics are: starts with '/' or contains '..'): " + apkPath);
        }
        var result = new ScanResult2();

        try (ZipFile zipFile = new ZipFile(apkPath)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();

                final var entryName = entry.getName();
                if (StringUtils.isBlank(entryName)) {
                    TraceLog.logWarnWithTag("nge_sta", "Zip entry has no name. Entry will be skipped.");
                } else if (FileTools.isUnsafeEntryName(entryName)) {
                    TraceLog.logWarnWithTag("nge_sta",
                            "File name contains zip path traversal characteristic characters (Characteristics are: starts with '/' or contains '..'): " + entryName + " - Entry will be skipped.");
                } else if (!isSkippedEntry(entry.getName())) {
                    try {
                        var classifyResult = classifyEntry(zipFile, entry, result);
                        if (classifyResult.apkFound) {
                            extractEntry(skipRawApk, zipFile, entry, result);
                        }
                    } catch (IOException ex) {
                        TraceLog.logErrorWithTag("nge_sta", "Cannot read "
                                + " file " + entryName + " in APK file " + apkPath);
                    }
                } else {
                    if (isDexEntry(entry.getName())) {
                        result.dexSize += entry.getSize();
                    }
                }
            }
        } catch (IOException ex) {
            TraceLog.logErrorWithTag("nge_sta", "Cannot open APK file " + apkPath);
        }

        return result;
    }

    /**
     * Does one read of at most 4096 bytes, which may return fewer, and runs the checks only if at
     * least pngSignature.length bytes came back. Findings go into the shared result, while the
     * returned object carries only this entry's flags. The entropy check runs only after the ELF,
     * PE and archive checks all fail. SecurityException and OutOfMemoryError are logged and give
     * an all-false return.
     */
    protected ScanResult2 classifyEntry(ZipFile zipFile, ZipEntry zipEntry, ScanResult2 result) throws IOException {
        var classifyResult = new ScanResult2();

        try (InputStream inputStream = new BufferedInputStream(zipFile.getInputStream(zipEntry), 0x1000)) {
            byte[] buf = new byte[0x1000];

            int len = inputStream.read(buf);

            if (zipEntry.getName() != null && len >= pngSignature.length) {
                classifyResult.imageFound = checkImage(zipEntry.getName(), buf, result);
                classifyResult.elfFound = checkElf(zipEntry, buf, result);
                classifyResult.dllFound = checkPeExecutable(zipEntry.getName(), buf, result);
                classifyResult.apkFound = isEmbeddedApk(zipEntry.getName(), buf);

                if (!classifyResult.elfFound && !classifyResult.dllFound && !classifyResult.apkFound) {
                    classifyResult.encryptedFound = checkEncryptedAsset(zipEntry, buf, len, result);
                }
            }
        } catch (java.lang.SecurityException sex) {
            TraceLog.logErrorWithTag("nge_sta", "Cannot read "
                    + " file " + zipEntry.getName() + " in APK file " + apkPath);
        } catch (OutOfMemoryError oex) {
            TraceLog.logErrorWithTag("nge_sta", "Memory shortage reading "
                    + " file " + zipEntry.getName() + " in APK file " + apkPath);
        }
        return classifyResult;
    }

    private static final byte[] pngSignature = {(byte) 0x89, (byte) 0x50, (byte) 0x4E, (byte) 0x47, (byte) 0x0D, (byte) 0x0A, (byte) 0x1A, (byte) 0x0A};
    private static final byte[] pngMagic = {(byte) 0x89, (byte) 0x50, (byte) 0x4E, (byte) 0x47};
    private static final byte[] jpegMagic = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF};
    private static final byte[] sevenZipMagic = {(byte) 0x37, (byte) 0x7A, (byte) 0xBC, (byte) 0xAF, (byte) 0x27, (byte) 0x1C};
    private static final byte[] gzipMagic = {(byte) 0x1F, (byte) 0x8B, (byte) 0x08, (byte) 0x00};
    private static final byte[] zeroPrefix = {(byte) 0x00, (byte) 0x00, (byte) 0x00};
    private static final byte[] swfMagic = {(byte) 0x43, (byte) 0x57, (byte) 0x53};
    private static final byte[] elfMagic = {(byte) 0x7F, (byte) 0x45, (byte) 0x4C, (byte) 0x46};
    private static final byte[] riffMagic = {(byte) 0x52, (byte) 0x49, (byte) 0x46, (byte) 0x46};
    private static final byte[] dosMagic = {(byte) 0x4D, (byte) 0x5A};
    private static final byte[] mp3FrameMagic = {(byte) 0xFF, (byte) 0xFB};
    private static final byte[] mp4Magic = {(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x18, (byte) 0x66, (byte) 0x74, (byte) 0x79, (byte) 0x70};

    /**
     * Serves two roles: the aggregate for a whole inspect call, filled in by the check methods,
     * and the per-entry flag set that classifyEntry returns. Its fields are package-private and
     * mutable, and the getters expose only some of them.
     */
    public static class ScanResult2 {
        boolean embeddedApk = false;
        boolean hasHiddenPayload = false;

        long dexSize = 0;
        long libSize = 0;
        byte[] headerBytes = null;
        String imagePath = null;
        String embeddedApkName = null;
        String elfName = null;
        String binaryName = null;
        String libName = null;
        String assetName = null;
        boolean elfFound = false;
        boolean imageFound = false;
        boolean dllFound = false;
        boolean apkFound = false;
        boolean encryptedFound = false;
        boolean libFound = false;

        public long getDexSize() {
            return dexSize;
        }

        public long getLibSize() {
            return libSize;
        }

        public boolean isEmbeddedApk() {
            return embeddedApk;
        }

        public boolean isElfFound() {
            return elfFound;
        }

        public boolean isEncryptedFound() {
            return encryptedFound;
        }

        public boolean isImageFound() {
            return imageFound;
        }

        public boolean isHiddenPayload() {
            return hasHiddenPayload;
        }

        public boolean isDllFound() {
            return dllFound;
        }

        public boolean isLibFound() {
            return libFound;
        }
    }
}
