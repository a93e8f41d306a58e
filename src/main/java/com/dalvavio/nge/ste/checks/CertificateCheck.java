/*
 * Inspects an installed package's signing certificates and appends findings to the caller's
 * results list. It flags debug-style subjects, a certificate issued shortly before the package
 * time, a manifest time that triggers OLD_BUILD_ENVIRONMENT, and a SHA-1 match against a fixed
 * list of certificate hashes. run fetches PackageInfo with signatures, then checkCertificates
 * decodes each signature as an X.509 certificate and runs the debug, age and vendor checks on it
 * in that order. The age check takes the package time from the MANIFEST.MF zip entry, or else from
 * ApkReader's build timestamp. Any exception ends the whole run with a log line, so flags already
 * added stay but later certificates are skipped.
 */
package com.dalvavio.nge.ste.checks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.dalvavio.nge.ste.StaticCheck.EStaticCheck;
import com.dalvavio.nge.ste.StaticCheckRunner;

import app.apk.ApkReader;
import app.install.AppScanInfo;
import app.install.PackageUtils;
import app.tracking.TrackedEvent;
import file.utils.FileTools;
import logging.TraceLog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * Holds no instance state; each run writes only to the caller's list, and because the checks
 * repeat per certificate, a package with several signatures can receive the same flag more than
 * once.
 */
public class CertificateCheck implements StaticCheckRunner {

    // ATTENTION: all entries in this list must be in lower case!!!
    private static final String[] vendorCertHashes = new String[] {
            "f0d34672c6ba078ea90292eefda2ddbf7b4a2865",
            "330df1d4f77968c397ff53d444089bb46dc330f1",
            "7dc83cd2abe833560c2896626e307041c0df3a7a",
            "9ca5170f381919dfe0446fcdab18b19a143b3163",
            "2fd12d395fafe4ce68e2032448cfdaba4d8f8889",
            "38918a453d07199354f8b19af05ec6562ced5788",
            "2e4ba2c41aa8807365142b6a24114cc054d12c46",
            "6b16979905b73b62dc0aa4c038149cca5a1df0ad",
            "01d845b26b688d8ef647205a5944e9407e52e06e",
            "8a3c4b262d721acd49a4bf97d5213199c86fa2b9",
            "ebe9f902c7e1fb068d7ea40dc4f2d83a6ffca41e",
            "2004b86e4906315d2d7ef0346d3b1f41748aab34",
            "12adc088f1fa47bc230d02452a827319c5bc3dfe",
            "6d06e09bdce3716826d90be5bd1dc3e669940024",
            "c58ee7871896786f8bf70ebdb137de10074043e9",
            "f86014539f4897a81f264f411cea45eeedd98594",
            "c18c3cf8df88e031d137c398d26906ecb2ba9d9d",
            "73d8777970f7f95c9422ca7f242cd5cc21046a7d",
            "ebe9f902c7e1fb068d7ea40dc4f2d83a6ffca41e",
            "513c0ea5fc5dea245c63ec453269e912665dd118",
            "f051dd40028dc13c8eebc3a520aa8e6fa08920c9",
            "745f28a62fc871a76e245f97e1603281b8b7655d",
            "a183524c3c8f8153aad02c0a346aef505fd397ea",
            "24bb24c05e47e0aefa68a58a766179d9b613a600",
            "9741a0f330dc2e8619b76a2597f308c37dbe30a2",
            "38a0f7d505fe18fec64fbf343ecaaaf310dbd799",
            "40f3166bb567d3144bca7da466bb948b782270ea",
            "771807d1b8414d6989e7d8ef0b9797243b931f95",
            "44d5df89bb0ec148bb95a5d87e8342e9d9fba2dd",
            "9c5ef5bce0b47295544071a2cebb3d2ef1badac8",
            "513c0ea5fc5dea245c63ec453269e912665dd118",
            "12f198c1384505b5b266012e3df0dcc225e9cb43",
            "1c72389c9b20aaad6ff4a4875feb595ebc940c40",
            "1052f733fa71da5c2803611cb336f064a8728b36",
            "66da9177253113474f6b3043b89e0667902cf115",
            "d670d099a3a6e657ba839dce0746fe1a31f4547e",
            "fef915398ece931d5c5d70c7f080982f07fa8297",
            "6d5c3554b9b301a17b437f98f917a9a44adadff9",
            "ea26372515dca30a142e3f4d36db19337abc7454",
            "c3e782b10d8429f3a9a9e1d326c0989d7fceed27",
            "424e69146b3f2f074020fa187b350f46236b3960",
            "4b937ecbd33f3ae68795378b1431f17156ea7e1c",
            "0e2385172276758754bab44fd9c21bd181b19f2d",
            "19442b3c6c3aa796cb99c851717c2a9eabb12303",
            "06afc9279994f21a880615b33f16fa6993149cd5",
            "bd70f38cb25dc8b52b6bcc1917e68e66078e9af7",
            "bef32362c09f50807e025fad8e1f78a8c34a3805",
            "f836a66f8779785d51933547a1048c2e42adab9e",
            "1d69552a5dfd48a632f7496f042615dbee456ad9",
            "295597dfa3010214fcc37cb6cbcf44fa3c6c4243",
            "4577277090c63fff771ada03dbba92fe71f9aeba",
            "ff63577797cb8b527d678e7449659d04dc37208a",
            "f003e98ba275cb91b8e6df37233ba4f61b640b95",
            "177ef819b935662ac57ff2f9d42345b64fddb214",
            "9b6df9062a1a76e6e007b11fc2efcbef4b32f223",
            "f002e2f7295acf6350003658a8410536135b2ef7",
            "109f7815f8fd7ea086174b1d486c169a315c47ff",
            "80d0156e14efa9b2be949acc1791720cc58cb6e3",
            "131f17710414bceac87c923fc86c025745321f48",
            "060ba06eb5996ae253172f5d5669ac622e3e0ecc",
            "75e73e2ad85a793e180aa7d14052b5d8ea189dec",
            "080b0d745e56649abaa87c992b168a870cbaf376",
            "c6b62c2fe779787e2975e3af3c1341c1d855d23f",
            "290cfbdf8fb95b2c4a33a48d233bfbe7385c0c31",
            "b3d1ce9c2c6403e9685324bcd57f677b13a53174",
            "ba141746d704b96ed4dbc24d02d44bb2a3908512",
            "1ceafd9237b312d0657c3afc296c859354bbe91c",
            "e30c57711e2364c98689aa491112a2417cef84a3",
            "b148468fb5382dd36ff08764277312b82d004e97",
            "9402209c9d830aab477db31e950d65b6456152a9",
            "2c44bd56106d73e40eeb46344fdc6459974010b6",
            "b1183876c8b20b75da67bf6c0512a0573806876b",
            "396a2ea5ef2c18c0b5d110370836725da1248dbe",
            "65e4a0294b20bf030573d6c37bb476add9ac3cfe",
            "a642c540950a2ea5bc763a32fff31b363f1c0be4",
            "58e1c4133f7441ec3d2c270270a14802da47ba0e",
            "8d4ea44d967530b08aa7eb0eddf641a2114808e2",
            "94d1f06738f455592f48fd98fc60728c66b3a7a9",
            "45819d7212130ab8b7a8f35da0d43843d924b09e",
            "02135851ea78c75afd65254a429bacdd39b94952",
            "6bace2778cc5c105b2a44250bdcfff5c4d5c403a",
            "353cb8f965dfb6af8b01c17c847b7921fccd60e7"
    };

