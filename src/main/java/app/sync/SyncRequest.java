package app.sync;

import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the status JSON that a sync posts to the server.
 */
public interface SyncRequest {

    JSONObject buildPayload() throws JSONException, FileNotFoundException;
}
