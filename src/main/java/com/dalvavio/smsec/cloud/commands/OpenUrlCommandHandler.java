package com.dalvavio.smsec.cloud.commands;

import B3.Strings;

import C3.ActivationClient;

import E3.BaseCommandHandler;

import S2.IntentSender;

import a4.Logger;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import b4.PackageHelper;

import com.dalvavio.cloud.core.command.CommandExecutor;
import com.dalvavio.cloud.core.command.CommandExecutorFactory;
import com.dalvavio.mobilecontrol.client.android.command.definition.CommandParameter;
import com.dalvavio.smsec.core.smsecresources.ui.NotificationDisplay;

/**
 * The command handler for the "openUrl" command receives the following parameters:
 * <ul>
 *    <li><b>title</b> shown in the notification</li>
 *    <li><b>url</b> URL to open</li>
 *    <li><b>type</b> type of the command</li>
 * </ul>
 *
 * The command opens a view intent for the URL after the user presses the notification.
 *
 * For recognition of the installation the command registers two receivers.
 * A receiver for its own notification.
 * The second Receiver listens to the installation of apps via ACTION_PACKAGE_ADDED. If the package equals
 * to package name from the URL the installation is assumed as success.
 */
public class OpenUrlCommandHandler extends BaseCommandHandler {

    /**
     * Raw value of the url parameter. The text after its last '=' is taken as the target package
     * name.
     */
    private String url;
    private Intent viewIntent;

    /**
     * Constructor to create new instance of this class.
     *
     * @param context
     */
    private OpenUrlCommandHandler(final Context context) {
        super(context);
    }

    @Override
    public int doExecute() {

        final Context context = getContext();
        final CommandParameter title = getCommand().getParameter("title");
        final CommandParameter type = getCommand().getParameter("type");
        final CommandParameter url = getCommand().getParameter("url");

        // All three parameters must be present. Otherwise the command finishes with 0 and nothing
        // is shown.
        if (title == null || type == null || url == null) {
            Logger.error("Cmd", "missing command parameter, title="
                + title + " type=" + type + " url=" + url);
            finish(0);
            return 0;
        }

        this.url = url.getValue();
        // typeStr holds the title parameter's value, which is appended to the notification text.
        final String typeStr = title.getValue();

        // For activateDalvavioApp, if the package is already installed and activation starts, no URL
        // needs to be opened.
        if (triggerEnrollment()) {
            Logger.info("Cmd", "noFurtherAction, finishing with no error");
            finish(0);
            return 0;
        }

        viewIntent = new Intent(Intent.ACTION_VIEW);
        viewIntent.setData(Uri.parse(this.url));
        viewIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

        // No activity can handle the URL: finish with -5 and post nothing.
        if (viewIntent.resolveActivity(context.getPackageManager()) == null) {

            finish(-5);
            return -5;
        }

        final Intent intentNotification =
            new Intent("de.dialogs.smartman.openUrlNotification");

        // Using the current time as request code keeps this pending intent distinct from earlier
        // ones.
        final PendingIntent deleteIntent =
            PendingIntent.getBroadcast(context,
                (int) System.currentTimeMillis(), intentNotification,
                PendingIntent.FLAG_IMMUTABLE);

        final String notificationContent =
            context.getString(Strings.not_install_from_url_content) + " " +
            typeStr;

        NotificationDisplay.getInstance(context)
            .showNotification(NotificationDisplay.NotificationId.NOT_INSTALL_FROM_URL, notificationContent,
                    deleteIntent);

        // Each receiver stays registered until its own onReceive unregisters it. The package
        // receiver, registered only for activateDalvavioApp, does so only for a matching package.
        IntentSender.registerReceiver(context,
            new NotificationReceiver(),
            new IntentFilter("de.dialogs.smartman.openUrlNotification"));

        final IntentFilter packageReceiverFilter =
            new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // ACTION_PACKAGE_ADDED carries a package: URI, so the filter needs that data scheme to
        // match.
        packageReceiverFilter.addCategory(Intent.CATEGORY_DEFAULT);
        packageReceiverFilter.addDataScheme("package");

        if (getCommand().getType().equals("activateDalvavioApp")) {
            IntentSender.registerReceiver(context,
                new PackageInstallReceiver(),
                packageReceiverFilter);
        }

        // Returns 0 without calling finish(). The command completes later from one of the
        // receivers.
        return 0;
    }

    static Intent getViewIntent(final OpenUrlCommandHandler handler) {
        return handler.viewIntent;
    }

