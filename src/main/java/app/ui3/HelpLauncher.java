/*
 * Opens WebHelpActivity, passing the page id and a base URL read from string resources.
 */
package app.ui3;

import android.content.Context;
import android.content.Intent;

import resources.Strings;

import com.dalvavio.smsec.core.resources.ui.WebHelpActivity;

/**
 * Launcher for help page.
 */
public final class HelpLauncher {

    public static String getHelpBaseUrl(final Context context) {
        return context.getResources().getString(Strings.string_help_base_url);
    }

    /**
     * Starting an activity from a context that is not an Activity may need FLAG_ACTIVITY_NEW_TASK,
     * which is not set here.
     */
    public static void startHelp(final Context context, final String helpLink) {

        context.startActivity(new Intent(context, WebHelpActivity.class)
                .putExtra("help_page_id", helpLink)
                .putExtra("help_base_url_id", HelpLauncher.getHelpBaseUrl(context)));
    }
}
