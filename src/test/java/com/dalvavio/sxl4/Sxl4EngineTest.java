package com.dalvavio.sxl4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.simplesxl31.Sxl31QueryResult;
import com.dalvavio.sxl4.api.ApkProtos;
import com.dalvavio.sxl4.api.lookup.LookupProtos;
import com.dalvavio.sxl4.stub.Sxl4LookupServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Sxl4EngineTest {

    private Sxl4LookupServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = new Sxl4LookupServer(Arrays.asList("http://malware.test/download;34;4;Mal/Phish-A",
                "http://casino.test/;16;1;"), 0);
        System.setProperty("sxl4.lookup.url", server.getUrl());
        context = ApplicationProvider.getApplicationContext();
    }

    @After
    public void tearDown() {
        System.clearProperty("sxl4.lookup.url");
        server.close();
    }

    @Test
    public void lookupUrlGivesRiskAndCategoryAndIsCached() throws Exception {
        Sxl31QueryResult result = Sxl4Engine.lookupUrl(context, "http://malware.test/download", true).toQueryResult();
        assertEquals(Sxl31QueryResult.ThreatStatus.HIGH, result.getThreatStatus());
        assertEquals(34, result.getCatagorization());
        assertEquals("Mal/Phish-A", result.getThreatName());

        // the second lookup is answered from the cache, without a request
        result = Sxl4Engine.lookupUrl(context, "http://malware.test/download", true).toQueryResult();
        assertEquals(Sxl31QueryResult.ThreatStatus.HIGH, result.getThreatStatus());
        assertEquals(1, server.getRequests().size());

        UrlCache.clearCache(context, true);
        Sxl4Engine.lookupUrl(context, "http://malware.test/download", true);
        assertEquals(2, server.getRequests().size());

        // without the cache every lookup asks the server
        result = Sxl4Engine.lookupUrlFromUrl(context, new java.net.URL("http://casino.test/"), false).toQueryResult();
        assertEquals(Sxl31QueryResult.ThreatStatus.TRUSTED, result.getThreatStatus());
        Sxl4Engine.lookupUrl(context, "http://casino.test/", false);
        assertEquals(4, server.getRequests().size());
        // ids count up
        assertTrue(server.getRequests().get(3).getId() > server.getRequests().get(2).getId());
    }

    @Test
    public void feedbackSendsActionAndHashes() throws Exception {
        Sxl4Engine.sendFeedback(context, "0aff", 7, "com.example.bad", "10", Sxl4Engine.Action.UNINSTALLED);
        LookupProtos.Request request = server.getRequests().get(0);
        ApkProtos.Apk.Feedback feedback = request.getFeedbackData().getApkFeedback(0);
        assertEquals(ApkProtos.Apk.GatheredData.ActionTaken.UNINSTALLED, feedback.getGatheredData().getActionTaken());
        assertEquals("com.example.bad", feedback.getFingerprint().getPackageName().getPackageName());
        assertEquals(7, feedback.getFingerprint().getPackageName().getVersionCode().getVersionCode());
        assertEquals(16, request.getCredentials().getCustomerId().size());
    }

    @Test
    public void feedbackWithBadHashSendsNothing() {
        assertThrows(IllegalArgumentException.class, () ->
                Sxl4Engine.sendFeedback(context, "xyz", 1, "p", "10", Sxl4Engine.Action.MALWARE_ALLOWED));
        assertEquals(0, server.getRequests().size());
    }
}
