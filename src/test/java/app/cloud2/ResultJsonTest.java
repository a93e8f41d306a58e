package app.cloud2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.command.CommandResult;

/**
 * The results JSON a command result is posted in: status from the result code, the applied profile
 * sent back with an applyAppConfig result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResultJsonTest {

    private static CommandResult result(String type, String code) {
        CommandResult result = new CommandResult();
        result.setType(type);
        result.setCommandId("id-" + code);
        result.setTransitionId("ref-" + code);
        result.setResult(code);
        return result;
    }

    @Test
    public void statusFollowsTheResultCodeAndProfileResultsCarryTheProfile() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        File profile = new File(new File(context.getFilesDir(), "Profile"), "scannerconfig.jsn");
        FileUtils.writeStringToFile(profile, "{\"a\":1}", StandardCharsets.UTF_8);

        JSONObject json = ProfileResultTask.buildResult(context, Arrays.asList(
                result("scanNow", "0"), result("Locate", "-46"), result("scanNow", "-100"),
                result("scanNow", "x"), result("applyAppConfig", "0")));

        assertEquals("smsec", json.getString("app_identifier"));
        JSONArray results = json.getJSONArray("results");
        assertEquals("succeeded", results.getJSONObject(0).getString("status"));
        assertEquals("failed", results.getJSONObject(1).getString("status"));
        assertEquals(-46, results.getJSONObject(1).getInt("result"));
        assertEquals("pending", results.getJSONObject(2).getString("status"));
        assertEquals(-1, results.getJSONObject(3).getInt("result"));
        assertEquals("ref-0", results.getJSONObject(0).getString("reference_id"));
        assertFalse(results.getJSONObject(0).has("command_payload"));
        assertTrue(results.getJSONObject(4).has("command_payload"));
        assertEquals("eyJhIjoxfQ==", results.getJSONObject(4).getString("command_payload"));
    }
}
