package app.rest;

import com.dalvavio.mobilecontrol.client.android.command.definition.CommandParameter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RestCommand {
    private final List<CommandParameter> parameters = new ArrayList<>(0);
    private String commandType;
    private String commandId;
    private String commandPayload;
    private String referenceId;
    private String transitionId;

    private RestCommand() {
    }

    public static RestCommand fromJson(JSONObject src) {
        RestCommand result = new RestCommand();
        result.readFromJson(src);
        return result;
    }

    public String getCommandType() {
        return commandType;
    }

    public String getCommandId() {
        return commandId;
    }

    public List<CommandParameter> getParameters() {
        // This is the command's own list, so changes by a caller show up in later reads.
        return parameters;
    }

    public String getCommandPayload() {
        return commandPayload;
    }

    public String getTransitionId() {
        return transitionId;
    }

    public void readFromJson(JSONObject source) {
        // optString gives "" for missing keys, so these fields are never null.
        commandType = source.optString("command");
        commandId = source.optString("command_uuid");
        commandPayload = source.optString("command_payload");
        referenceId = source.optString("reference_id");
        // The transition id is read from reference_id, the key CommandResultsBuilder writes it
        // back to.
        transitionId = source.optString("reference_id");

        JSONArray rawParams = source.optJSONArray("command_parameters");

        if (rawParams != null) {
            for (int i = 0; i < rawParams.length(); i++) {
                try {
                    // Entries that are not objects are skipped; a missing param_key or param_value
                    // becomes "".
                    JSONObject paramData = rawParams.getJSONObject(i);

                    String key = paramData.optString("param_key");
                    String value = paramData.optString("param_value");

                    parameters.add(new CommandParameter(key, value));
                } catch (JSONException ignored) {
                }
            }
        }
    }
}
