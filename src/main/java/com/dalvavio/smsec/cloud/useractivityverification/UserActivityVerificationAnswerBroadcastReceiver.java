/*
 * Handles the action buttons of a user activity verification notification and sends the user's
 * answer to the server. onReceive ignores intents without an attestation id and dismisses the
 * notification unless the notifier reports it as a multi notification. It then sends an ANSWERED
 * answer through the repository when online. For SCAN or TEL intents it first stores the
 * attestation id, notification id, answer and context in fields. SCAN starts a UrlScanTask with
 * this receiver as callback, and onScanFinished or onScanFailed use those fields to open the link
 * and re-send an ANSWERED intent, or to open UserAttestationActivity with a Result. TEL opens the
 * dialer and re-sends ANSWERED at once.
 */
package com.dalvavio.smsec.cloud.useractivityverification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.dalvavio.smsec.cloud.ui.UserAttestationActivity;
import com.dalvavio.smsec.cloud.useractivityverification.data.UserActivityVerificationRepository;
import com.dalvavio.smsec.core.alertmanager.EAlertItemDb;
import com.dalvavio.smsec.plugin.webfiltering.UrlScanResult;
import com.dalvavio.smsec.plugin.webfiltering.UrlScanTask;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterCallback;

import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import alertmanager.AlertManager;
import broadcast.LocalBroadcastSender;
import app.shared.utils.ConnectivityState;
import logging.TraceLog;
import app.startup.ResourceIds;

/**
 * This receiver handles incoming answers from open app or call user in the user-attestation
 * notification when user clicks the action.
 */
public class UserActivityVerificationAnswerBroadcastReceiver extends BroadcastReceiver implements WebFilterCallback {

    // all actions which should be matched from the incoming intent
    public static final List<String> supportedActions = Collections.unmodifiableList(
            Arrays.asList("com.dalvavio.smsec.action.suav.SCAN", "com.dalvavio.smsec.action.suav.TEL")
    );

    /**
     * Filled from a SCAN or TEL intent in onReceive, because the scan callbacks only get a URL or
     * a result and need these to know which attestation they belong to; the callbacks do nothing
     * while context or attestationId is null.
     */
    protected String attestationId;
    protected int notificationId;
    protected Context context;
    protected String answer;

    /**
     * Names this receiver and the ANSWERED action, so onReceive sends the answer to the server;
     * with an empty answer that branch is skipped and the intent only dismisses the notification.
     */
    public static Intent createAnsweredIntent(final Context context, final String attestationId, final int notificationId, final String answer) {
        Intent intent = new Intent(context, UserActivityVerificationAnswerBroadcastReceiver.class);
        intent.setAction("com.dalvavio.smsec.action.suav.ANSWERED");
        intent.putExtra("suav_answer", answer);
        intent.putExtra("suav_attestation_id", attestationId);
        intent.putExtra("suav_notification_id", notificationId);
        return intent;
    }

    /**
     * CANCELED matches neither branch of onReceive, so there this intent only dismisses the
     * notification, unless it is a multi notification.
     */
    public static Intent createCanceledIntent(final Context context, final String attestationId, final int notificationId) {
        Intent intent = new Intent(context, UserActivityVerificationAnswerBroadcastReceiver.class);
        intent.setAction("com.dalvavio.smsec.action.suav.CANCELED");
        intent.putExtra("suav_attestation_id", attestationId);
        intent.putExtra("suav_notification_id", notificationId);
        return intent;
    }

    @Override
    public void onScanFailed(String url) {
        // reported to the user as a failed scan
        if ((context != null) && (attestationId != null)) {
            // The same id goes under both attestation keys, and the chosen option and the failed
            // URL are passed along with SCAN_FAILED.
            Intent broadCastMain = new Intent(context, UserAttestationActivity.class);
            broadCastMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            broadCastMain.putExtra("suav_attestation_id", attestationId);
            broadCastMain.putExtra("extra_enum_result", UserAttestationActionHelper.Result.SCAN_FAILED);
            broadCastMain.putExtra("extra_attestation_id", attestationId);
            broadCastMain.putExtra("extra_option", answer);
            broadCastMain.putExtra("extra_url", url);
            broadCastMain.setAction(Intent.ACTION_MAIN);
            context.startActivity(broadCastMain);
        }
    }

    @Override
    public void onScanFinished(UrlScanResult result) {

        if ((context != null) && (attestationId != null)) {
            // Malicious means the result must be blocked, or its category is in the malicious
            // group, or its server category equals that of CRIME.
            if (UserAttestationActionHelper.isMaliciousResult(result)) {
                Intent broadCastMain = new Intent(context, UserAttestationActivity.class);
                broadCastMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                broadCastMain.putExtra("suav_attestation_id", attestationId);
                broadCastMain.putExtra("extra_enum_result", UserAttestationActionHelper.Result.MALICIOUS);
                broadCastMain.setAction(Intent.ACTION_MAIN);
                context.startActivity(broadCastMain);
            } else {

                // With an answer the scanned URL is opened at once and the answer is sent; without
                // one, UserAttestationActivity gets OPEN instead of the link being opened.
                if (answer != null) {
                    final Intent openLinkIntent = new Intent(Intent.ACTION_VIEW);
                    openLinkIntent.setData(Uri.parse(result.getUrl()));
                    openLinkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(openLinkIntent);

                    // tell receiver that the url has been opened
                    final Intent answeredIntent = createAnsweredIntent(context, attestationId, notificationId, answer);
                    // The answered intent names this receiver and the ANSWERED action, which
                    // onReceive uses to send the answer.
                    LocalBroadcastSender.getInstance(context).sendBroadcast(answeredIntent);
                } else {
                    Intent broadCastMain = new Intent(context, UserAttestationActivity.class);
                    broadCastMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    broadCastMain.putExtra("suav_attestation_id", attestationId);
                    broadCastMain.putExtra("extra_enum_result", UserAttestationActionHelper.Result.OPEN);
                    broadCastMain.setAction(Intent.ACTION_MAIN);
                    context.startActivity(broadCastMain);
                }
            }
        }
    }


