/*
 * Builds the command results JSON through CommandResultsBuilder, using CloudSettings as its config
 * and smsec as the app identifier. When the stored scanner profile file exists, its raw bytes are
 * added Base64-encoded under command_payload.
 */
package app.cloud2;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.command.CommandResult;
import app.rest.CommandResultsBuilder;
import org.apache.commons.io.FileUtils;
import api.RestConfig;
import logging.TraceLog;

public class ProfileResultTask extends CommandResultsBuilder {
    private final Context context;

    public ProfileResultTask(Context context, RestConfig config) {
        super(config);
        this.context = context;
    }

    /**
     * A new builder is made per call, so the context it holds is the one passed in.
     */
    public static JSONObject buildResult(Context context, List<CommandResult> results) throws JSONException {
        return new ProfileResultTask(context, CloudSettings.getInstance(context)).buildResults(results);
    }
    @Override
    public String getAppIdentifier() {
        return "smsec";
    }
    @Override
    public void addProfileExtras(JSONObject data) throws JSONException {
        // The Profile directory under the app's files dir is created if absent, so the existence
        // check below works on a real directory.
        File filePath = new File(context.getFilesDir(), "Profile");

        filePath.mkdirs();

        File file = new File(filePath, "scannerconfig.jsn");

        if(file.exists()) {
            byte[] profileData;
            try {
                profileData = FileUtils.readFileToByteArray(file);
            }
            catch (IOException e) {
                TraceLog.logWarnWithTag("REST", "Cannot read profile result file.");
                // On a read error the method returns early and data is left without
                // command_payload rather than failing the whole result.
                return;
            }
            // NO_WRAP keeps the encoding on one line with no line breaks; for example, 3 input
            // bytes become 4 Base64 characters.
            data.put("command_payload", Base64.encodeToString(profileData, Base64.NO_WRAP));
        } else {
            TraceLog.logWarnWithTag("REST", "Profile result file not found");
        }
    }

}
