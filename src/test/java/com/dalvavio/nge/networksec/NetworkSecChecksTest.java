package com.dalvavio.nge.networksec;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.cloud2.MgmtServerRule;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Collections;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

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

    @Test
    public void certificateOtherThanThePinnedOneIsReported() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        X509Certificate certificate = MgmtServerRule.localhostCertificate(pair);
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(null, null);
        keyStore.setKeyEntry("server", pair.getPrivate(), "secret".toCharArray(), new Certificate[]{certificate});
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, "secret".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        https.start();
        try {
            String httpsUrl = "https://localhost:" + https.getAddress().getPort() + "/";
            String pin = HexEncoder.encode(MessageDigest.getInstance("SHA-256").digest(certificate.getEncoded()));
            assertFalse(NetworkSecChecks.checkEntriesNetwork(Collections.singletonMap(httpsUrl, Collections.singletonList(pin)), null));
            assertTrue(NetworkSecChecks.checkEntriesNetwork(Collections.singletonMap(httpsUrl, Collections.singletonList("00" + pin.substring(2))), null));
        } finally {
            https.stop(0);
        }
    }
}
