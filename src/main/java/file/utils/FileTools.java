/*
 * Gathers candidate storage root directories on an Android device and offers small file helpers
 * for copying, whole-file reads and writes, file URI checks and APK detection. getStorageDirs
 * starts from the external storage directory, then adds roots from physical /proc/mounts entries,
 * the emulated storage target and the app's external files dirs. Each of those extra candidates
 * goes through addStorageDir, which filters and de-duplicates them. isApkFile accepts a path by
 * its .apk extension or its leading zip signature, then requires a readable AndroidManifest.xml
 * entry through hasManifestEntry. Failures are logged through TraceLog and become false, 0 or an
 * empty list, except in readBytes, which throws.
 */
package file.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

import logging.TraceLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import android.SdkVersionChecker;
import storage.StorageDirectoryProvider;

import org.apache.commons.lang3.StringUtils;

/**
 * Class with file methods
 *
 */
@SuppressLint("DefaultLocale")
public final class FileTools {
    /**
     * Regex form of the platform separator for String.split: a backslash must be escaped as "\\\\"
     * because split takes a regex, while "/" needs no escaping.
     */
    public static final String separatorPattern;

    static {
        String str = "\\\\";
        if (File.separatorChar != '\\')
            str = File.separator;
        separatorPattern = str;
    }

    /**
     * Adds dir only if it exists as a directory, is not below the external storage directory, is
     * not a "legacy" sibling of it, and is not already in the list. Duplicates are judged by
     * File.equals on the path as given, not the canonical one. Missing external storage
     * information aborts without adding anything.
     */
    private static void addStorageDir(List<File> list, File dir, Context context) {
        try {
            String canonicalPath = dir.getCanonicalPath();
            File getExternalStorageDirectory =
                    StorageDirectoryProvider.getInstance(context).getExternalStorageDirectory();
            if(getExternalStorageDirectory == null) {
                TraceLog.logDebugWithTag("FileTools", "Could not retrieve external storage directory.");
                return;
            }
            String canOrPathGetExternalStorageDirectory = getCanonicalOrPath(getExternalStorageDirectory);
            if(canOrPathGetExternalStorageDirectory == null) {
                TraceLog.logDebugWithTag("FileTools", "Could not retrieve external storage path.");
                return;
            }
            File parentFileGetExternalStorageDirectory = getExternalStorageDirectory.getParentFile();
            if(parentFileGetExternalStorageDirectory == null) {
                TraceLog.logDebugWithTag("FileTools", "Could not retrieve parent file of external storage.");
                return;
            }

            final boolean dirFileOK = dir.exists() && dir.isDirectory();
            // The trailing separator keeps /storage/emulated/01 from matching /storage/emulated/0.
            // The external root itself does not match, so only its subfolders are rejected here.
            final boolean dirIsExternal =  StringUtils.startsWith(canonicalPath, canOrPathGetExternalStorageDirectory + File.separator);
            final boolean dirIsLegacy = dir.getName().equals("legacy") && dir.getParentFile().equals(parentFileGetExternalStorageDirectory);


            if (dirFileOK && !dirIsExternal && !dirIsLegacy && !list.contains(dir)) {
                list.add(dir);
            }
        } catch (IOException e) {
            // An IOException from getCanonicalPath lands here, and dir is skipped.
            TraceLog.logDebugWithTag("FileUtils", "Cannot expand path");
        }
    }

    private static void addStoragePath(List<File> list, String path, Context context) {
        File dir = new File(path);
        addStorageDir(list, dir, context);
    }

