package captiveportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import androidx.startup.AppInitializer;
import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.nge.networksec.NetworkSecService;
import com.dalvavio.nge.networksec.network.NetworkInformationManagerProvider;
import com.dalvavio.smsec.core.datastore.StoreReset;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * Captive-portal detection. The probes' HTTP goes through a proxy on this machine (the JVM's
 * default ProxySelector), which answers as the open internet or as a portal's login redirect;
 * nothing leaves the machine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CaptivePortalDetectorTest {

    private final Application app = ApplicationProvider.getApplicationContext();
    private final Set<String> probedHosts = ConcurrentHashMap.newKeySet();
    private volatile boolean portal;
    private HttpServer proxy;
    private ProxySelector previousSelector;

    @Before
    public void setUp() throws Exception {
        StoreReset.reset();
        ReflectionHelpers.setStaticField(AppInitializer.class, "sInstance", null);
        proxy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        proxy.createContext("/", exchange -> {
            probedHosts.add(exchange.getRequestURI().getHost());
            String path = exchange.getRequestURI().getPath();
            byte[] body = new byte[0];
            int code = 200;
            if (portal) {
                code = 302;
                exchange.getResponseHeaders().add("Location", "http://login.portal.test/");
            } else if (path.equals("/generate_204")) {
                code = 204;
            } else if (path.equals("/success.txt")) {
                body = "success\n".getBytes(StandardCharsets.UTF_8);
            } else {
                body = "<HTML><HEAD><TITLE>Success</TITLE></HEAD><BODY>Success</BODY></HTML>".getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        proxy.start();
        previousSelector = ProxySelector.getDefault();
        ProxySelector.setDefault(ProxySelector.of(proxy.getAddress()));
    }

    @After
    public void tearDown() {
        ProxySelector.setDefault(previousSelector);
        proxy.stop(0);
        StoreReset.reset();
        ReflectionHelpers.setStaticField(AppInitializer.class, "sInstance", null);
    }

    private void connectWifi() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    private String lastCleanNetwork() {
        return app.getSharedPreferences("com.dalvavio.nge.results", Context.MODE_PRIVATE).getString("com.dalvavio.nge.results.clean", null);
    }

    /** Runs one check as NgeDynamicEngineService starts it, and waits for the service's worker to finish. */
    private void runWifiCheck() throws InterruptedException {
        Intent start = new Intent(app, NetworkSecService.class).setAction("com.dalvavio.nge.networksec.engine.action.START");
        NetworkSecService service = Robolectric.buildService(NetworkSecService.class, start).create().startCommand(0, 1).get();
        for (int i = 0; i < 300 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void wifiCheckRunsOnlyWhenTheProbesFindNoPortal() throws Exception {
        connectWifi();
        portal = true;
        runWifiCheck();
        assertNull(lastCleanNetwork());
        assertTrue(probedHosts.containsAll(Set.of("www.apple.com", "detectportal.firefox.com", "connectivitycheck.gstatic.com")));

        portal = false;
        runWifiCheck();
        assertEquals(NetworkInformationManagerProvider.getNetworkInformationManager(app).getSsidHash(), lastCleanNetwork());
    }

    @Test
    public void androidsPortalFlagOrADnsRedirectMeanAPortalEvenWhenTheProbesPass() throws Exception {
        File config = new File(app.getDir("networksec", Context.MODE_PRIVATE), "networkProtection.json");
        Files.write(config.toPath(), "{\"CaptivePortal\":{\"urls\":[\"http://localhost/\",\"http://127.0.0.1/\"]}}".getBytes(StandardCharsets.UTF_8));
        assertTrue(CaptivePortalDetector.isCaptivePortal(app));
        Files.write(config.toPath(), "{\"CaptivePortal\":{\"urls\":[\"http://127.0.0.2/\",\"http://127.0.0.1/\"]}}".getBytes(StandardCharsets.UTF_8));
        assertFalse(CaptivePortalDetector.isCaptivePortal(app));

        connectWifi();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities flagged = manager.getNetworkCapabilities(manager.getActiveNetwork());
        shadowOf(flagged).addCapability(NetworkCapabilities.NET_CAPABILITY_CAPTIVE_PORTAL);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), flagged);
        assertTrue(CaptivePortalDetector.isCaptivePortal(app));
    }
}