    @Override
    public void onReceive(Context context, Intent intent) {

        TraceLog.logDebugWithTag("SUAVAnswerBroadcastReceiver", "onReceive() called with: context = [" + context + "], intent = [" + intent + "]");

        final String attestationId = intent.getStringExtra("suav_attestation_id");
        // isNotEmpty is false for null and "", so an intent without an attestation id is ignored
        // entirely, and its notification is not cancelled.
        if (!StringUtils.isNotEmpty(attestationId))
            return;

        final String action = intent.getAction();

        // remove the notification unless it is a multi notification
        final boolean isMultiNotification = UserActivityVerificationNotifier.getInstance().isMultiNotification(context, attestationId);
        if (!isMultiNotification) {
            // -1 is the default for a missing id, and then there is nothing to cancel.
            final int notificationId = intent.getIntExtra("suav_notification_id", -1);
            if (notificationId != -1) {
                NotificationManagerCompat.from(context).cancel(notificationId);
            }
        }

        // handle received answers
        if ("com.dalvavio.smsec.action.suav.ANSWERED".equalsIgnoreCase(action) && StringUtils.isNotEmpty(intent.getStringExtra("suav_answer"))) {
            // Reached only for ANSWERED with a non-empty answer; when offline the answer is not
            // stored anywhere here, and the user only sees a toast.
            final ConnectivityState connectivityState = ConnectivityState.getInstance(context);
            if (connectivityState.isConnected()) {
                TraceLog.logInfoWithTag("SUAVAnswerBroadcastReceiver", "Sending answer");
                final String answer = intent.getStringExtra("suav_answer");
                final UserActivityVerificationRepository repository = createRepository(context);
                repository.sendResultForAttestationAsync(attestationId, answer, 50, 0);
                // The SUAV request alert is refreshed right after the async send is started, not
                // after it completes.
                AlertManager.updateAlert(context, EAlertItemDb.SUAV_REQUEST);
            } else {
                TraceLog.logInfoWithTag("SUAVAnswerBroadcastReceiver", "could not send answer because device is not online");
                Toast.makeText(context, ResourceIds.suav_error_offline, Toast.LENGTH_LONG).show();
            }

        } else if (supportedActions.contains(action) && StringUtils.isNotEmpty(intent.getStringExtra("suav_action"))) {
            // handle intents with supported actions
            this.attestationId = intent.getStringExtra("suav_attestation_id");
            // A missing notification id becomes -1 and a missing answer becomes null; both are
            // passed on as they are to later answered intents.
            this.notificationId = intent.getIntExtra("suav_notification_id", -1);
            this.answer = intent.getStringExtra("suav_answer");
            this.context = context;

            if("com.dalvavio.smsec.action.suav.SCAN".equalsIgnoreCase(action)) {
                // user wants to open a url from the attestation
                try {
                    // suav_action holds the URL; the task reports back through onScanFinished or
                    // onScanFailed on this same instance, which reads the fields set above.
                    final UrlScanTask scanTask = new UrlScanTask(intent.getStringExtra("suav_action"), this, context);
                    scanTask.execute();
                } catch (URISyntaxException e) {
                    // the url could not be parsed

                    if ((this.context != null) && (attestationId != null)) {
                        // A URL that cannot be parsed leads to UserAttestationActivity with OPEN,
                        // the same result used when a clean URL has no answer.
                        Intent broadCastMain = new Intent(this.context, UserAttestationActivity.class);
                        broadCastMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        broadCastMain.putExtra("suav_attestation_id", attestationId);
                        broadCastMain.putExtra("extra_enum_result", UserAttestationActionHelper.Result.OPEN);
                        broadCastMain.setAction(Intent.ACTION_MAIN);
                        this.context.startActivity(broadCastMain);
                    }
                }
            } else if("com.dalvavio.smsec.action.suav.TEL".equalsIgnoreCase(action)) {
                // user wants to make a call via the attestation intent
                Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(intent.getStringExtra("suav_action")));
                // suav_action is parsed as a URI for ACTION_DIAL, which opens the dialer with the
                // number but does not place the call.
                phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                this.context.startActivity(phoneIntent);

                // tell receiver that the phone call has been initiated
                final Intent answeredIntent = createAnsweredIntent(this.context, this.attestationId, this.notificationId, this.answer);
                // Unlike SCAN, TEL sends the answered intent without any scan; if the stored
                // answer is null or empty, the ANSWERED branch skips sending.
                LocalBroadcastSender.getInstance(this.context).sendBroadcast(answeredIntent);
            }
        }

    }

    /**
     * Protected factory, so a subclass can supply a different repository for sending answers.
     */
    protected UserActivityVerificationRepository createRepository(Context context) {
        return new UserActivityVerificationRepository(context);
    }

}
