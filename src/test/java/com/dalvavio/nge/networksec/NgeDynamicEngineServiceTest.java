package com.dalvavio.nge.networksec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.security.KeyChain;

import androidx.startup.AppInitializer;
import androidx.test.core.app.ApplicationProvider;

import app.network.NetworkEntityRepository;
import app.tracking.StringIds;

import com.dalvavio.smsec.core.datastore.StoreReset;
import com.dalvavio.nge.networksec.cacertcheck.service.CACertCheckService;
import com.dalvavio.nge.networksec.roomdb.databases.NetworkEntitiesDatabase;
import com.dalvavio.nge.networksec.roomdb.entities.NetworkEntity;

import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * The Wi-Fi security engine as the program starts it: it runs a network check and watches the
 * CA-certificate store; a check result with issues is stored and notified until the user ignores it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NgeDynamicEngineServiceTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        StoreReset.reset();
        System.setProperty("device.mode", "100");
        ReflectionHelpers.setStaticField(NetworkEntityRepository.class, "instance", null);
        ReflectionHelpers.setStaticField(NetworkEntitiesDatabase.class, "instance", null);
        ReflectionHelpers.setStaticField(AppInitializer.class, "sInstance", null);
    }

    @After
    public void tearDown() {
        StoreReset.reset();
        System.clearProperty("device.mode");
        ReflectionHelpers.setStaticField(NetworkEntityRepository.class, "instance", null);
        ReflectionHelpers.setStaticField(NetworkEntitiesDatabase.class, "instance", null);
        ReflectionHelpers.setStaticField(AppInitializer.class, "sInstance", null);
    }

    private static Intent engine(String action) {
        return new Intent(ApplicationProvider.getApplicationContext(), NgeDynamicEngineService.class).setAction(action);
    }

    @Test
    public void startRunsTheWifiCheckAndACertificateStoreChangeRunsTheCaCheck() {
        Robolectric.buildService(NgeDynamicEngineService.class, engine("com.dalvavio.nge.action.START_NGE_DYN"))
                .create().startCommand(0, 1);
        assertEquals(NetworkSecService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        app.sendBroadcast(new Intent(KeyChain.ACTION_STORAGE_CHANGED));
        ShadowLooper.idleMainLooper();
        assertEquals(CACertCheckService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void checkResultWithSslStrippingIsStoredAndNotifiedUntilIgnored() throws Exception {
        NetworkSecService.NetworkSecCheckResult result = new NetworkSecService.NetworkSecCheckResult();
        result.ssid = "Cafe";
        result.bssid = "00:11:22:33:44:55";
        result.sslStripping = true;
        Intent update = engine("com.dalvavio.nge.action.UPDATE")
                .addCategory("com.dalvavio.nge.category.CATEGORY_NETWORK_SEC")
                .putExtra("com.dalvavio.nge.extra.NETWORK_SEC", result);
        Robolectric.buildService(NgeDynamicEngineService.class, update).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 100 && shadowOf(manager).getNotification(1321467498) == null; i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
        Notification notification = shadowOf(manager).getNotification(1321467498);
        assertNotNull(notification);
        NetworkEntityRepository repository = NetworkEntityRepository.getInstance(app);
        assertTrue(Executors.newSingleThreadExecutor().submit(repository::getEntities).get().get(0).isSslStrippingDetected());

        // the notification's Ignore button
        assertEquals(app.getString(StringIds.action_ignore), notification.actions[1].title.toString());
        notification.actions[1].actionIntent.send();
        // the stored entity is updated in the background; its observer may post once more before it cancels for good
        for (int i = 0; i < 100 && shadowOf(manager).getNotification(1321467498) != null; i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
        assertNull(shadowOf(manager).getNotification(1321467498));
    }

    private static Boolean arpFlag(NetworkEntityRepository repository) throws Exception {
        return Executors.newSingleThreadExecutor().submit(() -> repository.getEntities().isEmpty() ? null : repository.getEntities().get(0).isArpSpoofingDetected()).get();
    }

    @Test
    public void arpAlertMarksTheConnectedNetworkUntilTheAlertStops() throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setBSSID("00:11:22:33:44:55");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        NetworkEntityRepository repository = NetworkEntityRepository.getInstance(app);
        repository.saveEntity(new NetworkEntity("Cafe", "00:11:22:33:44:55", 0L, 0.0, 0.0, false, false, true, false, false, false, false, false));
        for (int i = 0; i < 100 && arpFlag(repository) == null; i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
        for (String category : new String[] {"com.dalvavio.nge.category.ARP_SPOOFED", "com.dalvavio.nge.category.ARP_SPOOFED.STOPPED"}) {
            boolean spoofed = !category.endsWith("STOPPED");
            Robolectric.buildService(NgeDynamicEngineService.class, engine("com.dalvavio.nge.action.UPDATE").addCategory(category))
                    .create().startCommand(0, 1);
            for (int i = 0; i < 100 && arpFlag(repository) != spoofed; i++) {
                Thread.sleep(30);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(spoofed, arpFlag(repository).booleanValue());
        }
    }

    @Test
    public void expandedWarningShowsTheWarningText() {
        NetworkNotifier.getInstance().showNotification(app, new NetworkEntity("Cafe", "00:11:22:33:44:55", 0L, 0.0, 0.0, false, false, true, false, false, false, false, false));
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1321467498);
        assertEquals(app.getText(StringIds.notification_text).toString(), notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
    }
}
