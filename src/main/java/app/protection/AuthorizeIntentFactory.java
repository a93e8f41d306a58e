/*
 * Builds the intents the protection engine uses to show blocking and authorisation screens for a
 * protected app. Unlock intents pick an authorisation activity from stored preferences and the
 * device's fingerprint support, while launch intents always go to the block screen. Both kinds
 * carry the app under "protectedapp", the optional activity name under "activity2authorize", and
 * ACTION_MAIN.
 */
package app.protection;

import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;

import com.dalvavio.appprotectengine.interfaces.ProtectedApp;
import com.dalvavio.appprotectengine.interfaces.ProtectionIntentFactory;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.plugin.jalberex.gui.blocking.AuthorizeActivity;
import com.dalvavio.smsec.plugin.jalberex.gui.blocking.AuthorizeActivityPattern;
import com.dalvavio.smsec.plugin.jalberex.gui.blocking.BlockActivity;

public final class AuthorizeIntentFactory implements ProtectionIntentFactory {

    private final Context context;

    /**
     * Lazily created in the synchronized getInstance; the context from the first call is kept and
     * later arguments are ignored.
     */
    private static AuthorizeIntentFactory INSTANCE;

    private AuthorizeIntentFactory(Context context) {
        this.context = context;
    }

    public synchronized static AuthorizeIntentFactory getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new AuthorizeIntentFactory(context);
        }

        return INSTANCE;
    }

    @Override
    public boolean isEnabled() {
        // Enabled state comes from AuthorizeActivity's static isAuthorized, not from any state in
        // this factory.
        return AuthorizeActivity.isAuthorized();
    }

    @Override
    public Intent createLaunchIntent(ProtectedApp app, String activityName, int titleId) {
        return createBlockIntent(app, activityName, titleId);
    }

    @Override
    /**
     * Creates an intent to start one of the two activities for authorisation
     * depending on the password type chosen by the user.
     */
    public Intent createUnlockIntent(ProtectedApp app, String activityName) {

        Intent intent;
        // Auth type 2 with the fingerprint preference on, fingerprint hardware present and at
        // least one fingerprint enrolled gives AuthorizeActivity, and type 2 otherwise gives
        // AuthorizeActivityPattern. Every other type gives AuthorizeActivity. For example, type 2
        // on a device with no enrolled fingerprints opens the pattern screen.
        int authMethod = SmSecPreferences.getInstance(context).getInt(SmSecPreferences.Preferences.PREF_APP_PROTECTED_AUTHTYPE);
        if (authMethod == 2) {
            if (SmSecPreferences.getInstance(context).getBoolean(SmSecPreferences.Preferences.PREF_APP_PROTECTED_USE_FINGERPRINT)) {
                // A null service falls to the pattern screen, the same as missing hardware.
                FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
                // use fingerprint authorization only if the hardware is there
                // and fingerprints are enrolled
                if (fingerprintManager != null && fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints()) {
                    intent = new Intent(context, AuthorizeActivity.class);
                } else {
                    intent = new Intent(context, AuthorizeActivityPattern.class);
                }
            } else {
                intent = new Intent(context, AuthorizeActivityPattern.class);
            }
        } else {
            intent = new Intent(context, AuthorizeActivity.class);
        }

        // Added only when a name is given, so the receiving activity may find this extra absent.
        if (activityName != null) {
            intent.putExtra("activity2authorize", activityName);
        }
        intent.putExtra("protectedapp", app);

        intent.setAction(Intent.ACTION_MAIN);

        return intent;
    }

    public Intent createBlockIntent(ProtectedApp app, String activityName, int titleId) {
        Intent intent = new Intent(context, BlockActivity.class);
        intent.putExtra("protectedapp", app);
        if (activityName != null) {
            intent.putExtra("activity2authorize", activityName);
        }
        intent.putExtra("title2display", titleId);

        intent.setAction(Intent.ACTION_MAIN);

        return intent;
    }
}
