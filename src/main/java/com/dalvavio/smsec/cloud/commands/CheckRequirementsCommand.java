package com.dalvavio.smsec.cloud.commands;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.command.CommandHandler;
import app.command.CommandHandlerFactory;
import app.startup.ResourceIds;

import com.dalvavio.nge.networksec.ui.wizard.NetworkSecLocationOptionalPermission;
import com.dalvavio.smsec.cloud.ui.AppRequirementsActivity;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.resources.apprequirements.AppRequirementWizard;
import com.dalvavio.smsec.core.smsecresources.ui.NotificationDisplay;
import com.dalvavio.smsec.plugin.webfiltering.ManagedProfileUtils;
import com.dalvavio.smsec.plugin.webfiltering.requirement.WeakStorageEncryptionRequirement;
import com.dalvavio.smsec.plugin.webfiltering.requirement.WeakStorageEncryptionRequirementSamsung;
import com.dalvavio.smsec.plugin.webfiltering.requirement.WebFilter5xRequirement;
import com.dalvavio.smsec.plugin.webfiltering.requirement.WebFilterRequirement;

import command.TransitionCommandHandler;

import logging.TraceLog;

/**
 * This command executes the app requirement checks and updates the user notification.
 * <p>
 * That means, if a resource is missing and the app is not in the foreground, then the
 * notification is created or updated. Otherwise the user notification is removed.
 * </p>
 */
public class CheckRequirementsCommand extends TransitionCommandHandler {

    private static final String LOG_TAG = "Cmd";

    /**
     * Creates a factory class for this command
     */
    public static class CheckRequirementsFactory implements CommandHandlerFactory {

        /**
         * Default Constructor.
         */
        public CheckRequirementsFactory() {

        }

        @Override
        public CommandHandler createHandler(final Context context) {
            return new CheckRequirementsCommand(context);
        }

    }

    /**
     * Instantiates a new CheckRequirementsCommand.
     *
     * @param context The context for the new object
     */
    private CheckRequirementsCommand(final Context context) {
        // Private, so instances come only from CheckRequirementsFactory.
        super(context);
    }


    /**
     * Creates a new {@link AppRequirementWizard} with the requirements for the current settings.
     *
     * @return RequirementWizard that is setup to test all necessary resources.
     */
    private AppRequirementWizard createRequirementWizard() {
        SmSecPreferences prefs = SmSecPreferences.getInstance(getContext());
        AppRequirementWizard requirementWizard = new AppRequirementWizard(ResourceIds.requirement_wizard_title,ResourceIds.requirement_wizard_description);

        // targetSdk holds the API level of the running device.
        int targetSdk = Build.VERSION.SDK_INT;

        // The location permission is required only when network security and its background scans
        // are both enabled.
        if (prefs.getBoolean(SmSecPreferences.Preferences.PREF_NETWORK_SECURITY_BACKGROUND_SCANS_ENABLED) && prefs.getBoolean(SmSecPreferences.Preferences.PREF_NETWORK_SECURITY_ENABLED)) {
            NetworkSecLocationOptionalPermission locOptionalPermission;
            // From Android 10 (API 29) on, background location is a separate permission, so it is
            // requested by name.
            if(targetSdk > Build.VERSION_CODES.P) {
                locOptionalPermission = new NetworkSecLocationOptionalPermission(android.Manifest.permission.ACCESS_BACKGROUND_LOCATION);
            } else {
                locOptionalPermission = new NetworkSecLocationOptionalPermission();
            }

            // Marks the permission as needed for checks that run while the app is in the
            // background.
            locOptionalPermission.setForBackgroundChecks(true);
            requirementWizard.addRequirement(locOptionalPermission);
        }
        // Web filter requirements are added only when the device has no profile owner and a web
        // policy is present.
        if(!ManagedProfileUtils.hasProfileOwner(getContext())) {
            if (prefs.getBoolean(SmSecPreferences.Preferences.WEB_POLICY_PRESENT)) {
                requirementWizard.addRequirement(WebFilterRequirement.getInstance());
                requirementWizard.addOptionalRequirement(WebFilter5xRequirement.getInstance());
                requirementWizard.addOptionalRequirement(WeakStorageEncryptionRequirement.getInstance());
                requirementWizard.addOptionalRequirement(WeakStorageEncryptionRequirementSamsung.getInstance());
            }
        }
        return requirementWizard;
    }

    /**
     * Check if the app is in the foreground.
     *
     * @return true means app is in the foreground, false means that the process is not visible.
     */
    private boolean isInForeground() {
        // Any failure counts as not in the foreground, which lets the notification be shown.
        try {
            ActivityManager.RunningAppProcessInfo myProcess = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(myProcess);
            // A visible process counts as foreground too, so a visible but partly covered app gets
            // no notification.
            return myProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND ||
                    myProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
        } catch (Exception e) {
            TraceLog.logErrorWithTagAndThrowable(LOG_TAG, "Cannot check foreground process", e);
            return false;
        }
    }

    @Override
    public int execute() {

        // Always 0: missing requirements only change the notification, never the result sent.
        int status = 0;

        TraceLog.logDebugWithTag(LOG_TAG, "Enter CheckAppRequirementsCommandHandler");

        // Get context
        Context context = getContext();

        // Test for resources. If there is a resource missing, prompt the user.
        AppRequirementWizard requirementWizard = createRequirementWizard();
        // The notification is posted only when requirements are missing and the app is not
        // visible. In every other case it is removed, including when the user already has the app
        // open.
        if (!requirementWizard.requirementsMet(context) && !isInForeground()) {
            // need to create the notification
            Intent startIntent = new Intent(context, AppRequirementsActivity.class);
            // The millisecond clock is truncated to int to give each PendingIntent a request code
            // distinct from recent ones.
            int requestId = (int) System.currentTimeMillis();

            // FLAG_IMMUTABLE is given because apps targeting Android 12 or later must state
            // mutability.
            PendingIntent contentIntent = PendingIntent.getActivity(context,
                    requestId, startIntent,
                    PendingIntent.FLAG_IMMUTABLE);

            String notificationString = context.getString(ResourceIds.requirement_missing_notification);
            NotificationDisplay.getInstance(context).enqueue(NotificationDisplay.NotificationId.NOT_REQUIREMENT_MISSING, notificationString, contentIntent);
        } else {
            NotificationDisplay.getInstance(context).removeNotification(NotificationDisplay.NotificationId.NOT_REQUIREMENT_MISSING);
        }

        // sending result
        sendResult(status);
        return status;
    }
}
