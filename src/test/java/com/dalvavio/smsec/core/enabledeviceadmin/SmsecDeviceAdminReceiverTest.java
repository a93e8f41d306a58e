package com.dalvavio.smsec.core.enabledeviceadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.admin.DeviceAdminInfo;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.StoreReset;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SmsecDeviceAdminReceiverTest {

    private final Application context = ApplicationProvider.getApplicationContext();

    @Before
    @After
    public void reset() {
        StoreReset.reset();
    }

    @Test
    public void theComponentTheAppAsksAdminRightsForIsADeclaredAdminWithThePoliciesItUses() throws Exception {
        final ComponentName asked = DeviceAdminHelper.createEnableIntent(context)
                .getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN);
        final List<ResolveInfo> admins = context.getPackageManager().queryBroadcastReceivers(
                new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED).setComponent(asked), PackageManager.GET_META_DATA);
        assertEquals(1, admins.size());
        assertEquals(android.Manifest.permission.BIND_DEVICE_ADMIN, admins.get(0).activityInfo.permission);
        final DeviceAdminInfo info = new DeviceAdminInfo(context, admins.get(0));
        assertTrue(info.usesPolicy(DeviceAdminInfo.USES_POLICY_FORCE_LOCK));
        assertTrue(info.usesPolicy(DeviceAdminInfo.USES_POLICY_WIPE_DATA));
        assertTrue(info.usesPolicy(DeviceAdminInfo.USES_POLICY_RESET_PASSWORD));
    }

    @Test
    public void losingTheRightsLocksTheScreenOnlyWhileAppProtectionIsInMode1() {
        DataStore.getInstance(context);
        final Intent disabled = new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLED)
                .setComponent(DeviceAdminHelper.createEnableIntent(context).getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        context.sendBroadcast(disabled);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(context.getSystemService(KeyguardManager.class).isKeyguardLocked());

        SmSecPreferences.getInstance(context).putInt(SmSecPreferences.Preferences.PREF_APP_PROTECT_MODE, 1);
        context.sendBroadcast(disabled);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(context.getSystemService(KeyguardManager.class).isKeyguardLocked());
    }
}
