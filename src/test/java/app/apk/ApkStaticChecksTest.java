package app.apk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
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
import java.nio.charset.StandardCharsets;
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
        Application app = ApplicationProvider.getApplicationContext();
        File apk = new File(app.getCacheDir(), "host.apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(zip("assets/payload.apk", zip("classes.dex", "dex\n035\0".getBytes(StandardCharsets.US_ASCII))));
        }
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.host";
        // the checks run on apps that declare something
        info.requestedPermissions = new String[] {"android.permission.INTERNET"};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.example.host";
        info.applicationInfo.sourceDir = apk.getAbsolutePath();
        info.applicationInfo.publicSourceDir = apk.getAbsolutePath();
        shadowOf(app.getPackageManager()).installPackage(info);

        AppScanner scanner = AppScanner.getInstance(app);
        List<EStaticCheck> checks = scanner.runChecks(scanner.createRequest("com.example.host")).getChecks();
        assertTrue(checks.toString(), checks.contains(EStaticCheck.HOSTS_APKS));
        assertTrue(checks.toString(), checks.contains(EStaticCheck.NO_RESOURCES_ARSC));
    }

    @Test
    public void appHostingApkBeforeAnOrdinaryZipIsFlagged() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        File apk = new File(app.getCacheDir(), "host2.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/payload.apk"));
            zip.write(zip("classes.dex", "dex\n035\0".getBytes(StandardCharsets.US_ASCII)));
            zip.closeEntry();
            // a later zip asset that is no app
            zip.putNextEntry(new ZipEntry("assets/help.zip"));
            zip.write(zip("readme.txt", "help".getBytes(StandardCharsets.US_ASCII)));
            zip.closeEntry();
        }
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.host2";
        info.requestedPermissions = new String[] {"android.permission.INTERNET"};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.example.host2";
        info.applicationInfo.sourceDir = apk.getAbsolutePath();
        info.applicationInfo.publicSourceDir = apk.getAbsolutePath();
        shadowOf(app.getPackageManager()).installPackage(info);

        AppScanner scanner = AppScanner.getInstance(app);
        List<EStaticCheck> checks = scanner.runChecks(scanner.createRequest("com.example.host2")).getChecks();
        assertTrue(checks.toString(), checks.contains(EStaticCheck.HOSTS_APKS));
    }
}
