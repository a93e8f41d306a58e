package app.rest;

import java.net.HttpURLConnection;

import org.json.JSONObject;

/**
 * A helper class for interpreting status codes and error descriptions contained in JSON
 * responses. A response can either be correct, or an error can be
 * returned with the status code and an error description.
 */
public final class ResponseStatus {

    /**
     * Starts at 200, so a response without a status code counts as success.
     */
    private int statusCode;

    private String errorDescription;

    /**
     * Private constructor.
     */
    private ResponseStatus() {
        // An empty description is the default; it is only replaced when an error object is
        // present.
        statusCode = 200;
        errorDescription = "";
    }

    /**
     * parses the response data as JSON and initializes a new instance from the JSON data.
     *
     * @param content the JSON object
     * @return a new ResponseStatus instance
     */
    public static ResponseStatus parse(final JSONObject content) {
        ResponseStatus status = new ResponseStatus();
        status.applyJson(content);
        return status;
    }

    /**
     * Looks for the status code and the error body
     * 'error.description' in the given {@code content} object (JSON).
     *
     * @param content response object
     * @return the formatted error: code and description
     */
    public static String errorMessageOf(final JSONObject content) {
        ResponseStatus status = new ResponseStatus();
        status.applyJson(content);
        return status.formatError();
    }

    /**
     * Checks if the response data indicate an error.
     *
     * @param response the response
     * @return true if the response is an error, false if not
     */
    public static boolean isError(final JSONObject response) {
        ResponseStatus status = new ResponseStatus();
        status.applyJson(response);

        // Only an explicit non-200 status_code is an error. The response must not be null.
        return status.statusCode != HttpURLConnection.HTTP_OK;
    }

    /**
     * returns the human-readable description of the error (as sent from the backend).
     *
     * @return the error description
     */
    public String getErrorDescription() {
        return errorDescription;
    }

    /**
     * Get the formatted error: code & description.
     *
     * @return the error message
     */
    public String formatError() {
        // For example, status 404 with description "Not found" gives "Error code 404 : Not found".
        return "Error code " + getStatusCode() + " : "
                + getErrorDescription();
    }

    /**
     * returns the status code returned by the server (200 == no error).
     *
     * @return the status code
     */
    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Reads the 'status_code' and, for errors, the
     * 'error.description' from the given {@code content} object (JSON).
     *
     * @param content the JSON content
     */
    public void applyJson(final JSONObject content) {
        // A missing status_code falls back to 200. A numeric string such as "404" is coerced to
        // 404.
        statusCode = content.optInt("status_code", HttpURLConnection.HTTP_OK);
        if (statusCode != HttpURLConnection.HTTP_OK) {
            JSONObject error = content.optJSONObject("error");
            // Without an error object the description stays "", so the message reads "Error code
            // 404 : ".
            if (error != null) {
                errorDescription = error.optString("description", "");
            }
        }
    }
}
