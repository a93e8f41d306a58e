/*
 * Carries out a server command that opens a download URL and, once the app behind it is present,
 * starts that app's enrollment through EnrollmentManager. execute reads the title, url and type
 * parameters and keeps the URL in a field. It then tries enrollment directly, and finishes at once
 * if the package is already installed and activation succeeds. Otherwise it posts a notification
 * whose tap broadcasts an action caught by InstallNotificationReceiver, which opens the stored
 * view intent. For the activateDalvavioApp type a second receiver waits for the matching
 * package-added broadcast and then triggers enrollment, so the result is often reported later from
 * a receiver rather than from execute.
 */
package com.dalvavio.smsec.cloud.commands;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import app.activation.EnrollmentManager;
import app.command.CommandHandler;
import app.command.CommandHandlerFactory;
import apps.AppHashHelper;
import app.startup.ResourceIds;
import command.TransitionCommandHandler;
import com.dalvavio.general.tools.ReceiverUtils;
import com.dalvavio.mobilecontrol.client.android.command.definition.CommandParameter;
import com.dalvavio.smsec.core.smsecresources.ui.NotificationDisplay;
import logging.TraceLog;

public class ActivateAppCommand extends TransitionCommandHandler {
    /**
     * Set in execute from the "url" parameter and read by parsePackageFromUrl, so it stays null
     * until execute has run.
     */
    private String url;
    /**
     * Built in execute before either receiver is registered, so it is set whenever
     * InstallNotificationReceiver runs.
     */
    private Intent viewIntent;

    private ActivateAppCommand(Context context) {
        super(context);
    }

    /**
     * One-shot: it unregisters itself before doing anything else. For command types other than
     * activateDalvavioApp no package receiver exists, so it reports 0 here before opening the URL.
     */
    protected class InstallNotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ReceiverUtils.unregisterReceiverSafely(context, this);
            TraceLog.logDebugWithTag("Cmd", "Installation notification checked");
            if (!getCommand().getType().equals("activateDalvavioApp"))
                sendResult(0);

