/*
 * Navigation entry that asks the main activity to create a launcher shortcut, with its own title
 * and icon resources.
 */
package app.navigation;

import android.content.Context;
import android.content.Intent;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.navigation.NavigationTarget;
import com.dalvavio.smsec.ui.DroidGuardMainActivity;

public class CreateShortcutTarget extends NavigationTarget {
    public CreateShortcutTarget() {
        super("");
    }

    @Override
    public int getTitleResId() {
        return R.string.menu_create_launcher_shortcut;
    }

    @Override
    public int getIconDrawableId() {
        return R.drawable.ic_create_shortcut;
    }

    @Override
    public Intent createIntent(Context context) {
        // Builds the intent here instead of using the superclass version: it opens
        // DroidGuardMainActivity as ACTION_MAIN with BUNDLE_EXTRA_CREATE_SHORTCUT set to true.
        Intent shortcut = new Intent(context, DroidGuardMainActivity.class);
        shortcut.putExtra("BUNDLE_EXTRA_CREATE_SHORTCUT", true);
        shortcut.setAction(Intent.ACTION_MAIN);
        return shortcut;
    }
}
