package api;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.command.CommandResult;

/**
 * Builds the JSON that posts command results to the server.
 */
public interface CommandResultsSource {

    JSONObject buildResults(List<CommandResult> results) throws JSONException;
}