    /**
     * Fixed-size list view over the array, used only for contains, which scans it linearly.
     */
    private final static List<String> vendorCertHashList = Arrays.asList(vendorCertHashes);

    /**
     * A signature whose bytes do not parse as X.509 throws CertificateException here, which leaves
     * the loop and is caught in run.
     */
    private void checkCertificates(Context context, String packageName, List<EStaticCheck> results, List<Signature> signatures) throws CertificateException, ZipException {
        CertificateFactory certFactory = CertificateFactory.getInstance("X509");
        for (Signature signature : signatures) {
            InputStream input = new ByteArrayInputStream(signature.toByteArray());
            X509Certificate cert = (X509Certificate) certFactory.generateCertificate(input);
            checkDebugCertificate(packageName, results, cert);
            checkCertificateAge(context, packageName, results, cert);
            checkVendorCertificate(packageName, results, cert);
        }
    }

    /**
     * Flags YOUNG_CERT when notBefore is less than three days before the package time. Worked
     * case: notBefore T and package time T + 2 days gives T + 259200000 > T + 172800000, so the
     * flag is added; with T + 4 days nothing is added. A package time earlier than notBefore only
     * skips the young test when it is also at or before 1230811200000; a later one falls to the
     * else branch and is flagged. Nothing happens when notBefore is null.
     */
    private void checkCertificateAge(Context context, String packageName, List<EStaticCheck> results, X509Certificate certificate) throws ZipException {
        // Runs once per certificate, so the APK is reopened each time and OLD_BUILD_ENVIRONMENT
        // can be appended once for every certificate.
        long compileTime = getCertificateTime(context, packageName, results);

        Date validFrom = certificate.getNotBefore();
        if (validFrom != null) {

            long certistime = validFrom.getTime();
            if (compileTime < certistime && (compileTime <= 1230811200000L)) { // 1. Jan. 2009
                // Inside the skipped branch, only a time above the fallback value 312764400000 is
                // logged; the fallback itself stays silent.
                if (compileTime > 312764400000L) {
                    TraceLog.logDebugWithTag("nge_sta", "strange_creation_date for package: " +
                            packageName + " Pkg created at: " +
                            DateFormat.getInstance().format(new Date(compileTime)));
                }
            } else {
                //3 days.
                long certAge = 259200000L;
                if (certistime + certAge > compileTime) {
                    TraceLog.logDebugWithTag("nge_sta", "Young certificate: " +
                            packageName +
                            " created at:" +
                            DateFormat.getInstance().format(new Date(compileTime)) +
                            " cert at:" +
                            DateFormat.getInstance().format(new Date(certistime))
                    );
                    results.add(EStaticCheck.YOUNG_CERT);
                }
            }

        }
    }

