/*
 * Handles one cloud status sync by plugging app-specific parts into the CloudSync base class.
 * CloudSync drives the exchange: CloudPayloadBuilder builds the request, ServerResponseParser
 * parses the reply, and CloudSettings provides credentials and URLs. The base class then calls one
 * of the hooks here for success, HTTP error, migration or decommission. On success the server's
 * commands run, server data is stored, and alert, MTD, attestation and Play Integrity state are
 * brought into line with the response. SyncTaskFactory lets the command framework create this
 * task.
 */
package app.cloud2;

import android.content.Context;
import android.content.Intent;

import com.dalvavio.mobilecontrol.client.android.command.definition.CommandRest;
import com.dalvavio.playintegrity.PlayIntegrityServiceException;
import com.dalvavio.smsec.cloud.useractivityverification.UserActivityVerificationNotifier;
import com.dalvavio.smsec.alertmanager.EAlertItem;
import com.dalvavio.smsec.core.alertmanager.EAlertItemDb;
import com.dalvavio.smsec.core.alertmanager.notifications.AlertGroupNotification;
import com.dalvavio.smsec.core.alertmanager.notifications.AlertNotification;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.resources.apprequirements.UsageStatsSettingsRequirement;
import com.dalvavio.smsec.core.smsecresources.ui.NotificationHelper;
import com.dalvavio.smsec.plugin.webfiltering.MaliciousSiteLog;
import com.dalvavio.general.tools.ReceiverUtils;

import alertmanager.AlertManager;
import alertmanager.AlertStatusProvider;
import app.command.CommandHandler;
import app.command.CommandHandlerFactory;
import app.integrity.IntegrityTokenRequester;
import app.integrity.PlayIntegrityManager;
import app.network.NetworkEntityRepository;
import app.push.FcmTokenManager;
import app.rest.CloudSync;
import app.rest.RestClient;
import app.status.MtdManager;
import app.sync.CommandResultCallback;
import api.RestConfig;
import app.sync.SyncRequest;
import command.CommandStarter;
import logging.TraceLog;

public class CloudSyncTask extends CloudSync {

    public CloudSyncTask(Context context) {
        super(context);
    }

    /**
     * A result is sent only when the command has a transition id other than "-1". Commands without
     * one finish without reporting back to the server.
     */
    @Override
    protected void onResultPrepared(int commandResult) {
        if (getCommand().getTransitionId() != null
                && !getCommand().getTransitionId().equals("-1")) {
            ResultSender resultSender = new ResultSender(getContext());
            resultSender.reportCommandResult(getCommand(), commandResult);
        }
    }

    @Override
    public SyncRequest createSyncRequest() {
        return new CloudPayloadBuilder(getContext());
    }

    @Override
    public CommandResultCallback createSyncResponse() {
        // onSyncSuccess casts its response to ServerResponseParser, so this factory must keep
        // returning that type.
        return new ServerResponseParser(getContext());
    }

    @Override
    public String getSyncUrl() {
        // The status endpoint is the stored sync URL plus "/status"; ResultSender posts to the
        // same base plus "/results".
        return CloudSettings.getInstance(getContext()).getSyncUrl() + "/status";
    }

    /**
     * Reads the target URL and device id stored for migration and runs a "changeMobileServer"
     * command with them at once. The values are passed as stored, with no empty check.
     */
    @Override
    protected void onDeviceMigrated() {
        SmSecPreferences preferences = SmSecPreferences.getInstance(getContext());
        String migrationSyncUrl = preferences.getString(SmSecPreferences.Preferences.CLOUD_MIGRATION_SYNC_URL);
        String migrationDeviceId = preferences.getString(SmSecPreferences.Preferences.CLOUD_MIGRATION_DEVICE_ID);


        CommandRest command = new CommandRest("changeMobileServer");
        command.addParameter("url", migrationSyncUrl);
        command.addParameter("deviceId", migrationDeviceId);

        // execute change host directly
        CommandStarter.startNextCommand(getContext(), command);
    }

    @Override
    public RestConfig createSyncCredentials() {
        return CloudSettings.getInstance(getContext());
    }

    @Override
    public void onSyncHttpError(int httpStatus, RestClient client) {
        // Every HTTP error registers the failed-sync alert. The 24-hour alert and notification are
        // added only when the last success is older than 24 * 60 * 60 * 1000 = 86,400,000 ms. For
        // example, a last success 25 hours ago triggers them, and one 23 hours ago does not.
        AlertManager.registerAlertItem(getContext(), EAlertItemDb.LAST_SYNC_FAILED);
        long lastSync = SmSecPreferences.getInstance(getContext()).getLong(SmSecPreferences.Preferences.CLOUD_SYNC_LAST_SUCCESSFUL);
        if (lastSync + 24 * 60 * 60 * 1000 < System.currentTimeMillis()) {
            AlertManager.registerAlertItem(getContext(), EAlertItemDb.LAST_SYNC_24_HOURS);

            AlertStatusProvider alertData = EAlertItem.LAST_SYNC_24_HOURS.getAlertHandler();
            AlertGroupNotification notification = AlertGroupNotification.getInstance4SingleNotification(getContext(), alertData);

            NotificationHelper.postNotificationAsync(getContext(), notification);
        }
    }