            context.startActivity(viewIntent);
        }
    }

    /**
     * A package-added broadcast for any other package is ignored and the receiver stays
     * registered. Only a match unregisters it and reports 0 or -5, depending on whether enrollment
     * could be triggered.
     */
    public class PackageInstalledReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String pkg = parsePackageFromUrl();
            TraceLog.logDebugWithTag("Cmd", "Package installed :" + pkg);
            if (pkg.equals(extractPackageName(intent))) {
                ReceiverUtils.unregisterReceiverSafely(context, this);
                if (getCommand().getType().equals("activateDalvavioApp")) {
                    if (triggerEnrollment()) {
                        TraceLog.logDebugWithTag("Cmd", "activation triggered for " + pkg);
                        sendResult(0);
                    } else {
                        TraceLog.logErrorWithTag("Cmd", "ERROR activation failed for " + pkg);
                        sendResult(-5);
                    }
                }
            }
        }
    }


    /**
     * Turns the intent data "package:com.example.app" into "com.example.app". Spaces are stripped
     * first, and 8 is the length of "package:". Null data gives "", and data without the prefix is
     * returned as it is after stripping.
     */
    private static String extractPackageName(Intent intent) {
        String uriString = intent.getDataString();
        if (uriString != null) {
            uriString = uriString.replace(" ", "");
            if (uriString.startsWith("package:")) {
                return uriString.substring(8);
            }
        } else {
            return "";
        }
        return uriString;
    }

    /**
     * Takes the text after the last "=", so ".../details?id=com.example.app" gives
     * "com.example.app". A URL without "=" is returned whole. Because split drops trailing empty
     * pieces, "abc=" gives "abc", and "=" alone gives an empty array and so "".
     */
    private String parsePackageFromUrl() {
        String pkg = "";
        if (url != null) {
            String[] splitted = url.split("=");
            if (splitted.length > 0) {
                pkg = splitted[splitted.length - 1];
            }
        }
        return pkg;
    }

    /**
     * True only if the type is activateDalvavioApp, a package name can be parsed from the URL,
     * that package is installed and EnrollmentManager accepts the activation. A package that is
     * not installed returns false without logging.
     */
    private boolean triggerEnrollment() {
        if (getCommand().getType().equals("activateDalvavioApp")) {
            String pkg = parsePackageFromUrl();
            if (pkg != null && pkg.length() > 0) {
                TraceLog.logInfoWithTag("Cmd", "trigger enrollment for: " + pkg);
                if (AppHashHelper.isPackageInstalled(getContext(), pkg)) {
                    boolean ret = EnrollmentManager.getInstance(getContext()).triggerActivation(pkg);
                    if (!ret) {
                        TraceLog.logWarnWithTag("Cmd", "trigger enrollment : cannot trigger activation for: " + pkg);
                    }
                    return ret;
                }
            } else {
                TraceLog.logWarnWithTag("Cmd", "trigger enrollment : cannot extraxt package name  from URL: " + url);
            }
        }
        return false;
    }

    /**
     * Returns 0 both when it has already finished and when it is still waiting on receivers; -5
     * means no activity can handle the URL.
     */
    @Override
    public int execute() {
        Context context = getContext();

        CommandParameter paramTitle = getCommand().getParameter("title");
        CommandParameter paramLink = getCommand().getParameter("url");
        CommandParameter paramType = getCommand().getParameter("type");

        // A missing parameter is logged but reported as 0, and nothing else is done.
        if (null == paramTitle || null == paramType || null == paramLink) {
            TraceLog.logErrorWithTag("Cmd", "missing command parameter, title=" + paramTitle + " type=" + paramType + " url=" + paramLink);
            sendResult(0);
            return 0;
        }

        // Must be assigned before triggerEnrollment, which parses the package name from this
        // field.
        this.url = paramLink.getValue();
        String title = paramTitle.getValue();


        // trigger enrollment if already installed
        if (triggerEnrollment()) {
            TraceLog.logInfoWithTag("Cmd", "noFurtherAction, finishing with no error");
            sendResult(0);
            return 0;
        }

        viewIntent = new Intent(Intent.ACTION_VIEW);
        viewIntent.setData(Uri.parse(url));

        // clear stack, so our app will not stay in stack
        viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

        // check if activity is available
        if (viewIntent.resolveActivity(context.getPackageManager()) == null) {
            sendResult(-5);
            return -5;
        }

        Intent cancelIntent = new Intent("de.dialogs.smartman.openUrlNotification");
        // The current time truncated to int serves as the PendingIntent request code, so each
        // notification gets its own broadcast PendingIntent.
        int id = (int) System.currentTimeMillis();
        PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(context, id, cancelIntent, PendingIntent.FLAG_IMMUTABLE);

        String tickerText = context.getString(ResourceIds.INSTALL_FROM_URL_TITLE) + " " + title;

        NotificationDisplay nd = NotificationDisplay.getInstance(context);
        nd.enqueue(NotificationDisplay.NotificationId.NOT_INSTALL_FROM_URL, tickerText, cancelPendingIntent);

        InstallNotificationReceiver receiver = new InstallNotificationReceiver();
        IntentFilter receiverFilter = new IntentFilter("de.dialogs.smartman.openUrlNotification");
        ReceiverUtils.registerReceiver(context, receiver, receiverFilter);

        // Matches package-added broadcasts whose data uses the "package" scheme, which
        // extractPackageName then strips.
        IntentFilter packageInstalledFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packageInstalledFilter.addCategory(Intent.CATEGORY_DEFAULT);
        packageInstalledFilter.addDataScheme("package");

        if (getCommand().getType().equals("activateDalvavioApp")) {
            PackageInstalledReceiver packageInstalledReceiver = new PackageInstalledReceiver();

            ReceiverUtils.registerReceiver(context, packageInstalledReceiver, packageInstalledFilter);
        }

        // No sendResult here; a receiver sends the result later.
        return 0;
    }

    public static class ActivateAppFactory implements CommandHandlerFactory {
        @Override
        public CommandHandler createHandler(Context context) {
            return new ActivateAppCommand(context);
        }
    }
}
