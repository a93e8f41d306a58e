/*
 * Error body of a REST reply, read by Gson from the keys status_code and error, the latter holding
 * a localization key and a description.
 */
package com.dalvavio.cloud.core.rest.response;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

/**
 * Represents an error response.
 *
 *
 */
public class ErrorResponse {

    /**
     * Boxed so a reply without status_code leaves it null rather than 0.
     */
    @SerializedName("status_code")
    private Integer _statusCode;

    @SerializedName("error")
    private ErrorInfo _error;

    private static final Gson gson;

    static {
        GsonBuilder builder = new GsonBuilder();
        gson = builder.create();
    }

    public static class ErrorInfo {
        @SerializedName("localization_key")
        private String _localizationKey;

        @SerializedName("description")
        private String _description;

        /**
         * Null when the reply's error object has no description.
         */
        public String getDescription() {
            return _description;
        }
    }

    public ErrorInfo getError(){
        return _error;
    }

    public Integer getStatusCode() {
        return _statusCode;
    }
}