    static String getUrl(final OpenUrlCommandHandler handler) {
        return handler.extractPackageFromUrl();
    }

    static boolean isActivationTriggered(
                                         final OpenUrlCommandHandler handler) {

        return handler.triggerEnrollment();
    }

    /**
     * Returns the package name from an intent with an action like
     * ACTION_PACKAGE_ADDED.
     *
     * @param intent
     *         The intent
     *
     * @return String containing the package name the intent target.
     */
    static String extractPackageName(Intent intent) {

        return parsePackageName(intent);
    }

    /**
     * Returns the package name from an intent with an action like
     * ACTION_PACKAGE_ADDED.
     *
     * @param intent
     *         The intent
     *
     * @return String containing the package name the intent target.
     */
    private static String parsePackageName(Intent intent) {

        // Example: "package:com.example.app" gives "com.example.app". Null data gives "", never
        // null.
        String data = intent.getDataString();
        if (data != null) {
            data = data.replace(" ", "");
            if (data.startsWith("package:")) {
                data = data.substring("package:".length());
            }
        } else {
            data = "";
        }
        return data;
    }

    private String extractPackageFromUrl() {
        if (url != null) {
            final String[] ss = url.split("=");
            if (ss.length > 0) {
                return ss[ss.length - 1];
            }
        }
        return "";
    }

    private boolean triggerEnrollment() {
        // Only activateDalvavioApp commands trigger activation, and only for a package that is
        // already installed. Returns whether activation started.
        if (getCommand().getType().equals("activateDalvavioApp")) {
            final String packageName = extractPackageFromUrl();
            if (packageName != null && packageName.length() > 0) {
                Logger.info("Cmd",
                                    "trigger enrollment for: " +
                                    packageName);
                if (PackageHelper.isPackageInstalled(getContext(),
                                                    packageName)) {
                    final boolean b = ActivationClient.getInstance(getContext())
                                                                      .triggerActivation(packageName);
                    if (!b) {
                        Logger.warn("Cmd",
                                            "trigger enrollment : cannot trigger activation for: " +
                                            packageName);
                    }
                    return b;
                }
            } else {
                Logger.warn("Cmd",
                        "trigger enrollment : cannot extraxt package name " +
                        " from URL: " + url);
            }
        }
        return false;
    }

    /**
     * Factory to create CommandExecutor of type {@link OpenUrlCommandHandler}.
     */
    public static class UrlHandlerFactory implements CommandExecutorFactory {

        @Override
        public CommandExecutor createExecutor(final Context context) {

            return new OpenUrlCommandHandler(context);
        }
    }

    /**
     * Receiver for intents with the "de.dialogs.smartman.openUrlNotification"
     * intent filter. It handles the unregistering and
     * calls the "finished" command.
     */
    protected class NotificationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {

            IntentSender.unregisterReceiver(context, this);

            Logger.debug("Cmd",
                           "Installation notification checked");

            // For activateDalvavioApp, the command stays open until the package receiver reports the
            // activation result.
            if (!getCommand().getType().equals("activateDalvavioApp")) {
                finish(0);
            }
            // The URL is opened in every case, including after finish(0).
            context.startActivity(OpenUrlCommandHandler.getViewIntent(OpenUrlCommandHandler.this));
        }
    }

    /**
     * Receiver for intents with the ACTION_PACKAGE_ADDED
     * intent filter. It handles the unregistering and
     * sets the command state depending on the success of the operation.
     */
    public class PackageInstallReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {

            final String url = OpenUrlCommandHandler.getUrl(
                                                            OpenUrlCommandHandler.this);
            Logger.debug("Cmd",
                           "Package installed :" + url);

            // check if the intentPackage name is the same as from the URL
            if (url
                .equals(OpenUrlCommandHandler.extractPackageName(intent))) {

                IntentSender.unregisterReceiver(context, this);

                if (getCommand().getType()
                    .equals("activateDalvavioApp")) {

                    // The package has just been installed, so triggerEnrollment now finds it and
                    // tries activation; -5 reports failure.
                    if (OpenUrlCommandHandler.isActivationTriggered(
                                                                    OpenUrlCommandHandler.this)) {

                        Logger.debug("Cmd",
                                "activation triggered for " + url);
                        finish(0);
                    } else {

                        Logger.error("Cmd",
                                            "ERROR activation failed for " +
                                            url);
                        finish(-5);
                    }
                }
            }
        }
    }
}
