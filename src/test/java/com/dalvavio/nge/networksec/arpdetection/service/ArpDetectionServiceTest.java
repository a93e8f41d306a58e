package com.dalvavio.nge.networksec.arpdetection.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import androidx.startup.AppInitializer;
import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.nge.networksec.NgeDynamicEngineService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * ARP-spoof detection. startDetection sends START only up to Android 9, and Robolectric here runs
 * Android 15, so the test hands the service the START and STOP intents that startDetection and
 * stopDetection send. The detector reads the kernel's fixed /proc/net/arp, so only an unchanged
 * gateway (no spoof) can be set up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ArpDetectionServiceTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    @After
    public void resetNetworkInformation() {
        ReflectionHelpers.setStaticField(AppInitializer.class, "sInstance", null);
    }

    @Test
    public void startSchedulesTheNextRunAndReportsAnUnchangedGatewayStopCancels() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(new DhcpInfo());
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        ArpDetectionService service = Robolectric.buildService(ArpDetectionService.class).create().get();

        service.onHandleIntent(new Intent(app, ArpDetectionService.class).setAction("com.dalvavio.nge.networksec.arpdetection.arp.action.START"));
        JobInfo next = jobs.getPendingJob(2054);
        assertEquals(ArpDetectionJobService.class.getName(), next.getService().getClassName());
        assertEquals(60000, next.getMinLatencyMillis());
        assertTrue(ArpDetectionService.isRunning(app));
        Intent alert = shadowOf(app).getNextStartedService();
        assertEquals(NgeDynamicEngineService.class.getName(), alert.getComponent().getClassName());
        assertTrue(alert.hasCategory("com.dalvavio.nge.category.ARP_SPOOFED.STOPPED"));

        service.onHandleIntent(new Intent(app, ArpDetectionService.class).setAction("com.dalvavio.nge.networksec.arpdetection.arp.action.STOP"));
        assertNull(jobs.getPendingJob(2054));
        assertFalse(ArpDetectionService.isRunning(app));
    }
}
