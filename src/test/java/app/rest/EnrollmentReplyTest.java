package app.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.cloud2.SmsecRequestOptions;

/**
 * The enrolment check-in reply as the app reads it, and the API version it picks from the server's list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EnrollmentReplyTest {

    @Test
    public void readsDeviceSyncUrlAndScepData() throws Exception {
        JSONObject reply = new JSONObject()
                .put("device_id", "dev-1")
                .put("url", "https://mdm.test/smsec")
                .put("platform", "android")
                .put("supported_api_versions", new JSONArray().put("v2").put("v3").put("v9"))
                .put("scep", new JSONObject().put("challenge", "ch").put("url", "https://mdm.test/scep")
                        .put("subject", new JSONObject().put("commonname", "cn1").put("organization", "org1")));
        SmsecRequestOptions options = new SmsecRequestOptions();
        options.parseResponse(reply);

        assertEquals("dev-1", options.getDeviceId());
        assertEquals("https://mdm.test/smsec", options.getUrl());
        assertEquals("v3", options.getApiVersion());
        assertTrue(options.isScepEnabled());
        assertEquals("cn1", options.getCertCommonName());
        assertEquals("org1", options.getCertOrganization());
        assertEquals("https://mdm.test/scep", options.getScepUrl());
    }

    @Test
    public void readsAScepReplyWithoutSubject() throws Exception {
        JSONObject reply = new JSONObject()
                .put("device_id", "dev-1")
                .put("url", "https://mdm.test/smsec")
                .put("platform", "android")
                .put("supported_api_versions", new JSONArray().put("v2").put("v3"))
                .put("scep", new JSONObject().put("challenge", "ch").put("url", "https://mdm.test/scep"));
        SmsecRequestOptions options = new SmsecRequestOptions();
        options.parseResponse(reply);

        assertTrue(options.isScepEnabled());
        assertEquals("v3", options.getApiVersion());
    }

    @Test(expected = org.json.JSONException.class)
    public void replyWithoutDeviceIdIsRejected() throws Exception {
        new SmsecRequestOptions().parseResponse(new JSONObject().put("url", "https://mdm.test/smsec"));
    }

    @Test
    public void apiVersionFallsBackToTheFirstSupported() throws Exception {
        assertEquals("v2", ServerConfig.selectApiVersion(Arrays.asList("v2", "v3"), new JSONArray().put("v1").put("v2")));
        assertEquals("v2", ServerConfig.selectApiVersion(Arrays.asList("v2", "v3"), new JSONArray().put("v7")));
        assertEquals("v2", ServerConfig.selectApiVersion(Arrays.asList("v2", "v3"), null));
        assertFalse(new SmsecRequestOptions().isScepEnabled());
    }

    @Test
    public void readsServerCommandWithParameters() throws Exception {
        JSONObject json = new JSONObject()
                .put("command", "activateDalvavioApp").put("command_uuid", "u-1").put("reference_id", "r-1")
                .put("command_parameters", new JSONArray()
                        .put(new JSONObject().put("param_key", "url").put("param_value", "https://x.test"))
                        .put("not an object"));
        RestCommand command = RestCommand.fromJson(json);

        assertEquals("activateDalvavioApp", command.getCommandType());
        assertEquals("u-1", command.getCommandId());
        assertEquals("r-1", command.getTransitionId());
        assertEquals(1, command.getParameters().size());
        assertEquals("https://x.test", command.getParameters().get(0).getValue());
    }
}
