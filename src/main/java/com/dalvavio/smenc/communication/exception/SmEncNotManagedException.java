package com.dalvavio.smenc.communication.exception;

import com.dalvavio.communication.exception.SCFException;

public class SmEncNotManagedException extends SCFException {

    private static final long serialVersionUID = -2834522122827309690L;

    /**
     * Always uses the fixed message below; no cause can be attached.
     */
    public SmEncNotManagedException() {
        super("SmEnc not managed by Smc.");
    }
}
