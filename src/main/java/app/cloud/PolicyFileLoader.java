/*
 * Restores the SCANNER_POLICY_PRESENT flag from the stored profile file, and only on cloud-managed
 * devices where that flag is currently false. The file's smsec section is parsed the same way
 * CloudPolicyApplier does, but only that single flag is written. Any failure is reported through
 * TraceLog and swallowed, so callers never see an exception.
 */
package app.cloud;

import android.content.Context;

import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.SmSecPreferences.Preferences;

import org.apache.commons.io.FileUtils;
import logging.TraceLog;

import java.io.File;
import java.nio.charset.StandardCharsets;

public class PolicyFileLoader {
    public static void loadScannerPolicy(Context context) {
        try {
            // Once the flag is true it is never checked again here. A missing file or section
            // leaves it false.
            if (SmSecPreferences.getInstance(context).isCloudManaged()
                    && !SmSecPreferences.getInstance(context).getBoolean(Preferences.SCANNER_POLICY_PRESENT)) {

                File policyFile = ProfileCommand.getProfileFile(context);

                if (policyFile.exists()) {
                    // Read policy
                    byte[] profileConfig = FileUtils.readFileToByteArray(policyFile);
                    if(profileConfig != null) {
                        String content = new String(profileConfig, StandardCharsets.UTF_8);

                        org.json.JSONObject object = CloudConfigParser.extractSmsecSection(content);
                        // is the smsec section available in the policy?
                        if(object != null) {
                            CloudConfigParser parser = new CloudConfigParser();
                            ProfileSettings profileSettings = parser.parseConfig(object);
                            SmSecPreferences.getInstance(context).putBoolean(Preferences.SCANNER_POLICY_PRESENT, profileSettings.isScanEnabled());
                        }
                    }
                }
            }
        } catch (Exception e) {
            TraceLog.reportException(e);
        }
    }
}