    @Override
    public void onSyncSuccess(CommandResultCallback response) {

        // The server's commands are handed on first, before any local state below is updated from
        // the response.
        CommandSyncTask.runSync(getContext(), response.getCommands());

        Context context = getContext();
        // This cast holds only because createSyncResponse builds a ServerResponseParser.
        ServerResponseParser parser = (ServerResponseParser) response;

        ServerDataWriter.writeAll(context, parser);

        CloudSettings appSettings = CloudSettings.getInstance(context);

        // The success time is stamped here; onSyncHttpError measures its 24-hour window from this
        // value.
        SmSecPreferences.getInstance(getContext()).putLong(SmSecPreferences.Preferences.CLOUD_SYNC_LAST_SUCCESSFUL, System.currentTimeMillis());

        MaliciousSiteLog.getInstance().clearLog(getContext());
        if (SmSecPreferences.getInstance(getContext()).getBoolean(SmSecPreferences.Preferences.PREF_NETWORK_SECURITY_SENDING_MITM_EVENTS_ENABLED)) {
            NetworkEntityRepository.getInstance(getContext()).clearStaleAsync();
        }

        // When usage stats access is missing, a broadcast is sent to the app's own package so
        // another component can prompt for it.
        if (!UsageStatsSettingsRequirement.checkUsageStatsPermission(getContext())) {
            Intent intent2Broadcast = new Intent("com.dalvavio.smsec.msg.requirementAction");
            ReceiverUtils.sendBroadcastToOwnPackage(getContext(), intent2Broadcast);
        }

        // MTD is activated without conditions when the server does not list "microsoft_mtd". When
        // it does, MTD needs a non-empty external device id, and without one an
        // activation-required alert is raised and MTD is deactivated.
        if (response.getSupportedFeatures().contains("microsoft_mtd")) {
            String mtdExternalDeviceId = CloudSettings.getInstance(getContext()).getExternalDeviceId();
            if (mtdExternalDeviceId == null || mtdExternalDeviceId.isEmpty()) {
                // no external device id. show alert
                AlertManager.registerAlertItem(getContext(), EAlertItemDb.MTD_ACTIVATION_REQUIRED);
                MtdManager.getInstance(getContext()).deactivate(getContext());
            } else {
                // external device id present. clear alert
                AlertManager.deleteAlertItem(getContext(), EAlertItemDb.MTD_ACTIVATION_REQUIRED);
                MtdManager.getInstance(getContext()).activate(getContext());
            }
        } else {
            AlertManager.deleteAlertItem(getContext(), EAlertItemDb.MTD_ACTIVATION_REQUIRED);
            MtdManager.getInstance(getContext()).activate(getContext());
        }

        // The user attestation flag is set on every successful sync, so dropping the feature on
        // the server turns it off on the next sync.
        if (response.getSupportedFeatures().contains("user_attestation")) {
            UserActivityVerificationNotifier.getInstance().setFeatureEnabled(true, getContext());
        } else {
            UserActivityVerificationNotifier.getInstance().setFeatureEnabled(false, getContext());
        }

        // Play Integrity is changed only on a mismatch: enabled with one immediate token request
        // when the server turns it on, or disabled when the server turns it off. A failed first
        // token request is logged, and the worker stays enabled.
        if(!"SMC_ENROLLMENT_TYPE".equals(appSettings.getEnrollmentType())){
            //set play integrity worker if enabled
            PlayIntegrityManager integrityManager = new PlayIntegrityManager(context);
            if(response.isPlayIntegrityEnabled() && !integrityManager.isEnabled()){
                integrityManager.enable();
                TraceLog.logInfoWithTag("REST", "Play Integrity Worker enabled by IXM.");
                IntegrityTokenRequester integrityTokenRequester = new IntegrityTokenRequester(context);
                try {
                    integrityTokenRequester.requestToken();
                    TraceLog.logInfoWithTag("REST", "Initial play integrity token request was successful.");
                } catch (PlayIntegrityServiceException e) {
                    TraceLog.logErrorWithTag("REST", "Failed to request play integrity token right after enabling play integrity worker.");
                }
            }else if(!response.isPlayIntegrityEnabled() && integrityManager.isEnabled()){
                integrityManager.disable();
                TraceLog.logInfoWithTag("REST", "Play Integrity Worker disabled by IXM.");
            }
        }

        // The compliance alert follows the parsed response on every success, being set or cleared.
        if (parser.hasNoViolations()) {
            AlertManager.deleteAlertItem(getContext(), EAlertItemDb.COMPLIANCE_VIOLATION);
        } else {
            AlertManager.registerAlertItem(getContext(), EAlertItemDb.COMPLIANCE_VIOLATION);
        }
        // A successful sync clears both sync-failure alerts and removes the 24-hour notification
        // posted by onSyncHttpError.
        AlertManager.deleteAlertItem(getContext(), EAlertItemDb.LAST_SYNC_FAILED);
        AlertManager.deleteAlertItem(getContext(), EAlertItemDb.LAST_SYNC_24_HOURS);
        AlertStatusProvider alertData = EAlertItem.LAST_SYNC_24_HOURS.getAlertHandler();
        NotificationHelper.removeNotification(getContext(), new AlertNotification(getContext(), alertData));

        FcmTokenManager.checkToken(context);
    }

    /**
     * Decommission runs as a normal command through CommandStarter.startCommand, unlike migration,
     * which uses startNextCommand.
     */
    @Override
    public void onDecommissioned() {
        // send a decommission command
        CommandRest command = new CommandRest("Decommission");

        CommandStarter.startCommand(getContext(), command);
    }

    /**
     * Each createHandler call returns a new CloudSyncTask bound to the given context.
     */
    public static class SyncTaskFactory implements CommandHandlerFactory {

        @Override
        public CommandHandler createHandler(Context context) {
            return new CloudSyncTask(context);
        }
    }
}
