package app.apk;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads the resource table and the binary manifest of an APK file for the static checks.
 */
public class ApkReader {

    private final String apkPath;

    public ApkReader(String apkPath) {
        this.apkPath = apkPath;
    }

    /**
     * The bytes of one entry of the APK, little-endian, or null when the APK has no such entry or
     * cannot be read.
     */
    private ByteBuffer readEntry(String entryName) {
        try (ZipFile zipFile = new ZipFile(apkPath)) {
            final ZipEntry entry = zipFile.getEntry(entryName);
            if (entry == null) {
                return null;
            }
            try (InputStream in = zipFile.getInputStream(entry)) {
                return ByteBuffer.wrap(in.readAllBytes()).order(ByteOrder.LITTLE_ENDIAN);
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The string pool of resources.arsc, or null when the APK has no resource table.
     */
    public StringPoolReader readResourceTable() {
        final ByteBuffer buffer = readEntry("resources.arsc");
        return buffer == null ? null : new StringPoolReader(buffer);
    }

    /**
     * True when the resource strings are stored as UTF-16.
     */
    public boolean isResourceTableValid(StringPoolReader pool) {
        return pool.isUtf16();
    }

    public int countResources(StringPoolReader pool) {
        return pool.getStringCount();
    }

    public List<String> listResources(StringPoolReader pool) {
        return pool.readAllStrings();
    }

    /**
     * The flags of the binary AndroidManifest.xml, or null when the APK has none.
     */
    public ManifestParser.ManifestFlags readManifest() {
        final ByteBuffer buffer = readEntry("AndroidManifest.xml");
        return buffer == null ? null : new ManifestParser(buffer).parseManifest();
    }

    /**
     * The time of the build-data.properties entry that build tools write, in milliseconds; -1 when
     * the APK has no such entry, 0 when the entry carries no time.
     */
    public static long getBuildTimestamp(String apkPath) throws IOException {
        try (ZipFile zipFile = new ZipFile(apkPath)) {
            final ZipEntry entry = zipFile.getEntry("build-data.properties");
            if (entry == null) {
                return -1;
            }
            return Math.max(entry.getTime(), 0);
        }
    }
}
