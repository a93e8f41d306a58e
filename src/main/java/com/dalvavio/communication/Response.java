package com.dalvavio.communication;

import android.os.Bundle;

import java.io.Serializable;

/**
 * The answer of a {@link MessageReceiver}: whether the command succeeded, and a value (the setting
 * read, or the exception that made it fail).
 */
public class Response implements Serializable {

    private static final long serialVersionUID = 1L;

    static final String EXTRA_RESPONSE = "com.dalvavio.communication.RESPONSE";

    private final boolean success;
    private final Serializable value;

    public Response(final boolean success, final Serializable value) {
        this.success = success;
        this.value = value;
    }

    public boolean isSuccess() {
        return success;
    }

    public Serializable getValue() {
        return value;
    }

    Bundle toBundle() {
        final Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_RESPONSE, this);
        return bundle;
    }

    static Response fromBundle(final Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        bundle.setClassLoader(Response.class.getClassLoader());
        return (Response) bundle.getSerializable(EXTRA_RESPONSE);
    }
}
