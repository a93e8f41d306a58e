/*
 * Holds two int constants assigned in a static initializer.
 */
package com.dalvavio.jbase;

public final class ResourceIds {
    public static final int firstId;
    public static final int secondId;
    static {
        firstId  = 2131361803;
        secondId = 2131361871;
    }
}
