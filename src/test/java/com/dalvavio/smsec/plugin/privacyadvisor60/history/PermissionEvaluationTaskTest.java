package com.dalvavio.smsec.plugin.privacyadvisor60.history;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PermissionInfo;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.smsec.core.datastore.DataStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The permission history as the privacy advisor's evaluation (and its updater job) records it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PermissionEvaluationTaskTest {

    private final Application context = ApplicationProvider.getApplicationContext();

    private void dangerous(String name, String group) {
        PermissionInfo info = new PermissionInfo();
        info.name = name;
        info.group = group;
        info.protectionLevel = PermissionInfo.PROTECTION_DANGEROUS;
        shadowOf(context.getPackageManager()).addPermissionInfo(info);
    }

    private void install(String... granted) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.camera";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.targetSdkVersion = 33;
        info.requestedPermissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION};
        info.requestedPermissionsFlags = new int[2];
        for (int i = 0; i < granted.length; i++) {
            info.requestedPermissionsFlags[i] = PackageInfo.REQUESTED_PERMISSION_GRANTED;
        }
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    @Test
    public void aNewlyGrantedPermissionIsRecordedInTheHistory() {
        DataStore.getInstance(context);
        dangerous(Manifest.permission.CAMERA, "android.permission-group.CAMERA");
        dangerous(Manifest.permission.ACCESS_FINE_LOCATION, "android.permission-group.LOCATION");

        install(Manifest.permission.CAMERA);
        PermissionEvaluationTask.runEvaluation(context);
        assertEquals(1, PermissionHistoryDbHelper.loadAppItem(context, "com.example.camera").getNumberGrantedPermission());

        install(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        PermissionEvaluationTask.runEvaluation(context);
        assertEquals(2, PermissionHistoryDbHelper.loadAppItem(context, "com.example.camera").getNumberGrantedPermission());
    }
}