    /**
     * Reads CN and O from the subject name and adds HAS_DEBUG_CERTIFICATE for a CN holding both
     * "android" and "debug", for matching placeholder CN and O pairs, or for one exact full
     * subject string. CN and O are lower-cased with Locale.ROOT, so those tests ignore case; the
     * full-subject test does not. A missing CN or O becomes an empty string, which matches none of
     * the pair tests.
     */
    private void checkDebugCertificate(String packageName,
                                       List<EStaticCheck> results,
                                       X509Certificate certificate) {
        String subject = certificate.getSubjectX500Principal().getName();
        String cn = extractDnField(subject, "CN=").toLowerCase(Locale.ROOT);
        String org = extractDnField(subject, "O=").toLowerCase(Locale.ROOT);

        // && binds tighter than ||, so each line is a separate alternative.
        if (cn.contains("android") && cn.contains("debug") ||
                cn.equals("debug") && org.equals("debug") ||
                cn.equals("android") && org.equals("android") ||
                cn.equals("test") && org.equals("test") ||
                cn.equals("unknown") && org.equals("unknown") ||
                subject.equals("C=US, ST=California, L=Mountain View, O=Android, OU=Android, CN=Android/emailAddress=android@android.com")) {
            TraceLog.logDebugWithTag("nge_sta", "Certificate: " + packageName + " holds debug certificate!");
            results.add(EStaticCheck.HAS_DEBUG_CERTIFICATE);
        }
    }

    /**
     * Hashes the DER encoding, not the signature bytes. If SHA-1 is unavailable, sha1Hex returns
     * null, and contains(null) is false here because the list holds no null, so nothing is
     * flagged.
     */
    private void checkVendorCertificate(String packageName, List<EStaticCheck> results, X509Certificate certificate) throws CertificateEncodingException {
        byte[] encodedCert = certificate.getEncoded();
        String hash = sha1Hex(encodedCert);
        if (vendorCertHashList.contains(hash)) {
            TraceLog.logDebugWithTag("nge_sta", "Certificate: " + packageName + " holds a vendor certificate");
            results.add(EStaticCheck.VENDOR_APP);
        }
    }

    /**
     * A manifest time above 312764400000 is used as the package time and adds
     * OLD_BUILD_ENVIRONMENT; anything else, including the fallback that getManifestTime returns
     * when it cannot read the entry, falls through to getBuildTime. A ZipException from
     * getManifestTime propagates to run.
     */
    private long getCertificateTime(Context context, String packageName, List<EStaticCheck> results) throws ZipException {

        long compileTime = getManifestTime(context, packageName);
        if (compileTime > 312764400000L) {
            TraceLog.logDebugWithTag("nge_sta", "Old compiler: " + packageName + " created at:" + compileTime);
            results.add(EStaticCheck.OLD_BUILD_ENVIRONMENT);
            return compileTime;
        }

        return getBuildTime(context, packageName, results);
    }

    /**
     * Returns ApkReader's timestamp only when it is neither -1 nor 0. A value of -1 adds
     * HAS_NO_BUILD_PROPERTIES; -1, 0 and any exception all return 312764400000.
     */
    private long getBuildTime(Context context, String packageName, List<EStaticCheck> results) {
        try {
            String path = PackageUtils.getSourceDir(context, packageName);

            long buildStamp = ApkReader.getBuildTimestamp(path);

            if (buildStamp == -1) {
                //No entry found.
                results.add(EStaticCheck.HAS_NO_BUILD_PROPERTIES);
            } else if (buildStamp != 0) {
                return buildStamp;
            }
        } catch (Exception e) {
            TraceLog.logErrorWithThrowable("nge_sta", e);
        }

        return 312764400000L;
    }

