/*
 * Parses the server's sync reply into the managed flag, the command list, the feature list and a
 * chosen API version. Subclasses add their own app data and the API versions they support.
 */
package app.rest;

import android.content.Context;

import app.sync.CommandResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class DeviceStatus implements CommandResultCallback {

    private String apiVersion = null;

    private boolean deviceManaged = false;

    private final List<RestCommand> commands = new ArrayList<>();
    private final List<String> features = new ArrayList<>();

    public DeviceStatus(Context context) {
    }

    /**
     * A missing features array, or any entry getString rejects, empties the whole list, including
     * features kept from earlier calls.
     */
    private void parseFeatures(JSONObject appResponse) {
        try {
            JSONArray featuresJson = appResponse.getJSONArray("features");
            for (int i = 0; i < featuresJson.length(); i++) {
                features.add(featuresJson.getString(i));
            }
        } catch (JSONException e) {
            features.clear();
        }
    }

    /**
     * Returns true, if server indicates: device is managed
     *
     * @return current status
     */
    @Override
    public boolean isDeviceManaged() {
        return deviceManaged;
    }

    @Override
    public void parseResponse(JSONObject response) {
        // Commands, features and app data are read only when the device is managed and
        // app_response is an object; the API version is chosen on every call.
        deviceManaged = response.optBoolean("device_managed", false);

        if (deviceManaged) {
            JSONObject appResponse = response.optJSONObject("app_response");
            if (appResponse != null) {
                parseCommands(appResponse);
                parseFeatures(appResponse);
                parseAppData(appResponse);
            }
        }
        JSONArray jsonVersions = response.optJSONArray("supported_api_versions");
        apiVersion =
                ServerConfig.selectApiVersion(getSupportedApiVersions(), jsonVersions);
    }

    @Override
    public List<RestCommand> getCommands() {
        // Returns the internal list itself, so callers see and can change later additions.
        return commands;
    }

    public abstract List<String> getSupportedApiVersions();

    /**
     * Entries are appended and never cleared here, so repeated parses accumulate. An entry that is
     * not an object, or that fromJson rejects, is skipped on its own.
     */
    public void parseCommands(JSONObject jsonAppResponse) {
        JSONArray jsonCommands = jsonAppResponse.optJSONArray("commands");
        if (jsonCommands != null) {
            for (int i = 0; i < jsonCommands.length(); i++) {
                try {
                    RestCommand restCommand = RestCommand.fromJson(jsonCommands.getJSONObject(i));

                    commands.add(restCommand);
                } catch (JSONException e) {
                    //skip command
                }
            }
        }
    }

    public abstract void parseAppData(JSONObject appResponse);

    @Override
    public List<String> getSupportedFeatures() {
        return features;
    }

    /**
     * The server switches Play Integrity checks on with the feature "play_integrity".
     */
    @Override
    public boolean isPlayIntegrityEnabled() {
        // For example, a features array of ["play_integrity"] makes this true; the match is exact
        // and case-sensitive.
        return features.contains("play_integrity");
    }

}
