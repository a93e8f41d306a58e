/*
 * Carries out a server decommission in two phases. execute queues removal commands for saved
 * profiles, deletes the sync, message, activation and user-activity alert items, cancels related
 * notifications and reports 0. onResultSent then does the wipe: cached directories, messages, key
 * store, activation data and the command queue. It ends by showing a decommission notification and
 * deleting the Firebase installation.
 */
package com.dalvavio.smsec.cloud.commands;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import app.activation.ActivationHelper;
import app.activation.EnrollmentManager;
import app.activation.ManagedModeSettings;
import app.command.CommandHandler;
import app.command.CommandHandlerFactory;
import app.integrity.PlayIntegrityManager;
import app.messagebox.MessageDatabase;
import app.network.NetworkEntityRepository;
import app.certificate.CertificateStore;
import app.startup.CloudSyncState;
import app.startup.ResourceIds;

import com.google.android.gms.tasks.Task;
import com.google.firebase.installations.FirebaseInstallations;
import com.dalvavio.general.tools.PlayServicesUtilsKt;
import com.dalvavio.mobilecontrol.client.android.command.definition.CommandParameter;
import com.dalvavio.mobilecontrol.client.android.command.definition.CommandRest;
import com.dalvavio.smsec.cloud.CloudEngine;
import com.dalvavio.smsec.cloud.useractivityverification.UserActivityVerificationNotifier;
import com.dalvavio.smsec.alertmanager.EAlertItem;
import com.dalvavio.smsec.core.alertmanager.EAlertItemDb;
import com.dalvavio.smsec.core.alertmanager.notifications.AlertNotification;
import com.dalvavio.smsec.core.smsecresources.ui.NotificationDisplay;
import com.dalvavio.smsec.core.smsecresources.ui.NotificationHelper;

import alertmanager.AlertManager;
import alertmanager.AlertStatusProvider;

import command.CommandStarter;
import command.TransitionCommandHandler;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;

import logging.TraceLog;

public class DecommissionCommand extends TransitionCommandHandler {
    public static class DecommissionFactory implements CommandHandlerFactory {
        public DecommissionFactory() {
        }

        @Override
        public CommandHandler createHandler(Context context) {
            return new DecommissionCommand(context);
        }
    }

    private DecommissionCommand(Context context) {
        super(context);
    }

    /**
     * Clears every existing notification first, so the decommission notice is the only one left.
     * Tapping it opens the app's launch intent in a new task, clears anything above it and keeps
     * it out of history and recents. The current time in milliseconds, cut to int, serves as the
     * request code.
     */
    private void showDecommissionNotification() {
        NotificationDisplay.getInstance(getContext()).clearAll();

        Context appContext = getContext().getApplicationContext();
        PackageManager pm = appContext.getPackageManager();
        Intent startIntent = pm.getLaunchIntentForPackage(getContext().getPackageName());
        startIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        PendingIntent contentIntent = PendingIntent.getActivity(getContext(), (int) System.currentTimeMillis(), startIntent,
                PendingIntent.FLAG_IMMUTABLE);

        // Show notification
        String message = getContext().getString(ResourceIds.decommission_notification);
        NotificationDisplay.getInstance(getContext()).enqueue(NotificationDisplay.NotificationId.NOT_DECOMMISSON, message, contentIntent);
    }

    /**
     * Turns managed mode off, clears stored activation data, then disables Play Integrity through
     * a new manager for this context.
     */
    private void performDecommission() {
        TraceLog.logInfoWithTag("DECOM", "Calling onDecommission - device has been decommissioned.");
        ManagedModeSettings.setManagedMode(getContext(), false);
        ActivationHelper.clearActivationData(getContext());

        PlayIntegrityManager manager = new PlayIntegrityManager(context);
        manager.disable();
    }

    /**
     * Queues one removeConfigProfile command for each file whose name ends in profile_<id>.xml,
     * with the captured id as the uuid parameter. For example, x_profile_ab12.xml gives uuid ab12.
     * Other names are only logged. No files are deleted here; onResultSent removes the whole
     * Profile directory later.
     */
    private void removeSavedProfiles() {
        File profileDirectory = new File(getContext().getFilesDir(), "Profile");
        if (profileDirectory.exists()) {
            // The filter accepts every entry, subdirectories included.
            File[] files = profileDirectory.listFiles(new FileFilter() {
                @Override
                public boolean accept(File file) {
                    return true;
                }
            });

            Pattern pattern = Pattern.compile(".*profile\\_(.*)\\.xml");

            for (File file : files) {
                TraceLog.logDebugWithTag("DECOM", "Found file: " + file.getName());
                Matcher matcher = pattern.matcher(file.getName());
                // An exception while handling one file is logged, and the loop goes on to the next
                // file.
                try {
                    if (matcher.matches()) {
                        String uuid = matcher.group(1);
                        TraceLog.logDebugWithTag("DECOM", "recogniced uuid: " + uuid + "adding remove command");
                        CommandRest removeCommand = new CommandRest("removeConfigProfile");
                        CommandParameter commandParameter = new CommandParameter("uuid",
                                uuid);
                        removeCommand.addParameter(commandParameter);
                        CommandStarter.startCommand(getContext(), removeCommand);
                    } else {
                        TraceLog.logDebugWithTag("DECOM", "File is not a saved profile");
                    }
                } catch (Exception e) {
                    TraceLog.logDebugWithTag("DECOM", "File is not a saved profile");
                }
            }
        }
    }

