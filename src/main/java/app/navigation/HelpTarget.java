/*
 * Navigation entry for the web help screen; needsDatabaseInit reports false for it.
 */
package app.navigation;

import android.content.Context;
import android.content.Intent;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.navigation.NavigationTarget;

import app.ui3.HelpLauncher;

public class HelpTarget extends NavigationTarget {

    public HelpTarget() {
        super("com.dalvavio.smsec.core.resources.ui.WebHelpActivity");
    }

    @Override
    public int getTitleResId() {
        return R.string.nav_target_help;
    }

    @Override
    public int getIconDrawableId() {
        return R.drawable.ic_toolbar_help;
    }

    @Override
    public Intent createIntent(final Context context) {
        // Adds the help page id and the base URL from HelpLauncher to the intent that
        // NavigationTarget.createIntent returns, so the URL is resolved again on every call.
        return super.createIntent(context).putExtra("help_page_id", "")
            .putExtra("help_base_url_id", HelpLauncher.getHelpBaseUrl(context));
    }

    @Override
    public boolean needsDatabaseInit() {
        return false;
    }
}
