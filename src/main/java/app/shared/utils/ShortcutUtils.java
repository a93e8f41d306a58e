/*
 * Reports an app shortcut as used through ShortcutManager, doing nothing when the service is
 * unavailable.
 */
package app.shared.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ShortcutManager;

public class ShortcutUtils {

    public static void reportShortcutUsed(Activity activity, String id) {
        ShortcutManager manager = (ShortcutManager) activity.getSystemService(Context.SHORTCUT_SERVICE);
        if (manager != null) {
            manager.reportShortcutUsed(id);
        }
    }
}
