package app.apk;

import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Looks through the strings of an APK's dex files and resources for code that hints at unwanted
 * behaviour, and collects what it finds in {@link ThreatFlags}.
 */
public final class ApkThreatScanner {

    private static final Pattern USSD = Pattern.compile("^(tel:)?[*#]{1,3}[0-9]+([*#][0-9]*)*#$");
    private static final Pattern IP_ADDRESS = Pattern.compile(
            "^(https?://)?((25[0-5]|2[0-4]\\d|1?\\d?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1?\\d?\\d)(:\\d+)?(/.*)?$");

    private ApkThreatScanner() {
    }

    /**
     * Flags found in the strings scanned so far; each scan only sets flags.
     */
    public static final class ThreatFlags {
        private boolean patternMatch;
        private boolean knownHost;
        private boolean emulator;
        private boolean rootExploit;
        private boolean dexLoadingExploit;
        private boolean rootCompromise;
        private boolean exynosExploit;
        private boolean packageInstallExploit;
        private boolean mediaScanObserver;
        private boolean apkPackage;

        public boolean isPatternMatch() {
            return patternMatch;
        }

        public boolean isKnownHost() {
            return knownHost;
        }

        public boolean isEmulator() {
            return emulator;
        }

        public boolean isRootExploit() {
            return rootExploit;
        }

        public boolean isDexLoadingExploit() {
            return dexLoadingExploit;
        }

        public boolean isRootCompromise() {
            return rootCompromise;
        }

        public boolean isExynosExploit() {
            return exynosExploit;
        }

        public boolean isPackageInstallExploit() {
            return packageInstallExploit;
        }

        public boolean isMediaScanObserver() {
            return mediaScanObserver;
        }

        public boolean isApkPackage() {
            return apkPackage;
        }
    }

    public static void scan(List<String> strings, ThreatFlags flags) {
        for (String s : strings) {
            final String value = s.trim();
            final String lower = value.toLowerCase(Locale.ROOT);
            if (USSD.matcher(value).matches()) {
                flags.patternMatch = true;
            }
            final String host = value.replaceFirst("^https?://", "");
            if (IP_ADDRESS.matcher(value).matches() && !host.startsWith("127.") && !host.startsWith("0.")) {
                flags.knownHost = true;
            }
            if (lower.contains("goldfish") || lower.contains("generic/sdk") || lower.equals("000000000000000")
                    || lower.contains("ro.kernel.qemu")) {
                flags.emulator = true;
            }
            if (lower.equals("/system/bin/sh") || lower.startsWith("chmod 777") || lower.contains("busybox")) {
                flags.rootExploit = true;
            }
            if (value.equals("Ldalvik/system/DexClassLoader;") || value.equals("dalvik.system.DexClassLoader")) {
                flags.dexLoadingExploit = true;
            }
            if (lower.equals("su") || lower.equals("/system/bin/su") || lower.equals("/system/xbin/su")) {
                flags.rootCompromise = true;
            }
            if (lower.contains("/dev/exynos-mem")) {
                flags.exynosExploit = true;
            }
            if (lower.startsWith("pm install") || lower.startsWith("pm uninstall")) {
                flags.packageInstallExploit = true;
            }
            if (value.equals("Landroid/os/FileObserver;") || value.equals("Landroid/media/MediaScannerConnection;")) {
                flags.mediaScanObserver = true;
            }
            if (lower.equals("application/vnd.android.package-archive")) {
                flags.apkPackage = true;
            }
        }
    }

    /**
     * True when one of the strings is the "Hello World" text that project templates start with.
     */
    public static boolean hasHelloWorld(List<String> strings) {
        for (String s : strings) {
            final String lower = s.toLowerCase(Locale.ROOT);
            if (lower.startsWith("hello world") || lower.startsWith("hello, world")) {
                return true;
            }
        }
        return false;
    }
}
