/*
 * Builds an AppRequirementWizard from SmSecPreferences and WebFilterSettings. If some requirement
 * is unmet while the app is neither foreground nor visible, it posts a notification whose
 * PendingIntent broadcasts smsec_requirement_action. NotificationReceiver catches that broadcast,
 * unregisters itself, builds the wizard again and shows it if requirements are still unmet. A
 * later run that finds the requirements met or the app in front unregisters the receiver it
 * created and cancels the notification.
 */
package com.dalvavio.smsec.cloud.commands;

import B3.Strings;

import E3.BaseCommandHandler;

import S2.IntentSender;

import a4.Logger;

import android.Manifest;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.dalvavio.cloud.core.command.CommandExecutor;
import com.dalvavio.cloud.core.command.CommandExecutorFactory;
import com.dalvavio.nge.networksec.ui.wizard.NetworkSecLocationOptionalPermission;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.resources.apprequirements.AppRequirementWizard;
import com.dalvavio.smsec.core.smsecresources.ui.NotificationDisplay;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterSettings;
import com.dalvavio.smsec.plugin.webfiltering.requirement.WeakStorageEncryptionRequirement;
import com.dalvavio.smsec.plugin.webfiltering.requirement.WeakStorageEncryptionRequirementSamsung;
import com.dalvavio.smsec.plugin.webfiltering.requirement.WebFilter5xRequirement;
import com.dalvavio.smsec.plugin.webfiltering.requirement.WebFilterRequirement;

/**
 * Command handler that checks whether the app requirements are fulfilled.
 */
public class CheckAppRequirementsCommandHandler extends BaseCommandHandler {
    /**
     * Created on the first run that posts the notification and kept across later runs of this
     * handler instance; only the cleanup branch of doExecute sets it back to null.
     */
    private NotificationReceiver notificationReceiver = null;

    private CheckAppRequirementsCommandHandler(final Context context) {
        super(context);
    }

    /**
     * Builds a new wizard on every call, so the requirements follow the preferences as they are at
     * that moment.
     */
    private AppRequirementWizard createWizard() {
        SmSecPreferences p = SmSecPreferences.getInstance(getContext());
        final AppRequirementWizard wizard = new AppRequirementWizard(Strings.requirement_wizard_title, Strings.requirement_wizard_description);

        final int os = Build.VERSION.SDK_INT;
        // if background scans and network security are enabled, request background location permission as well.
        if (p.getBoolean(SmSecPreferences.Preferences.PREF_NETWORK_SECURITY_BACKGROUND_SCANS_ENABLED) && (p.getBoolean(SmSecPreferences.Preferences.PREF_NETWORK_SECURITY_ENABLED))) {
            NetworkSecLocationOptionalPermission permission;
            // VERSION_CODES.P is API 28, so from API 29, where ACCESS_BACKGROUND_LOCATION exists,
            // the permission names it; SDK_INT 29 takes this branch and 28 uses the default
            // constructor.
            if (os > Build.VERSION_CODES.P) {
                permission = new NetworkSecLocationOptionalPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
            } else {
                permission = new NetworkSecLocationOptionalPermission();
            }
            permission.setForBackgroundChecks(true);
            wizard.addRequirement(permission);
        }
        // Stay silent if web filter is not active
        if (!WebFilterSettings.isInactive(getContext()) && p.getBoolean(SmSecPreferences.Preferences.WEB_POLICY_PRESENT)) {
            // This requirement has to be handled first.
            wizard.addRequirement(WebFilterRequirement.getInstance());
            // The three optional requirements follow the web filter requirement. Like it, they are
            // added only when the web filter is not inactive and a web policy is present.
            wizard.addOptionalRequirement(WebFilter5xRequirement.getInstance());
            wizard.addOptionalRequirement(WeakStorageEncryptionRequirement.getInstance());
            wizard.addOptionalRequirement(WeakStorageEncryptionRequirementSamsung.getInstance());
        }
        return wizard;
    }


