package com.dalvavio.keepasseditor;

import java.io.Serializable;

/**
 * Hands an entry, group or field of the open password safe on through a Bundle or Intent within
 * the app's process. openkeepass 0.8.2's domain classes are not Serializable, so the object itself
 * is not written out: after the process was ended the reference reads null (the session, and with
 * it the open file, is gone then too).
 */
public final class SessionRef implements Serializable {

    private static final long serialVersionUID = 1L;

    private final transient Object value;

    public SessionRef(Object value) {
        this.value = value;
    }

    /** The object held by a SessionRef; null for null or anything else. */
    @SuppressWarnings("unchecked")
    public static <T> T get(Object ref) {
        return ref instanceof SessionRef ? (T) ((SessionRef) ref).value : null;
    }
}
