package app.apk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.nge.ste.AppScanner;
import com.dalvavio.nge.ste.StaticCheck.EStaticCheck;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The static checks of an installed app read its package file: an app that carries another app inside is flagged. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApkStaticChecksTest {

    private static byte[] zip(String name, byte[] content) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(name));
            zip.write(content);
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    @Test
    public void appHostingAnotherApkIsFlagged() throws Exception {
        List<EStaticCheck> checks = check("com.example.host", null,
                zip("assets/payload.apk", zip("classes.dex", "dex\n035\0".getBytes(StandardCharsets.US_ASCII))));
        assertTrue(checks.toString(), checks.contains(EStaticCheck.HOSTS_APKS));
        assertTrue(checks.toString(), checks.contains(EStaticCheck.NO_RESOURCES_ARSC));
    }

    @Test
    public void appHostingApkBeforeAnOrdinaryZipIsFlagged() throws Exception {
        ByteArrayOutputStream apk = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(apk)) {
            zip.putNextEntry(new ZipEntry("assets/payload.apk"));
            zip.write(zip("classes.dex", "dex\n035\0".getBytes(StandardCharsets.US_ASCII)));
            zip.closeEntry();
            // a later zip asset that is no app
            zip.putNextEntry(new ZipEntry("assets/help.zip"));
            zip.write(zip("readme.txt", "help".getBytes(StandardCharsets.US_ASCII)));
            zip.closeEntry();
        }
        List<EStaticCheck> checks = check("com.example.host2", null, apk.toByteArray());
        assertTrue(checks.toString(), checks.contains(EStaticCheck.HOSTS_APKS));
    }

    /**
     * A package file holding only a binary manifest whose elements are given in order, "+name" for a
     * start and "-name" for an end; a uses-permission start carries android:name INTERNET.
     */
    private static byte[] manifest(String... elements) throws Exception {
        List<String> strings = Arrays.asList("manifest", "application", "uses-permission", "name", "android.permission.INTERNET");
        ByteBuffer b = ByteBuffer.allocate(4096).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) 0x0003).putShort((short) 8).putInt(0);
        // UTF-16 string pool
        b.putShort((short) 0x0001).putShort((short) 28).putInt(0).putInt(strings.size()).putInt(0).putInt(0)
                .putInt(28 + 4 * strings.size()).putInt(0);
        int offset = 0;
        for (String s : strings) {
            b.putInt(offset);
            offset += 4 + 2 * s.length();
        }
        for (String s : strings) {
            b.putShort((short) s.length());
            for (char c : s.toCharArray()) {
                b.putChar(c);
            }
            b.putShort((short) 0);
        }
        while (b.position() % 4 != 0) {
            b.put((byte) 0);
        }
        b.putInt(12, b.position() - 8);
        for (String e : elements) {
            boolean start = e.charAt(0) == '+';
            int name = strings.indexOf(e.substring(1));
            int attrs = start && name == 2 ? 1 : 0;
            b.putShort((short) (start ? 0x0102 : 0x0103)).putShort((short) 16).putInt(start ? 36 + 20 * attrs : 24)
                    .putInt(1).putInt(-1).putInt(-1).putInt(name);
            if (start) {
                b.putShort((short) 20).putShort((short) 20).putShort((short) attrs).putShort((short) 0).putInt(0);
            }
            if (attrs == 1) {
                b.putInt(-1).putInt(3).putInt(4).putShort((short) 8).put((byte) 0).put((byte) 3).putInt(4);
            }
        }
        b.putInt(4, b.position());
        return zip("AndroidManifest.xml", Arrays.copyOf(b.array(), b.position()));
    }

    private static List<EStaticCheck> check(String packageName, String label, byte[] packageFile) throws Exception {
        return check(packageName, label, packageFile, null, null);
    }

    /** Installs an app whose package file holds the given bytes and runs the static checks on it. */
    private static List<EStaticCheck> check(String packageName, String label, byte[] packageFile, ActivityInfo[] activities, ActivityInfo[] receivers) throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        File apk = new File(app.getCacheDir(), packageName + ".apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(packageFile);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // the checks run on apps that declare something
        info.requestedPermissions = new String[] {"android.permission.INTERNET"};
        info.activities = activities;
        info.receivers = receivers;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = apk.getAbsolutePath();
        info.applicationInfo.publicSourceDir = apk.getAbsolutePath();
        shadowOf(app.getPackageManager()).installPackage(info);

        AppScanner scanner = AppScanner.getInstance(app);
        return scanner.runChecks(scanner.createRequest(packageName)).getChecks();
    }

    @Test
    public void permissionIsFlaggedAddedOnlyInsideApplication() throws Exception {
        List<EStaticCheck> inside = check("com.example.inside", "Inside",
                manifest("+manifest", "+application", "+uses-permission", "-uses-permission", "-application", "-manifest"));
        assertTrue(inside.toString(), inside.contains(EStaticCheck.PERMISSION_ADDED));

        List<EStaticCheck> after = check("com.example.after", "After",
                manifest("+manifest", "+application", "-application", "+uses-permission", "-uses-permission", "-manifest"));
        assertFalse(after.toString(), after.contains(EStaticCheck.PERMISSION_ADDED));
    }

    @Test
    public void packageNameAndLabelAreChecked() throws Exception {
        byte[] manifest = manifest("+manifest", "+application", "-application", "-manifest");
        List<EStaticCheck> strange = check("com.xkcd.bcdfg", "System Service", manifest);
        assertTrue(strange.toString(), strange.contains(EStaticCheck.STRANGE_PACKAGE_NAME));
        assertTrue(strange.toString(), strange.contains(EStaticCheck.GOOGLE_ANDROID_LABEL));

        List<EStaticCheck> plain = check("com.example.plain", "Plain", manifest);
        assertFalse(plain.toString(), plain.contains(EStaticCheck.STRANGE_PACKAGE_NAME));
        assertFalse(plain.toString(), plain.contains(EStaticCheck.GOOGLE_ANDROID_LABEL));
    }

    @Test
    public void fewActivitiesAreFlaggedWhateverTheReceivers() throws Exception {
        byte[] manifest = manifest("+manifest", "+application", "-application", "-manifest");
        ActivityInfo[] activities = new ActivityInfo[5];
        for (int i = 0; i < activities.length; i++) {
            activities[i] = new ActivityInfo();
            activities[i].name = "com.example.many.Screen" + i;
        }
        List<EStaticCheck> many = check("com.example.many", "Many", manifest, activities, null);
        assertFalse(many.toString(), many.contains(EStaticCheck.HAS_LESS_ACTIVITIES));

        List<EStaticCheck> few = check("com.example.few", "Few", manifest, Arrays.copyOf(activities, 2), null);
        assertTrue(few.toString(), few.contains(EStaticCheck.HAS_LESS_ACTIVITIES));
    }

    @Test
    public void pushAndDeviceAdminReceiversAreFlagged() throws Exception {
        ActivityInfo push = new ActivityInfo();
        push.name = "com.google.android.gms.gcm.GcmReceiver";
        ActivityInfo admin = new ActivityInfo();
        admin.name = "com.example.receivers.Admin";
        admin.permission = android.Manifest.permission.BIND_DEVICE_ADMIN;
        List<EStaticCheck> checks = check("com.example.receivers", "Receivers",
                manifest("+manifest", "+application", "-application", "-manifest"), null, new ActivityInfo[] {push, admin});
        assertTrue(checks.toString(), checks.contains(EStaticCheck.HAS_GCM_RECEIVER));
        assertTrue(checks.toString(), checks.contains(EStaticCheck.REQUEST_DEVICE_ADMIN));
    }
}
