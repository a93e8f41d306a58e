/*
 * Unchecked exception carrying the parsed error reply, whose status code and description are
 * appended to the message.
 */
package com.dalvavio.cloud.core.rest.response;

/**
 * Thrown when the REST server returns an error response.
 *
 *
 */
public class StatusV3ErrorResponseException extends RuntimeException {
    private ErrorResponse _errorResponseJson;


    public StatusV3ErrorResponseException(String message, ErrorResponse errorResponse) {
        super(message);
        this._errorResponseJson = errorResponse;
    }


    public ErrorResponse getErrorResponseJson() {
        return _errorResponseJson;
    }


    /**
     * Appends with no separator after the base message: "Failed" with code 404 and description
     * "Not found" gives "FailedStatus code is 404. Not found"; the error response must be
     * non-null.
     */
    public String getMessage() {
        StringBuilder sb = new StringBuilder();
        sb.append(super.getMessage());
        sb.append("Status code is ").append(_errorResponseJson.getStatusCode()).append(". ");

        if (_errorResponseJson.getError() != null) {
            sb.append(_errorResponseJson.getError().getDescription());
        }

        return sb.toString();
    }
}
