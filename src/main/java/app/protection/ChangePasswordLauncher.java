package app.protection;

import android.content.Context;
import android.content.Intent;

import com.dalvavio.appprotectengine.interfaces.JalbeRexMode;
import com.dalvavio.smsec.plugin.jalberex.gui.JalbeRexSettingsActivity;

/**
 * Opens the app protection settings when apps are locked but no password is set to unlock them.
 */
final class ChangePasswordLauncher {

    private ChangePasswordLauncher() {
    }

    static void checkPasswordState(Context context) {
        if (!ZaldeTraConfig.buildConfig(context).getApplicationProtectionMode().equals(JalbeRexMode.NEVER)
                && !AppPassword.hasPassword(context)) {
            context.startActivity(new Intent(context, JalbeRexSettingsActivity.class)
                    .setAction(Intent.ACTION_MAIN)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