    /**
     * Fields in a /proc/mounts line are separated by spaces: device first, mount point second. For
     * example, "/dev/block/vold/x /mnt/sdcard1 vfat rw 0 0" passes isPhysicalMount, has at least
     * five fields and an absolute mount point, so /mnt/sdcard1 is offered to addStorageDir.
     */
    protected static void addMountPoints(Context context, ArrayList<File> list) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/mounts"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (isPhysicalMount(line)) {
                    String[] parts = line.split(" ");
                    if (parts.length >= 5 && !parts[0].startsWith("#") && parts[1].startsWith("/")) {
                        addStoragePath(list, parts[1], context);
                    }
                }
            }
        } catch (IOException e) {
            TraceLog.logErrorWithTag("FileUtils", "Error while parsing mount points.");
        }
    }

    /**
     * Only a purely numeric last component of path is kept and appended to
     * EMULATED_STORAGE_TARGET; any other component is replaced by an empty one. For example, path
     * /storage/emulated/0 with target /storage/emulated tries /storage/emulated/0.
     */
    protected static void addEmulatedStorage(Context context, ArrayList<File> list,
                                           String path) {
        String emulatedStorageTarget = System.getenv("EMULATED_STORAGE_TARGET");
        String[] parts = path.split(separatorPattern);
        String basePath = parts[parts.length - 1];
        try {
            // Parsing serves only as a numeric test; the value is discarded.
            Integer.valueOf(basePath);
        } catch (NumberFormatException e) {
            basePath = "";
        }
        addStoragePath(list, emulatedStorageTarget + File.separator + basePath, context);
    }

    /**
     * adds the storage roots of the app's external files dirs, i.e. the part before /Android
     *
     * @param list  output list of paths
     */
    protected static void addExternalFilesDirs(Context mContext, ArrayList<File> list) {

        // getExternalFilesDirs can hold null entries for volumes that are not available, hence the
        // null check below.
        File[] mediaDirs = mContext.getExternalFilesDirs(null);
        for (File file : mediaDirs) {
            if (file != null) {
                String path;
                try {
                    path = file.getCanonicalPath();
                } catch (IOException e) {
                    path = file.getPath();
                }
                // The index must be greater than 0, so the prefix is non-empty. For example,
                // /storage/ABCD-1234/Android/data/pkg/files yields the root /storage/ABCD-1234.
                int index = path.indexOf("/Android");
                if (index > 0) {
                    addStoragePath(list, path.substring(0, index), mContext);
                }
            }
        }
    }

    /**
     * First four bytes of a zip local file header ("PK\3\4"), compared against the start of files
     * that lack an .apk extension.
     */
    private static final byte[] zipSignature = new byte[] {0x50, 0x4B, 0x3, 0x4};

    /**
     * Names are checked only below UPSIDE_DOWN_CAKE; at that level and above this returns false
     * for every name. Any name containing ".." is flagged whatever hasParentTraversal says.
     */
    public static boolean isUnsafeEntryName(final String entryName) {
        if (SdkVersionChecker.isSdkBelow(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)) {
            // flags names that could traverse out of the target directory
            return hasParentTraversal(entryName) ||
                    StringUtils.contains(entryName, "..");
        }
        return false;
    }

    /**
     * Returns the number of bytes copied, or 0 if either file cannot be opened. If only dst fails
     * to open, the already open source is closed here, because copyStream never receives it.
     */
    public static int copyFile(File src, File dst) {
        FileInputStream srcStream = null;
        FileOutputStream dstStream;
        try {
            srcStream = new FileInputStream(src);
            dstStream = new FileOutputStream(dst);
        } catch (FileNotFoundException e) {
            if (srcStream != null) {
                try {
                    srcStream.close();
                } catch (IOException ex) {
                    TraceLog.logErrorWithThrowable("FileTools", ex);
                }
            }
            return 0;
        }
        return copyStream(srcStream, dstStream);
    }

    /**
     * Copies in 1 KB chunks until read returns 0 or -1, and closes both streams even on success,
     * so callers must not reuse them. Any exception returns 0 even after partial writes. For
     * example, a 2500-byte source reads 1024, 1024 and 452 bytes, then -1, and returns 2500.
     */
    public static int copyStream(InputStream src, OutputStream dst) {
        int copied = 0;
        try
        {
            byte[] buffer = new byte[1024];
            while (true)
            {
                int thisTimeCopied = src.read(buffer);
                 if (thisTimeCopied > 0) {
                     copied += thisTimeCopied;
                     dst.write(buffer, 0, thisTimeCopied);
                 } else break;

            }
        }
        catch (Exception e)
        {
            TraceLog.logWarnWithTagAndThrowable("FileUtils", "Cannot copy file", e);
            return 0;
        } finally {
            try {
                if (src != null) {
                    src.close();
                }
            } catch (IOException ex) {
                TraceLog.logErrorWithThrowable("FileTools", ex);
            }

            try {
                if (dst != null) {
                    dst.close();
                }
            } catch (IOException ex) {
                TraceLog.logErrorWithThrowable("FileTools", ex);
            }
        }
        return copied;
    }

    /**
     * The external storage directory comes first, unfiltered, followed by roots from mounts,
     * emulated storage and external files dirs, in that order. The early empty result is the
     * immutable Collections.emptyList, while the normal result is a mutable ArrayList.
     */
    public static List<File> getStorageDirs(Context context) {
        ArrayList<File> result = new ArrayList<>();
        File getExternalStorageDirectory =
                StorageDirectoryProvider.getInstance(context).getExternalStorageDirectory();
        if(getExternalStorageDirectory == null) {
            TraceLog.logDebugWithTag("FileTools", "Could not retrieve external storage directory.");
            return Collections.emptyList();
        }
        String canonicalOrPathGetExternalStorageDirectory = getCanonicalOrPath(getExternalStorageDirectory);
        if(canonicalOrPathGetExternalStorageDirectory == null) {
            TraceLog.logDebugWithTag("FileTools", "Could not retrieve external storage path.");
            return Collections.emptyList();
        }

        result.add(new File(canonicalOrPathGetExternalStorageDirectory));
        addMountPoints(context, result);
        addEmulatedStorage(context, result, canonicalOrPathGetExternalStorageDirectory);
        addExternalFilesDirs(context, result);

        return result;
    }

    /**
     * Returns true only if the name is not flagged by isUnsafeEntryName, the file opens as a zip,
     * it has an AndroidManifest.xml entry, and reading that entry does not hit end of stream at
     * once. An empty manifest entry therefore gives false.
     */
    protected static boolean hasManifestEntry(final String filename) {
        if (isUnsafeEntryName(filename)) {
            TraceLog.logErrorWithTag("FileTools", "The file name contains questionable characters in relation to traversing the zip path.");
            return false;
        }
        try (ZipFile zipFile = new ZipFile(filename))  {
            final ZipEntry entry = zipFile.getEntry("AndroidManifest.xml");
            if (entry == null) {
                TraceLog.logErrorWithTag("FileTools","AndroidManifest.xml not found in the zip file.");
                return false;
            }
            try (final InputStream entryIS = zipFile.getInputStream(entry))  {
                if (entryIS.read(new byte[4]) == -1) {
                    return false;
                }
            } catch (final IOException e) {
                TraceLog.logErrorWithTag("FileTools","Could not read entry file: " + entry.getName());
                return false;
            }
            return true;
        } catch (final IOException e) {
            TraceLog.logErrorWithTag("FileTools","Could not read zip file: " + filename);
            return false;
        }
    }

    /**
     * The extension test is case-insensitive under Locale.ROOT, so "APP.APK" goes straight to
     * hasManifestEntry without the signature check.
     */
    public static boolean isApkFile(String path) {

        if (path.toLowerCase(Locale.ROOT).endsWith(".apk")) {
            return hasManifestEntry(path);
        }

        boolean result;
        FileInputStream in = null;
        byte[] signature = new byte[zipSignature.length];
        int read;
        try {
            in = new FileInputStream(path);
            read = in.read(signature);
        } catch (FileNotFoundException e) {
            read = -1;
        } catch (IOException e) {
            read = -1;
        }
        finally {
            try {
                if (in != null) in.close();
            }
            catch (IOException e) {
                TraceLog.logErrorWithTagAndThrowable("SMsec", "Cannot close zip stream", e);
            }

        }

        // Both the count and the bytes must match: a file shorter than four bytes, or an
        // unreadable one (read is -1), gives false.
        if(read == zipSignature.length && Arrays.equals(zipSignature, signature)) {
            result = hasManifestEntry(path);
        } else result = false;

        return result;
    }

    // true for a single part that is rooted or ends in a separator, or a doubled separator before the last part
    static boolean hasParentTraversal(final String entryName) {
        // Names without any "/" are never flagged by this method.
        if (!StringUtils.containsAny(entryName,"/")) {
            return false;
        }
        String[] parts = StringUtils.split(entryName,"/");
        int lastIndexOf = StringUtils.lastIndexOf(entryName, "/");
        // StringUtils.split drops empty tokens, so "/etc" gives one part with the last "/" at
        // index 0 and returns true. For "a//b" the substring from one before the last "/" is
        // "//b", which returns true. For "a/b" it is "a/b", which returns false.
        return  lastIndexOf <= 0 && parts.length == 1 || StringUtils.startsWith(StringUtils.substring(entryName, lastIndexOf - 1), "/");
    }

    /**
     * A plain path such as "/sdcard/x" has a null scheme and gives false; the comparison is
     * case-sensitive, so only a lowercase "file" scheme passes.
     */
    public static boolean isFileUri(String path) {
        Uri uri = Uri.parse(path);
        return uri != null && uri.getScheme() != null && uri.getScheme().equals("file");
    }

    /**
     * Loads the whole file into memory. The int cast and compare reject lengths of 2^31 bytes or
     * more, whose cast value differs from the long. Unlike the other helpers, this one throws; the
     * file is closed in finally either way.
     */
    public static byte[] readBytes(File file) throws IOException {
        RandomAccessFile f = new RandomAccessFile(file, "r");
        try {
            long longlength = f.length();
            int length = (int) longlength;
            if (length != longlength)
                throw new IOException("File size >= 2 GB");
            byte[] data = new byte[length];
            f.readFully(data);
            return data;
        } finally {
            f.close();
        }
    }

    /**
     * The canonical path resolves symlinks and "." or ".." segments. If that fails, the abstract
     * path is returned unchanged.
     */
    protected static String getCanonicalOrPath(File file) {
        try {
            return file.getCanonicalPath();
        } catch (IOException e) {
            return file.getPath();
        }
    }

    /**
     * Tests the start of the whole /proc/mounts line, which is its device field. A line mentioning
     * asec or obb anywhere, in any case, is excluded.
     */
    protected static boolean isPhysicalMount(String mount) {
        return (mount.startsWith("/dev/block/vold/") || mount.startsWith("/dev/fuse") || mount.startsWith("/mnt/media_rw")) && !mount.toLowerCase(Locale.US).contains("asec") && !mount.toLowerCase(Locale.US).contains("obb");
    }

     /**
      * Overwrites file and returns true only after write, flush and close all succeed. Any
      * IOException or RuntimeException, such as null data, is logged and gives false. The finally
      * block closes again if the stream was opened.
      */
     public static boolean writeBytes(File file, byte[] data) {

        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(file);
            fos.write(data);
            fos.flush();
            fos.close();
            return true;
        } catch (FileNotFoundException e) {
            TraceLog.logErrorWithTag("FileUtils", "cannot write file " + file.toString());
        } catch (IOException e) {
            TraceLog.logErrorWithTag("FileUtils", "cannot write file " + file.toString());
        } catch (RuntimeException ex)
        {
            TraceLog.logErrorWithTag("FileUtils","cannot write file " + (file != null ? file.toString() : " without name."));
        }
        finally {
            if (fos != null)
                try {
                    fos.close();
                } catch (IOException e) {
                    TraceLog.logErrorWithTag("FileUtils", "cannot close file " + file.toString());
                }
        }

        return false;
    }
}
