package com.dalvavio.smenc.communication;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * This class is used to keep information about interface version supported by
 * the SmEnc
 *
 */
public final class SmEncInterfaceVersion implements Serializable {
    public static final int VERSION = 1;
    private static final Set<Integer> SUPPORTED_VERSIONS = new HashSet<Integer>();
    static {
        // This block must stay after the SUPPORTED_VERSIONS declaration, because static
        // initializers run in textual order.
        SUPPORTED_VERSIONS.add(VERSION);
    }
    private static final long serialVersionUID = -7376126066648176879L;

    private SmEncInterfaceVersion() {
    }

    public static boolean containsVersion(int version) {
        // The int is boxed for the lookup; only VERSION, currently 1, returns true.
        return SUPPORTED_VERSIONS.contains(version);
    }
}
