package apps;

import android.content.Intent;
import android.net.Uri;

/**
 * Intents that ask the system to uninstall a package.
 */
public final class UninstallIntents {

    private UninstallIntents() {
    }

    public static Intent createUninstallIntent(String packageName) {
        return new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
    }
}
