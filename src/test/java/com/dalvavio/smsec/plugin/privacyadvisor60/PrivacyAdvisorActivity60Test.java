package com.dalvavio.smsec.plugin.privacyadvisor60;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PermissionInfo;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PrivacyAdvisorActivity60Test {

    private static void install(String packageName, String permission, boolean granted) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.targetSdkVersion = 33;
        info.requestedPermissions = new String[]{permission};
        info.requestedPermissionsFlags = new int[]{granted ? PackageInfo.REQUESTED_PERMISSION_GRANTED : 0};
        shadowOf(ApplicationProvider.getApplicationContext().getPackageManager()).installPackage(info);
    }

    @Test
    public void listsTheAppsThatRequestADangerousPermission() throws InterruptedException {
        PermissionInfo camera = new PermissionInfo();
        camera.name = Manifest.permission.CAMERA;
        camera.group = "android.permission-group.CAMERA";
        camera.protectionLevel = PermissionInfo.PROTECTION_DANGEROUS;
        shadowOf(ApplicationProvider.getApplicationContext().getPackageManager()).addPermissionInfo(camera);
        install("com.example.camera", Manifest.permission.CAMERA, true);
        install("com.example.plain", Manifest.permission.INTERNET, true);

        PrivacyAdvisorActivity60 activity = Robolectric.buildActivity(PrivacyAdvisorActivity60.class).setup().get();
        RecyclerView list = activity.findViewById(PaViewIds.recyclerListView);
        assertNotNull(list);
        List<String> listed = new ArrayList<>();
        for (int i = 0; i < 100 && !listed.contains("com.example.camera"); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            listed.clear();
            for (PaAppItem item : activity.getAppList().getItems()) {
                if (!item.isSeparator()) {
                    listed.add(item.getPackageName());
                }
            }
        }
        assertTrue(listed.toString(), listed.contains("com.example.camera"));
        assertFalse(listed.contains("com.example.plain"));
        assertTrue(list.getAdapter().getItemCount() > 1);
    }
}
