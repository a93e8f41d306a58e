package com.dalvavio.smsec.plugin.privacyadvisor60;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PermissionInfo;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DangerousPermissionUtilsTest {

    private final Application context = ApplicationProvider.getApplicationContext();

    private void permission(String name, int protectionLevel) {
        PermissionInfo info = new PermissionInfo();
        info.name = name;
        info.group = "android.permission-group.CAMERA";
        info.protectionLevel = protectionLevel;
        shadowOf(context.getPackageManager()).addPermissionInfo(info);
    }

    @Test
    public void aSignatureOrSystemPermissionIsNotDangerous() {
        permission("com.example.permission.DANGEROUS", PermissionInfo.PROTECTION_DANGEROUS);
        permission("com.example.permission.SYSTEM", PermissionInfo.PROTECTION_SIGNATURE_OR_SYSTEM);

        assertEquals(EDangerousPermissions.getEnum4PermissionsGroup("android.permission-group.CAMERA", "com.example.permission.DANGEROUS"),
                DangerousPermissionUtils.getDangerousPermission(context, "com.example.permission.DANGEROUS"));
        assertNull(DangerousPermissionUtils.getDangerousPermission(context, "com.example.permission.SYSTEM"));
    }
}
