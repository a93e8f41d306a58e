package com.dalvavio.smsec.communication.exception;

import com.dalvavio.communication.exception.SCFException;

/**
 * Exception thrown when Dalvavio Mobile Security is not under management control.
 *
 */
public class SmSecNotManagedException extends SCFException {
    /** serialVersionUID */
    private static final long serialVersionUID = -2834522122827309690L;

    /**
     * The message is fixed, and no cause is attached.
     */
    public SmSecNotManagedException() {
        super("SmSec not managed by Smc."); //$NON-NLS-1$
    }
}
