package com.dalvavio.nge.networksec;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;

import encoding.HexEncoder;

/**
 * Content manipulation check of a Wi-Fi network: the page fetched through it must hash to the
 * expected value. The page comes from a server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetworkSecChecksTest {

    private static final byte[] PAGE = "<!DOCTYPE html><html><body>reference</body></html>".getBytes(StandardCharsets.UTF_8);

    private HttpServer server;
    private String url;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/page.html", exchange -> {
            exchange.sendResponseHeaders(200, PAGE.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(PAGE);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/page.html";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void pageWithTheExpectedHashPassesAndAnyOtherFails() throws Exception {
        String hash = HexEncoder.encode(MessageDigest.getInstance("SHA-256").digest(PAGE));
        assertFalse(NetworkSecChecks.hasFailedCheck(Collections.singletonMap(url, hash.toUpperCase()), true));
        assertTrue(NetworkSecChecks.hasFailedCheck(Collections.singletonMap(url, "00" + hash.substring(2)), true));
    }
}