    @Override
    public int execute() {
        // remove all remaining profiles
        removeSavedProfiles();

        // Only these five alert items go here; compliance and suspicious Wi-Fi alerts are deleted
        // later in onResultSent.
        AlertManager.deleteAlertItem(getContext(), EAlertItemDb.LAST_SYNC_FAILED);
        AlertManager.deleteAlertItem(getContext(), EAlertItemDb.LAST_SYNC_24_HOURS);
        AlertManager.deleteAlertItem(getContext(), EAlertItemDb.MESSAGE_RECEIVED);
        AlertManager.deleteAlertItem(getContext(), EAlertItemDb.MTD_ACTIVATION_REQUIRED);
        AlertManager.deleteAlertItem(getContext(), EAlertItemDb.SUAV_REQUEST);

        // cancel any pending useractivity notifications
        UserActivityVerificationNotifier.getInstance().cancelAllNotifications(getContext());
        // The state change is reported after the deletes. Then the system notification for the
        // 24-hour sync alert is removed.
        AlertManager.notifyStateChanged(getContext());
        AlertStatusProvider alertCounts = EAlertItem.LAST_SYNC_24_HOURS.getAlertHandler();
        AlertNotification alertNotification = new AlertNotification(getContext(), alertCounts);
        NotificationHelper.removeNotification(getContext(), alertNotification);

        sendResult(0);

        return 0;
    }

    /**
     * Runs the clean-up in a fixed order: mark decommission, delete the cached directories, reset
     * messages, refresh network entities, delete the key store, clear activation, empty the
     * command queue, remove two more alert items, notify, and finally delete the Firebase
     * installation.
     */
    @Override
    protected void onResultSent(int result) {
        // Delete cached data.
        EnrollmentManager.getInstance(getContext()).sendMarkDecommissionDefault();
        File[] dirs = {CloudSyncState.getInstance(getContext()).getSyncDirectory(),
                new File(getContext().getFilesDir(), "Profile")};

        for (File dir : dirs) {
            // deleteQuietly removes each directory tree and swallows errors, so a failed delete
            // leaves files behind without stopping the later steps.
            FileUtils.deleteQuietly(dir.getAbsoluteFile());
        }

        // clear messages
        MessageDatabase messages = new MessageDatabase(getContext());
        // Stored messages are dropped by recreating the table, and the helper is closed right
        // after.
        messages.recreateTable();
        messages.close();

        NetworkEntityRepository.getInstance(getContext()).refresh();

        // delete keystore on decomission
        if (!CertificateStore.deleteKeyStore(getContext())) {
            TraceLog.logInfoWithTag("DECOM", "Cannot delete key store.");
        }

        performDecommission(); // clear activation

        CloudEngine.getInstance(getContext()).clearQueue();

        AlertManager.deleteAlertItem(getContext(), EAlertItemDb.COMPLIANCE_VIOLATION);
        AlertManager.deleteAlertItem(getContext(), EAlertItemDb.SUSPICIOUS_WIFI_FOUND);

        showDecommissionNotification();
        // Firebase is used only when Play Services are available. The delete runs asynchronously
        // and its outcome is only logged, so this method can return before the delete completes.
        if (PlayServicesUtilsKt.isPlayServicesAvailable(getContext(), "DECOM")) {
            // Delete the Firebase installation ID
            FirebaseInstallations firebaseInstallations = FirebaseInstallations.getInstance();
            firebaseInstallations.delete()
                    .addOnCompleteListener((Task<Void> task) -> {
                                if (task.isSuccessful()) {
                                    TraceLog.logDebugWithTag("DECOM", "Deleting firebase IID was successful");
                                } else {
                                    TraceLog.logErrorWithTag("DECOM", "Could not delete firebase IID");
                                }
                            }
                    );
        }
    }
}
