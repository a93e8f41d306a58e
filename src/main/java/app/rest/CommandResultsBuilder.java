package app.rest;

import api.CommandResultsSource;
import api.RestConfig;

import app.command.CommandResult;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class CommandResultsBuilder implements CommandResultsSource {
    /**
     * One response object per builder; each buildResults call overwrites its keys and returns the
     * same object.
     */
    private final JSONObject response;
    private final RestConfig restConfig;

    public CommandResultsBuilder(RestConfig config) {
        this.restConfig = config;
        response = new JSONObject();
    }

    private JSONObject buildResultJson(CommandResult result) throws JSONException {
        JSONObject result_entry = new JSONObject();

        result_entry.put("command", result.getType());
        result_entry.put("command_uuid", result.getCommandId());
        result_entry.put("reference_id", result.getTransitionId());

        int resultCode;

        try {
            // A result that is not a number is reported as -1, which gives status "failed".
            resultCode = Integer.parseInt(result.getResult());
        } catch (NumberFormatException ex) {
            resultCode = -1;
        }

        result_entry.put("result", resultCode);

        // 0 means succeeded and -100 pending; every other code is failed.
        if (resultCode == 0) {
            result_entry.put("status", "succeeded");
        } else if (resultCode == -100) {
            result_entry.put("status", "pending");
        } else {
            result_entry.put("status", "failed");
        }

        // Only these two command types get profile extras.
        if (result.getType().equals("applyConfigProfile")
                || result.getType().equals("applyAppConfig")) {
            addProfileExtras(result_entry);
        }

        return result_entry;
    }

    public abstract void addProfileExtras(JSONObject resultEntry) throws JSONException;

    public abstract String getAppIdentifier();

    @Override
    public JSONObject buildResults(List<CommandResult> results) throws JSONException {
        JSONArray jResults = new JSONArray();

        for (CommandResult result : results) {
            jResults.put(buildResultJson(result));
        }

        response.put("results", jResults);
        response.put("app_identifier", getAppIdentifier());

        Long ts = System.currentTimeMillis();
        // Milliseconds since the epoch, sent as a string.
        response.put("ts", ts.toString());

        return response;
    }
}
