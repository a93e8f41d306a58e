/*
 * Maps the command keys the SDK receives to constants; each constant's toString returns its key.
 */
package com.dalvavio.smsdkex.communication;

public enum SdkCommands {

    CMD_APPLY_CONFIG("applyAppConfig"),
    CMD_LOCK("containerLock"),
    CMD_UNLOCK("containerUnlock"),
    CMD_RESET_APP_PASSWORD("containerResetPassword"),
    CMD_DECOMMISSION("Decommission");

    private String mKey;

    SdkCommands(String key) {
        mKey = key;
    }

    /**
     * Matching compares against each key through toString and ignores case. So "decommission"
     * gives CMD_DECOMMISSION, while the constant name "CMD_LOCK", an unknown key or null throws
     * IllegalArgumentException.
     */
    public static SdkCommands fromString(String key) {
        if (key != null) {
            for (SdkCommands b : SdkCommands.values()) {
                if (key.equalsIgnoreCase(b.toString())) {
                    return b;
                }
            }
        }
        throw new IllegalArgumentException("No constant " + key + " found");
    }

    /**
     * Returns the constant {@code String} value.
     */
    @Override
    public String toString() {
        return mKey;
    }
}
