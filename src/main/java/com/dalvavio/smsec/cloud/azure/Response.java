/*
 * Carries one CentralApi result: the status code, the error-stream text, and the body both as raw
 * text and as a parsed JWT. It is Serializable so that LocationsTask can put it into a Bundle.
 */
package com.dalvavio.smsec.cloud.azure;

import com.auth0.android.jwt.JWT;

import java.io.Serializable;

class Response implements Serializable {

    private static final long serialVersionUID = 3216485457488438672L;
    /**
     * Null when the body was empty, could not be read or was not a valid JWT; any raw text that
     * was read is in mResponseJWTString.
     */
    private JWT mResponseJWT;
    private String mResponseJWTString;
    private int mStatusCode;
    private String mError;

    public String getError() {
        return mError;
    }

    public JWT getResponseJWT() {
        return mResponseJWT;
    }

    public String getResponseJWTString() {
        return mResponseJWTString;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public void setError(String error) {
        this.mError = error;
    }

    public void setResponseJWT(JWT responseJWT) {
        this.mResponseJWT = responseJWT;
    }

    public void setResponseJWTString(String responseJWTString) {
        this.mResponseJWTString = responseJWTString;
    }

    public void setStatusCode(int statusCode) {
        this.mStatusCode = statusCode;
    }
}
