package app.sync;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.rest.RestCommand;

/**
 * The server's answer to a status sync: whether the device is still managed, the commands to run
 * and the features switched on.
 */
public interface CommandResultCallback {

    void parseResponse(JSONObject response) throws JSONException;

    boolean isDeviceManaged();

    List<RestCommand> getCommands();

    List<String> getSupportedFeatures();

    boolean isPlayIntegrityEnabled();
}