    /**
     * Both IMPORTANCE_FOREGROUND and IMPORTANCE_VISIBLE count as in front, so an app that is
     * visible but not focused also suppresses the notification.
     */
    private boolean isAppInForeground() {
        try {
            final ActivityManager.RunningAppProcessInfo myProcess = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(myProcess);
            return myProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND ||
                    myProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
        } catch (final Exception e) {
            Logger.warnWithThrowable("Cmd", "Cannot check foreground process", e);
            return false;
        }
    }

    /**
     * Executes the command. For this command check if all requirements are fulfilled. if not and the
     * application is not in the foreground a notification is displayed with an intent to the requirement wizard.
     * @return 0
     */
    @Override
    public int doExecute() {


        Logger.debug("Cmd", "Enter CheckAppRequirementsCommandHandler");

        final Context context = getContext();
        final AppRequirementWizard wizard = createWizard();

        if (!wizard.requirementsMet(context) && !isAppInForeground()) {

            // The first run that needs a notification creates the receiver; later runs unregister
            // that same instance before it is registered again below.
            if (notificationReceiver == null) {
                notificationReceiver = new NotificationReceiver();
            } else {
                IntentSender.unregisterReceiver(context.getApplicationContext(),
                    notificationReceiver);
            }

            final Intent intent = new Intent("smsec_requirement_action");

            // The current time in milliseconds, cut to its low 32 bits by the cast, serves as
            // request code, so each run gets its own PendingIntent.
            final PendingIntent pendingIntent = PendingIntent
                    .getBroadcast(context, (int) System.currentTimeMillis(), intent,
                            PendingIntent.FLAG_IMMUTABLE);

            final String notificationTitle = context.getString(Strings.not_title_requirement_missing);

            NotificationDisplay.getInstance(context)
            .showNotification(NotificationDisplay.NotificationId.NOT_REQUIREMENT_MISSING,
                        notificationTitle, pendingIntent);

            // Registered after the notification is shown, on the application context, which is
            // also the context every unregister call in doExecute uses.
            IntentSender.registerReceiver(context.getApplicationContext(),
                notificationReceiver,
                new IntentFilter("smsec_requirement_action"));
        } else {

            // Only an earlier run of this instance that posted the notification leaves a receiver
            // here; otherwise there is nothing to clean up.
            if (notificationReceiver != null) {
                // if checks are completed and receiver is not stopped it is stopped here.
                IntentSender.unregisterReceiver(context.getApplicationContext(),
                    notificationReceiver);

                notificationReceiver = null;

                NotificationDisplay.getInstance(context).cancelNotification(NotificationDisplay.NotificationId.NOT_REQUIREMENT_MISSING);
            }
        }
        // Every path finishes with 0; the handler does not wait for the user to act on the
        // notification.
        finish(0);
        return 0;
    }

    /**
     * Receiver for intents with the "smsec_requirement_action" intent filter. It
     * handles the unregistering and starts the wizard.
     */
    protected class NotificationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Unregistering before anything else means only the first matching broadcast is
            // handled until doExecute registers this receiver again.
            IntentSender.unregisterReceiver(context, this);
            Logger.debug("Cmd",
                            "Installation notification checked");

            // A new wizard is built here instead of reusing the one from doExecute, so preferences
            // changed since then are taken into account.
            final AppRequirementWizard wizard = getWizard(CheckAppRequirementsCommandHandler.this);

            // If the requirements were met in the meantime, the tap shows nothing.
            if (!wizard.requirementsMet(getContext())) {
                wizard.show(context);
            }
        }
    }

    /**
     * Get the wizard to check the requirements.
     *
     * @param handler
     *            The CheckAppRequirementsCommandHandler to return the wizard for.
     *
     * @return The wizard.
     */
    static AppRequirementWizard getWizard(
        final CheckAppRequirementsCommandHandler handler) {

        return handler.createWizard();
    }

    /**
     * Factory to create CommandExecutor of type {@link CheckAppRequirementsCommandHandler}.
     */
    public static class RequirementsHandlerFactory implements CommandExecutorFactory {

        @Override
        public CommandExecutor createExecutor(final Context context) {

            return new CheckAppRequirementsCommandHandler(context);
        }
    }
}
