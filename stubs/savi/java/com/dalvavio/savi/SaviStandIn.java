package com.dalvavio.savi;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * STAND-IN for the native SAVI engine (libsavi, libsavijni) and its ML and cloud parts, as Robolectric
 * shadows of the com.dalvavio.savi classes (registered in robolectric.properties). DataLoader.load reads
 * the signature list "<VirusDataName>.sig" from the VirusDataDir (shipped as assets/sav/vdl.sig); each line
 * is "short name;type;category;hex bytes". Scanner.sweepFileX reads the file it is handed, and each entry
 * of it when it is a zip (an APK), and reports a VirusReport for each signature found in it; no report
 * means clean. Signatures of type "Application" (PUAs) count only while PuaDetection is on. With
 * ApkFingerprintReports on, an APK also gets a FingerprintReport computed from the file: its SHA-1 and
 * SHA-256, the package name and version code of its manifest (read by the platform's package parser) and
 * the hashes of its signing certificate (empty when unsigned); no reputation is looked up (-1). Cloud,
 * Cloud4, MLFactory and MLEngine only keep their handles: no lookups, no ML verdicts.
 */
public final class SaviStandIn {

    static final String ENGINE_VERSION = "3.97.0";

    static final class Signature {
        final String shortName;
        final String type;
        final String category;
        final byte[] bytes;

        Signature(String shortName, String type, String category, byte[] bytes) {
            this.shortName = shortName;
            this.type = type;
            this.category = category;
            this.bytes = bytes;
        }
    }

    static final class VirusData {
        final String version;
        final List<Signature> signatures;

        VirusData(String version, List<Signature> signatures) {
            this.version = version;
            this.signatures = signatures;
        }
    }

    private static final AtomicLong handles = new AtomicLong();
    private static final Map<DataToken, VirusData> loaded = new ConcurrentHashMap<>();

    private SaviStandIn() {
    }

    static VirusData readVirusData(File file) {
        final List<Signature> signatures = new ArrayList<>();
        String version = "0";
        try {
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                line = line.trim();
                if (line.startsWith("version ")) {
                    version = line.substring(8).trim();
                } else if (!line.isEmpty() && !line.startsWith("#")) {
                    final String[] f = line.split(";", -1);
                    if (f.length != 4) {
                        throw new SaviException(SaviException.DALVAVIO_SAVI_ERROR_CORRUPT);
                    }
                    signatures.add(new Signature(f[0], f[1], f[2].isEmpty() ? null : f[2], hex(f[3])));
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            throw new SaviException(SaviException.DALVAVIO_SAVI_ERROR_CORRUPT);
        }
        return new VirusData(version, signatures);
    }

    private static byte[] hex(String s) {
        if (s.length() % 2 != 0) {
            throw new IllegalArgumentException(s);
        }
        final byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    static boolean contains(byte[] data, byte[] pattern) {
        outer:
        for (int i = 0; i + pattern.length <= data.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return true;
        }
        return false;
    }

    static ArrayList<Report> sweep(VirusData data, String path, boolean pua) {
        final ArrayList<Report> reports = new ArrayList<>();
        final File file = new File(path);
        if (!file.isFile()) {
            throw new SaviException(SaviException.DALVAVIO_SAVI_ERROR_COULD_NOT_OPEN);
        }
        try {
            match(data, Files.readAllBytes(file.toPath()), path, pua, reports);
            if (reports.isEmpty() && isZip(file)) {
                try (ZipFile zip = new ZipFile(file)) {
                    for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements() && reports.isEmpty(); ) {
                        final ZipEntry entry = e.nextElement();
                        try (InputStream in = zip.getInputStream(entry)) {
                            final ByteArrayOutputStream out = new ByteArrayOutputStream();
                            in.transferTo(out);
                            match(data, out.toByteArray(), path + "/" + entry.getName(), pua, reports);
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new SaviException(SaviException.DALVAVIO_SAVI_ERROR_COULD_NOT_OPEN);
        }
        return reports;
    }

    /** The fingerprint of an APK, or null when the file is none (the package parser can't read it). */
    @SuppressWarnings("deprecation")
    static FingerprintReport fingerprint(Context context, String path) throws IOException {
        final PackageInfo info = context == null || !isZip(new File(path)) ? null
                : context.getPackageManager().getPackageArchiveInfo(path, 0);
        if (info == null) {
            return null;
        }
        final byte[] bytes = Files.readAllBytes(new File(path).toPath());
        // the parser gives no signatures for an unsigned file
        final PackageInfo signed = context.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
        final byte[] cert = signed == null || signed.signatures == null || signed.signatures.length == 0
                ? null : signed.signatures[0].toByteArray();
        return new FingerprintReport(path, new FingerprintData(digest("SHA-1", bytes), digest("SHA-256", bytes),
                info.packageName, info.versionCode, -1, cert == null ? "" : digest("SHA-1", cert),
                cert == null ? "" : digest("SHA-256", cert), cert == null ? 0 : 1));
    }

    private static String digest(String algorithm, byte[] bytes) {
        try {
            final StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isZip(File file) throws IOException {
        try (InputStream in = Files.newInputStream(file.toPath())) {
            return in.read() == 'P' && in.read() == 'K';
        }
    }

    private static void match(VirusData data, byte[] bytes, String location, boolean pua, List<Report> reports) {
        for (Signature s : data.signatures) {
            if ((pua || !"Application".equals(s.type)) && contains(bytes, s.bytes)) {
                reports.add(new VirusReport(s.shortName, null, location, s.category, s.type));
                return;
            }
        }
    }

    @Implements(JNIBase.class)
    public static class ShadowJNIBase {
        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected static boolean checkJNILibVersion() {
            return true;
        }
    }

    @Implements(Scanner.class)
    public static class ShadowScanner {
        private final Map<String, String> config = new HashMap<>();
        private DataToken token;
        private Context context;

        @Implementation
        protected static void initIDs() {
        }

        @Implementation
        protected void initialize(Context context, String absPath) {
            this.context = context;
        }

        @Implementation
        protected void setConfigDefaults() {
            config.clear();
        }

        @Implementation
        protected void setWorkshopMode(boolean mode) {
        }

        @Implementation
        protected EngineVersionInfo getVersionInfo() {
            return new EngineVersionInfo(ENGINE_VERSION);
        }

        @Implementation
        protected void close() {
            token = null;
        }

        @Implementation
        protected ArrayList<Report> sweepFileX(String filePath) {
            final VirusData data = token == null ? null : loaded.get(token);
            if (data == null) {
                throw new SaviException(SaviException.DALVAVIO_SAVI_ERROR_NOT_INITIALISED);
            }
            final ArrayList<Report> reports = sweep(data, filePath, !"0".equals(config.get("PuaDetection")));
            if ("1".equals(config.get(Scanner.DALVAVIO_APK_FINGERPRINT_REPORTS))) {
                try {
                    final FingerprintReport fingerprint = fingerprint(context, filePath);
                    if (fingerprint != null) {
                        reports.add(fingerprint);
                    }
                } catch (IOException e) {
                    throw new SaviException(SaviException.DALVAVIO_SAVI_ERROR_COULD_NOT_OPEN);
                }
            }
            return reports;
        }

        @Implementation
        protected void setVirusDataToken(DataToken token) {
            this.token = token;
        }

        @Implementation
        protected void setRefCloud(Cloud cloudObj) {
        }

        @Implementation
        protected void setRefCloud4(Cloud4 cloud4Obj) {
        }

        @Implementation
        protected void setMLEngine(MLEngine mlEngineObj) {
        }

        @Implementation
        protected String getConfigValue(String name, int type) {
            return config.get(name);
        }

        @Implementation
        protected void setConfigValue(String name, int type, String value) {
            config.put(name, value);
        }
    }

    @Implements(DataLoader.class)
    public static class ShadowDataLoader {
        private final Map<String, String> config = new HashMap<>();
        private VirusData data;
        private DataToken token;

        @Implementation
        protected static void initIDs() {
        }

        @Implementation
        protected void initialize(String location) {
            if (location != null) {
                config.put(DataLoader.DALVAVIO_MAIN_VDATA_LOCATION, location);
            }
        }

        @Implementation
        protected void close() {
        }

        @Implementation
        protected String getConfigValue(String field, int type) {
            return config.get(field);
        }

        @Implementation
        protected void setConfigValue(String field, int type, String value) {
            config.put(field, value);
        }

        @Implementation
        protected void setConfigDefaults() {
            config.clear();
        }

        @Implementation
        protected DataToken load(boolean forceLoad, boolean useDynamicProtectionData) {
            final String dir = config.get(DataLoader.DALVAVIO_MAIN_VDATA_LOCATION);
            final String name = config.get(DataLoader.DALVAVIO_VIRUS_DATA_FILE);
            if (dir == null || name == null || !new File(dir, name + ".sig").isFile()) {
                throw new SaviException(SaviException.DALVAVIO_SAVI_ERROR_MISSING_MAIN_VIRUS_DATA);
            }
            data = readVirusData(new File(dir, name + ".sig"));
            token = ReflectionHelpers.callConstructor(DataToken.class,
                    ClassParameter.from(long.class, handles.incrementAndGet()));
            loaded.put(token, data);
            return token;
        }

        @Implementation
        protected DataToken getVirusDataToken() {
            return token;
        }

        @Implementation
        protected String getVDBManifestVersion() {
            return data == null ? null : data.version;
        }

        @Implementation
        protected DataVersionInfo getVersionInfo() {
            return data == null ? null : new DataVersionInfo(data.version, data.signatures.size(), 2026, 0, 1, 0, 0, 0);
        }
    }

    @Implements(DataToken.class)
    public static class ShadowDataToken {
        @Implementation
        protected void close() {
        }
    }

    @Implements(Cloud.class)
    public static class ShadowCloud {
        @Implementation
        protected static void initIDs() {
        }

        @Implementation
        protected void initialize(String customerId, String machineId) {
        }

        @Implementation
        protected void close() {
        }
    }

    @Implements(Cloud4.class)
    public static class ShadowCloud4 {
        @Implementation
        protected static void initIDs() {
        }

        @Implementation
        protected void initialize(String customerId, String machineId, String productID, String url) {
        }

        @Implementation
        protected void setSXL4Url(String url) {
        }

        @Implementation
        protected void close() {
        }
    }

    @Implements(MLFactory.class)
    public static class ShadowMLFactory {
        @Implementation
        protected static void initIDs() {
        }

        @Implementation
        protected void initialize(String customerId, String machineId) {
        }

        @Implementation
        protected void close() {
        }

        @Implementation
        protected long getDataVersion() {
            return 1;
        }

        @Implementation
        protected MLEngine createMLEngine() {
            return new MLEngine(handles.incrementAndGet());
        }
    }

    @Implements(MLEngine.class)
    public static class ShadowMLEngine {
        @Implementation
        protected void close() {
        }
    }
}