    @SuppressLint("PackageManagerGetSignatures")
    private PackageInfo getPackageInfo(Context context, String packageName) throws PackageManager.NameNotFoundException {
        // GET_SIGNATURES fills PackageInfo.signatures, which run reads; the matching lint warning
        // is suppressed on this method.
        return PackageUtils.getPackageInfo(context, packageName, PackageManager.GET_SIGNATURES);
    }

    /**
     * Splits the DN on commas and returns the trimmed text between the first and second '=' of the
     * first part that contains the field text, or an empty string if no part does. Example:
     * "CN=Android Debug,O=Android" with "CN=" gives "Android Debug".
     */
    private String extractDnField(String dn, String field) {
        final String[] parts = dn.split(",");
        for (String part : parts) {
            if (part.contains(field)) {
                String[] keyValue = part.trim().split("=");
                if (keyValue.length > 1) {
                    String result = keyValue[1];
                    if (result != null) return result.trim();
                }
            }
        }
        return "";
    }

    /**
     * Returns the MANIFEST.MF entry's zip modification time. It returns 312764400000 when the
     * package is not found, the APK cannot be read, or the entry is missing. An entry with no
     * stored time gives -1, per ZipEntry.getTime.
     */
    protected long getManifestTime(Context context, String packageName) throws ZipException {

        // Runs before the APK path is resolved, so a rejected name never reaches ZipFile; the
        // ZipException propagates through getCertificateTime to run.
        if (FileTools.isUnsafeEntryName(packageName)) {
            TraceLog.logErrorWithTag("nge_sta", "File name contains questionable characters regarding Zip Path Traversal.");
            throw new ZipException("File name contains zip path traversal characteristic characters (" +
                    "Characteristics are: starts with '/' or contains '..'" +
                    "): " + packageName);
        }

        long time = 312764400000L;
        // Stays empty when the package lookup fails; the open below then goes through the
        // IOException handler.
        String apkPath = "";
        try {
            apkPath = PackageUtils.getSourceDir(context, packageName);
        } catch (PackageManager.NameNotFoundException e) {
            TraceLog.logErrorWithTag("nge_sta", "Package name not found.");
        }

        // try-with-resources closes the zip even when reading the entry throws.
        try (final ZipFile ze = new ZipFile(apkPath))
        {
            final ZipEntry mf = ze.getEntry("META-INF/MANIFEST.MF");

            if (mf != null) {
                time = mf.getTime();
            }
        } catch (IOException e) {
            TraceLog.logErrorFormatted("nge_sta", "An error occurred while reading from file: %s", e.getMessage());
        }

        return time;
    }

    /**
     * A null PackageInfo, or a null or empty signature array, adds UNUSUAL_JAR_TOPOLOGY instead of
     * running the certificate checks. NameNotFoundException and every failure inside the checks
     * land in the single catch, after which the TrackedEvent is still finished.
     */
    @Override
    public void run(Context context, AppScanInfo appScanInfo, List<EStaticCheck> results) {
        TrackedEvent trackedEvent = new TrackedEvent(this.getClass().getSimpleName());

        try {
            PackageInfo packageInfo = getPackageInfo(context, appScanInfo.packageName);

            if (packageInfo == null || packageInfo.signatures == null || packageInfo.signatures.length <= 0) {
                results.add(EStaticCheck.UNUSUAL_JAR_TOPOLOGY);
                TraceLog.logDebugWithTag("nge_sta", "Error checking certificate: no certificate read - unusual JAR topology");
            } else {
                List<Signature> signatures = Arrays.asList(packageInfo.signatures);
                checkCertificates(context, appScanInfo.packageName, results, signatures);
            }

        } catch (Exception e) {
            TraceLog.logErrorWithTagAndThrowable("nge_sta", "Error checking certificate:", e);
        }

        trackedEvent.finish();

    }

    /**
     * Treats the bytes as an unsigned big-endian number, prints it in lower-case hex, and
     * left-pads it to 40 digits, the length of a SHA-1 digest. Example: a digest starting 0x00
     * 0x1a prints as 38 digits, so two zeros are prepended. Input longer than 20 bytes comes back
     * unpadded and longer than 40 digits.
     */
    protected static String toHex(byte[] bytes) {
        BigInteger bi = new BigInteger(1, bytes);
        String result = bi.toString(16);
        if (result.length() < 40) {
            int zeroNum = 40 - result.length();
            StringBuilder zeroSB = new StringBuilder();
            for (int i = 0; i < zeroNum; i++) {
                zeroSB.append('0');
            }
            result = zeroSB + result;
        }
        return result;
    }

    /**
     * Returns null when SHA-1 is unavailable, so callers must accept a null hash.
     */
    protected static String sha1Hex(byte[] data) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            TraceLog.logErrorWithTagAndThrowable("FP", "Hash algorithm not found", e);
            return null;
        }

        digest.update(data);

        return toHex(digest.digest());
    }
}
