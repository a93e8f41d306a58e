package com.dalvavio.smsec.plugin.jalberex.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.smsec.plugin.jalberex.StartMonitorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BootReceiverTest {

    private final Application context = ApplicationProvider.getApplicationContext();

    @Test
    public void bootStartsTheMonitorThroughTheTrampolineOnceBatteryUseIsUnrestricted() {
        new BootReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent trampoline = shadowOf(context).getNextStartedActivity();
        assertEquals(StartMonitorActivity.class.getName(), trampoline.getComponent().getClassName());

        shadowOf((PowerManager) context.getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(context.getPackageName(), true);
        StartMonitorActivity activity = Robolectric.buildActivity(StartMonitorActivity.class, trampoline).create().get();
        assertTrue(activity.isFinishing());
        Intent service = shadowOf(context).getNextStartedService();
        assertEquals(MonitorService.class.getName(), service.getComponent().getClassName());
        assertEquals("Start_MonitorService", service.getAction());
    }
}
