package com.dalvavio.appprotectengine.interfaces;

import android.content.Intent;

/**
 * Builds intents only, and callers start them. createLaunchIntent can return null, so callers must
 * check the result before starting it.
 */
public interface ProtectionIntentFactory {
    Intent createUnlockIntent(ProtectedApp app, String toolName);

    /**
     * Gets an intent to protect an app startup. The creation of an intent does not start the activity.
     * This has to be done by the user by calling the startActivityForResult() method (or a variant of this method).
     * It is advised to only start the activity once, and to ignore/cancel possible identical consequent events.
     * @param protectedApp
     * @param packageName
     * @param flags
     * @return intent to start activity to protect app or null, if the packageName is already allowed or
     * there was an error while creating the intent.
     */
    Intent createLaunchIntent(ProtectedApp protectedApp, String packageName, int flags);

    boolean isEnabled();
}
