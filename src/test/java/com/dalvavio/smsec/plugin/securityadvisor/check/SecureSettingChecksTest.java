package com.dalvavio.smsec.plugin.securityadvisor.check;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.provider.Settings;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.smsec.plugin.securityadvisor.check.ISecureSettingCheck.SecureState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SecureSettingChecksTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void screenLockIsSecureOnlyWithADeviceLock() {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        shadowOf(keyguardManager).setIsDeviceSecure(false);
        assertEquals(SecureState.UNSECURE, new ScreenLockCheck().getSecureState(context));
        shadowOf(keyguardManager).setIsDeviceSecure(true);
        assertEquals(SecureState.SECURE, new ScreenLockCheck().getSecureState(context));
    }

    @Test
    public void autoLockAfterMoreThanFifteenSecondsIsUnsecure() {
        Settings.Secure.putString(context.getContentResolver(), "lock_screen_lock_after_timeout", "15000");
        assertEquals(SecureState.SECURE, new LockScreenTimeoutCheck().getSecureState(context));
        Settings.Secure.putString(context.getContentResolver(), "lock_screen_lock_after_timeout", "30000");
        assertEquals(SecureState.UNSECURE, new LockScreenTimeoutCheck().getSecureState(context));
    }

    @Test
    public void lockScreenNotificationsFollowTheSetting() {
        LockScreenNotificationCheck check = new LockScreenNotificationCheck();
        assertEquals(SecureState.NOT_AVAILABLE, check.getSecureState(context));
        Settings.Secure.putString(context.getContentResolver(), "lock_screen_show_notifications", "1");
        assertEquals(SecureState.UNSECURE, check.getSecureState(context));
        Settings.Secure.putString(context.getContentResolver(), "lock_screen_show_notifications", "0");
        assertEquals(SecureState.SECURE, check.getSecureState(context));
    }
}
