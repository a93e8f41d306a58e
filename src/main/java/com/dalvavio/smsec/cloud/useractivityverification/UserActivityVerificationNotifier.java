/*
 * Posts notifications that ask the user to answer a stored attestation, and lets callers cancel
 * them later. checkAttestation gates on the feature flag, loads the attestation from the
 * repository and, if it is unanswered and unexpired, calls showNotification. showNotification
 * builds a custom RemoteViews layout, picks a question text view through bindQuestion, then wires
 * option buttons to broadcasts or to UserAttestationActivity. bindQuestion sets the shared
 * longText flag, which bindOptions and addOpenAction read afterwards, so the question must be
 * bound first. Each posted notification id is kept per attestation id so the cancel methods can
 * find it.
 */
package com.dalvavio.smsec.cloud.useractivityverification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import alertmanager.AlertManager;
import com.dalvavio.smsec.cloud.ui.UserAttestationActivity;
import com.dalvavio.smsec.cloud.useractivityverification.data.UserActivityVerification;
import com.dalvavio.smsec.cloud.useractivityverification.data.UserActivityVerificationRepository;
import com.dalvavio.smsec.core.alertmanager.EAlertItemDb;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import logging.TraceLog;
import app.startup.AppDrawables;
import app.startup.LayoutIds;
import app.startup.ResourceIds;
import app.startup.ViewIds;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

public class UserActivityVerificationNotifier {
    /**
     * Channel id used both when the channel is created and when notifications are built, so the
     * two must stay equal.
     */
    private static final String NOTIFICATION_CHANNEL_ID_SUAV_REQUEST = "08184711";
    /**
     * Created on the first getInstance call and reused afterwards, so the map and flags below
     * persist across calls.
     */
    protected static UserActivityVerificationNotifier instance;
    /**
     * Attestation id to posted notification id; showNotification adds entries, cancelNotification
     * removes one and cancelAllNotifications empties it.
     */
    protected final Map<String, Integer> notificationIds;
    /**
     * Supplies notification ids and PendingIntent request codes; distinct request codes keep
     * PendingIntents with equal intents but different extras from replacing each other.
     */
    protected final SecureRandom random;
    /**
     * Attestation last loaded by checkAttestation, or null if the lookup found none.
     */
    protected UserActivityVerification attestation;
    /**
     * Feature gate, set by setFeatureEnabled or restored from preferences in checkAttestation.
     */
    protected boolean featurePresent;
    /**
     * Set by the question binders for the notification being built; when true no inline buttons
     * are bound and an open action is added instead.
     */
    protected boolean longText;

    private UserActivityVerificationNotifier() {
        this.notificationIds = new HashMap<>();
        this.random = new SecureRandom();
    }

    /**
     * Lazily creates the single instance on first use.
     */
    public static UserActivityVerificationNotifier getInstance() {
        if (instance == null) {
            instance = new UserActivityVerificationNotifier();
        }

        return instance;
    }

    /**
     * Opens UserAttestationActivity with the attestation id, notification id and a result enum;
     * used for the notification tap (OPEN) and for options whose action did not resolve to
     * SUCCESS.
     */
    private PendingIntent createActivityIntent(Context ctx, String attestationId,
                                               int notificationId, UserAttestationActionHelper.Result result) {
        Intent intent = new Intent(ctx, UserAttestationActivity.class);
        intent.setFlags(276856832);
        intent.putExtra("suav_attestation_id", attestationId);
        intent.putExtra("suav_notification_id", notificationId);
        intent.putExtra("extra_enum_result", result);
        intent.setAction(Intent.ACTION_MAIN);
        int requestId = this.random.nextInt();
        return PendingIntent.getActivity(ctx, requestId, intent, PendingIntent.FLAG_IMMUTABLE | 335544320);
    }

    /**
     * Binds a button to a broadcast to the answer receiver; the intent action separates scan from
     * call handling, and the raw action string travels under "suav_action".
     */
    private void bindActionButton(String action, Context ctx, String answer, String attestationId,
                                  int notificationId, String text, RemoteViews rv, int viewId) {
        Intent intent = new Intent(ctx, UserActivityVerificationAnswerBroadcastReceiver.class);
        intent.setAction(action);
        intent.putExtra("suav_answer", answer);
        intent.putExtra("suav_attestation_id", attestationId);
        intent.putExtra("suav_notification_id", notificationId);
        intent.putExtra("suav_action", text);
        int requestId = this.random.nextInt();
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, requestId, intent, PendingIntent.FLAG_UPDATE_CURRENT |
                PendingIntent.FLAG_IMMUTABLE);
        rv.setOnClickPendingIntent(viewId, pendingIntent);
    }

    /**
     * Binds one option button for the answer key, taking its label from the options map and its
     * action from the actions map. Returns true only when the click was routed to the activity or
     * to a scan/call broadcast, and false when it became a plain answer button. For example, an
     * action containing "http" that resolves to SUCCESS gets a SCAN broadcast and true.
     */
    protected boolean bindOption(Context ctx, RemoteViews rv, int viewId, String answer, String attestationId,
                                 int notificationId, UserActivityVerification attestation) {
        String text = attestation.getOptions().get(answer);
        // MapUtils.getObject yields null for a null map or a missing key, and both fall through to
        // a plain answer button.
        String action = MapUtils.getObject(attestation.getActions(), answer);
        if (action != null) {
            UserAttestationActionHelper.Result result = UserAttestationActionHelper.resolveAttestationResult(action, ctx);
            rv.setViewVisibility(viewId, View.VISIBLE);
            rv.setTextViewText(viewId, text);
            rv.setTextViewCompoundDrawables(viewId, UserAttestationActionHelper.getScanType(action), 0, 0, 0);
            // Any result other than SUCCESS sends the click to the activity with that result, so
            // it is handled there instead of by a broadcast.
            if (result != UserAttestationActionHelper.Result.SUCCESS) {
                PendingIntent pendingIntent = createActivityIntent(ctx, attestationId, notificationId, result);
                rv.setOnClickPendingIntent(viewId, pendingIntent);
                return true;
            }

            // Substring checks: "http" is tested first, so an action containing both "http" and
            // "tel" is treated as a scan.
            if (action.contains("http")) {
                bindActionButton("com.dalvavio.smsec.action.suav.SCAN", ctx, answer, attestationId, notificationId, action, rv,
                        viewId);
                return true;
            }

            if (action.contains("tel")) {
                bindActionButton("com.dalvavio.smsec.action.suav.TEL", ctx, answer, attestationId, notificationId, action, rv,
                        viewId);
                return true;
            }
        }

        // Reached when there is no action, or when a SUCCESS action contains neither substring.
        bindAnswerButton(ctx, rv, viewId, answer, text, attestationId, notificationId, this.random);
        return false;
    }

    /**
     * Shows the view, sets its label and binds it to the receiver's answered intent carrying the
     * answer key.
     */
    protected void bindAnswerButton(Context ctx, RemoteViews rv, int viewId, String answer, String text,
                                    String attestationId, int notificationId, SecureRandom random) {
        rv.setViewVisibility(viewId, View.VISIBLE);
        rv.setTextViewText(viewId, text);
        Intent intent = UserActivityVerificationAnswerBroadcastReceiver.createAnsweredIntent(ctx, attestationId, notificationId,
                answer);
        int requestId = random.nextInt();
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, requestId, intent, PendingIntent.FLAG_UPDATE_CURRENT |
                PendingIntent.FLAG_IMMUTABLE);
        rv.setOnClickPendingIntent(viewId, pendingIntent);
    }

    /**
     * Binds nothing when longText is set; addOpenAction then supplies the only way to answer, from
     * the activity.
     */
    protected void bindOptions(Context ctx, String attestationId, int notificationId, UserActivityVerification attestation,
                               PendingIntent pendingIntent, RemoteViews rv, boolean isQuestionOnly) {
        if (!this.longText) {
            if (isQuestionOnly) {
                bindYesNoButtons(ctx, rv, attestationId, notificationId);
            } else {
                bindOptionButtons(ctx, rv, attestationId, notificationId, attestation, pendingIntent);
            }
        }
    }

    /**
     * Adds an "open" action button, only for long questions, which opens the activity with result
     * OPEN.
     */
    protected void addOpenAction(Context ctx, String attestationId, int notificationId, NotificationCompat.Builder builder) {
        if (this.longText) {
            Intent intent = new Intent(ctx, UserAttestationActivity.class);
            intent.setFlags(276856832);
            intent.putExtra("suav_attestation_id", attestationId);
            intent.putExtra("suav_notification_id", notificationId);
            intent.putExtra("extra_enum_result", UserAttestationActionHelper.Result.OPEN);
            intent.setAction(Intent.ACTION_MAIN);
            int requestId = this.random.nextInt();
            PendingIntent pendingIntent = PendingIntent.getActivity(ctx, requestId, intent, 335544320 | PendingIntent.FLAG_IMMUTABLE);
            builder.addAction(AppDrawables.openIcon, ctx.getString(ResourceIds.openLabel), pendingIntent);
        }
    }

    /**
     * Binds up to three option buttons in options order. With exactly three options the third gets
     * its own button; with four or more the "more" button opens the content intent instead.
     * Buttons without an action icon get an empty icon when another one has one. For example, [a
     * with http action, b plain] gives hasOption1 true and hasOption2 false, so button 2 gets the
     * empty icon.
     */
    protected void bindOptionButtons(Context ctx, RemoteViews rv, String attestationId, int notificationId,
                                     UserActivityVerification attestation, PendingIntent pendingIntent) {
        Iterator<String> optionsIt = attestation.getOptionsOrder().iterator();
        boolean hasOption1 = false;
        boolean hasOption2 = false;
        if (optionsIt.hasNext()) {
            String option1 = optionsIt.next();
            hasOption1 = bindOption(ctx, rv, ViewIds.optionButton1, option1,
                    attestationId, notificationId, attestation);
        }

        // Set once a second option exists, so the empty icon is applied to button 2 only when that
        // button was bound.
        boolean bind3rdButton = false;
        if (optionsIt.hasNext()) {
            String option2 = optionsIt.next();
            bind3rdButton = true;
            hasOption2 = bindOption(ctx, rv, ViewIds.optionButton2, option2,
                    attestationId, notificationId, attestation);
        }

        boolean hasOption3 = false;

        // Buttons without an action icon get an empty icon when another button shows one, so the texts line up
        if (optionsIt.hasNext()) {
            // The third option is read only when there are exactly three; otherwise the "more"
            // button stands in for the rest.
            if (attestation.getOptionsOrder().size() == 3) {
                String option3 = optionsIt.next();
                int viewId = ViewIds.optionButton3;
                hasOption3 = bindOption(ctx, rv, viewId, option3, attestationId,
                        notificationId, attestation);
                if ((hasOption1 || hasOption2) && !hasOption3) {
                    rv.setTextViewCompoundDrawables(viewId, AppDrawables.emptyIcon, 0, 0, 0);
                }
            } else {
                int viewId = ViewIds.moreButton;
                rv.setViewVisibility(viewId, View.VISIBLE);
                if (hasOption1 || hasOption2) {
                    rv.setTextViewCompoundDrawables(viewId, AppDrawables.emptyIcon, 0, 0, 0);
                }

                rv.setOnClickPendingIntent(viewId, pendingIntent);
            }
        }

        if ((hasOption2 || hasOption3) && !hasOption1) {
            rv.setTextViewCompoundDrawables(ViewIds.optionButton1, AppDrawables.emptyIcon, 0, 0, 0);
        }

        if ((hasOption1 || hasOption3) && !hasOption2 && bind3rdButton) {
            rv.setTextViewCompoundDrawables(ViewIds.optionButton2, AppDrawables.emptyIcon, 0, 0, 0);
        }
    }

    /**
     * For question-only attestations, binds fixed "yes" and "no" answer keys to the first two
     * buttons.
     */
    protected void bindYesNoButtons(Context ctx, RemoteViews rv, String attestationId, int notificationId) {
        String text = ctx.getString(ResourceIds.yesLabel);
        bindAnswerButton(ctx, rv, ViewIds.optionButton1, "yes", text, attestationId, notificationId, this.random);
        text = ctx.getString(ResourceIds.noLabel);
        bindAnswerButton(ctx, rv, ViewIds.optionButton2, "no", text, attestationId, notificationId, this.random);
    }

    /**
     * Called before every notification is posted; creating a channel whose id already exists keeps
     * the existing channel's importance.
     */
    protected void createNotificationChannel(Context ctx) {
        NotificationManagerCompat mgr = NotificationManagerCompat.from(ctx);
        CharSequence channel_name = ctx.getString(ResourceIds.channelName);
        String desc = ctx.getString(ResourceIds.channelDescription);
        NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID_SUAV_REQUEST, channel_name, 4);
        channel.setDescription(desc);
        channel.setLockscreenVisibility(0);
        channel.setShowBadge(true);
        mgr.createNotificationChannel(channel);
    }

    /**
     * Builds and posts one attestation notification that disappears after timeout milliseconds,
     * then records its id.
     */
    protected void showNotification(Context ctx, String attestationId,
                                    UserActivityVerification attestation, long timeout) {
        // The random notification id is also the request code of the delete intent and is passed
        // to every button intent.
        int notificationId = this.random.nextInt();
        PendingIntent pendingIntent = createActivityIntent(ctx, attestationId, notificationId,
                UserAttestationActionHelper.Result.OPEN);
        // Fires the receiver's canceled broadcast when the user dismisses the notification.
        Intent closeIntent = UserActivityVerificationAnswerBroadcastReceiver.createCanceledIntent(ctx, attestationId, notificationId);
        PendingIntent deletePendingIntent = PendingIntent.getBroadcast(ctx.getApplicationContext(), notificationId, closeIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        RemoteViews contentView = new RemoteViews(ctx.getPackageName(), LayoutIds.verificationNotification);
        String caption = attestation.getCaption();
        contentView.setTextViewText(ViewIds.captionText, caption);
        String text = attestation.getQuestion();
        // CollectionUtils.size returns 0 for a null options list, so a missing list is handled as
        // question-only.
        int optionCount = CollectionUtils.size(attestation.getOptionsOrder());
        boolean isQuestionOnly = optionCount == 0;
        // Must run before bindOptions and addOpenAction because it sets longText, which both read.
        bindQuestion(contentView, text, optionCount, isQuestionOnly);
        bindOptions(ctx, attestationId, notificationId, attestation, pendingIntent, contentView, isQuestionOnly);
        int visibility = 0;
        // setTimeoutAfter removes the notification once the remaining validity has passed.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, NOTIFICATION_CHANNEL_ID_SUAV_REQUEST).setSmallIcon(AppDrawables.notificationIcon).setContentTitle(caption).setContentText(text).setStyle(new NotificationCompat.DecoratedCustomViewStyle()).setCustomContentView(contentView).setTimeoutAfter(timeout).setAutoCancel(true).setContentIntent(pendingIntent).setDeleteIntent(deletePendingIntent).setVisibility(visibility).setPriority(2).setDefaults(-1);
        addOpenAction(ctx, attestationId, notificationId, builder);
        Notification notification = builder.build();
        NotificationManagerCompat.from(ctx).notify(notificationId, notification);
        // Raises the alert count once for each notification shown.
        AlertManager.incrementAlertItem(ctx, EAlertItemDb.SUAV_REQUEST);
        // Storing the id again for the same attestation replaces the earlier id.
        this.notificationIds.put(attestationId, notificationId);
    }

    protected UserActivityVerificationRepository createRepository(Context ctx) {
        return new UserActivityVerificationRepository(ctx);
    }

    /**
     * Picks the question view by option count: 0 or 2 options use the long binder (limit 210), 1
     * uses the full view (limit 336), 3 or more use the medium binder (limit 84). For example, 3
     * options and a 100-character question give longText true, so the text goes to the full view
     * and an open action is added instead of buttons.
     */
    protected void bindQuestion(RemoteViews rv, String text, int optionCount, boolean isQuestionOnly) {
        switch (optionCount) {
            case 0: {
                bindLongQuestion(rv, text);
                break;
            }
            case 1: {
                // With one option the text always goes to the full view; longText only decides
                // whether buttons are skipped.
                this.longText = this.isLongerThan(text.length(), 336);
                int viewId = ViewIds.questionFullText;
                rv.setTextViewText(viewId, text);
                rv.setViewVisibility(viewId, View.VISIBLE);
                break;
            }
            default: {
                if (optionCount == 2 || isQuestionOnly) {
                    bindLongQuestion(rv, text);
                    break;
                }

                bindMediumQuestion(rv, text);
                break;
            }
        }
    }

    /**
     * Strict comparison: a length equal to size is not longer, so an 84-character question still
     * uses the short view.
     */
    protected boolean isLongerThan(int length, int size) {
        return length > size;
    }

    protected void bindMediumQuestion(RemoteViews rv, String text) {
        this.longText = this.isLongerThan(text.length(), 84);
        if (this.longText) {
            int viewId = ViewIds.questionFullText;
            rv.setTextViewText(viewId, text);
            rv.setViewVisibility(viewId, View.VISIBLE);
        } else {
            int viewId = ViewIds.questionShortText;
            rv.setTextViewText(viewId, text);
            rv.setViewVisibility(viewId, View.VISIBLE);
        }
    }

    /**
     * Question text over 210 characters goes to the full view with longText set; otherwise it goes
     * to the medium view.
     */
    protected void bindLongQuestion(RemoteViews rv, String text) {
        this.longText = this.isLongerThan(text.length(), 210);
        if (this.longText) {
            int viewId = ViewIds.questionFullText;
            rv.setTextViewText(viewId, text);
            rv.setViewVisibility(viewId, View.VISIBLE);
        } else {
            int viewId = ViewIds.questionMediumText;
            rv.setTextViewText(viewId, text);
            rv.setViewVisibility(viewId, View.VISIBLE);
        }
    }

    /**
     * Cancels every recorded notification, then clears the map so later lookups find none.
     */
    public void cancelAllNotifications(Context ctx) {
        Iterator<Integer> idsIt = this.notificationIds.values().iterator();
        while (idsIt.hasNext()) {
            int id = idsIt.next();
            NotificationManagerCompat.from(ctx).cancel(id);
        }

        this.notificationIds.clear();
    }

    /**
     * A multi notification stands for more than one attestation: its id is stored for another
     * attestation too.
     */
    public boolean isMultiNotification(Context ctx, String attestationId) {
        // Collections.frequency counts how often this id occurs among all stored ids; for example
        // {a→5, b→5} gives true for a, and an unknown attestation gives false.
        Integer id = this.notificationIds.get(attestationId);
        return id != null && Collections.frequency(this.notificationIds.values(), id) > 1;
    }

    public boolean cancelNotification(Context ctx, String attestationId) {
        // The mapping is removed before cancelling, so it is gone even though the notification is
        // cancelled afterwards; an unknown id returns false.
        Integer id = this.notificationIds.remove(attestationId);
        if (id != null) {
            NotificationManagerCompat.from(ctx).cancel(id);
            return true;
        }

        return false;
    }

    /**
     * Enabling acts only when the flag was off. It then raises the alert count once per stored
     * attestation on a background thread and persists the flag, so checkAttestation can restore it
     * after a restart. Disabling always clears the flag, the alert item and the preference, even
     * when already off.
     */
    public void setFeatureEnabled(boolean enabled, final Context ctx) {
        if (!this.featurePresent && enabled) {
            this.featurePresent = true;
            final UserActivityVerificationRepository repository = createRepository(ctx);
            // The repository is read on a separate thread, so the counts may be updated after this
            // method returns.
            new Thread(() -> {
                Iterator<UserActivityVerification> it = repository.getAttestations().iterator();

                while (it.hasNext()) {
                    it.next();
                    AlertManager.incrementAlertItem(ctx, EAlertItemDb.SUAV_REQUEST);
                }

            }).start();
            SmSecPreferences.getInstance(ctx).putBoolean(SmSecPreferences.Preferences.UAV_FEATURE_PRESENT, true);
        } else if (!enabled) {
            this.featurePresent = false;
            new Thread(() -> AlertManager.deleteAlertItem(ctx, EAlertItemDb.SUAV_REQUEST)).start();
            SmSecPreferences.getInstance(ctx).putBoolean(SmSecPreferences.Preferences.UAV_FEATURE_PRESENT, false);
        }
    }

    /**
     * Posts an informational notification under a random id that is not stored in the map, so the
     * cancel methods do not reach it; it has no timeout or delete intent.
     */
    public void showWelcomeNotification(Context ctx, String attestationId) {
        this.createNotificationChannel(ctx);
        Intent intent = new Intent(ctx, UserAttestationActivity.class);
        intent.setFlags(276856832);
        intent.putExtra("suav_attestation_id", attestationId);
        intent.putExtra("extra_enum_result", UserAttestationActionHelper.Result.OPEN);
        intent.setAction(Intent.ACTION_MAIN);

        PendingIntent pendingIntent = PendingIntent.getActivity(ctx, this.random.nextInt(), intent, 335544320 |
                PendingIntent.FLAG_IMMUTABLE);

        RemoteViews contentView = new RemoteViews(ctx.getPackageName(), LayoutIds.verificationNotification);
        int viewId = ViewIds.captionText;
        contentView.setTextViewText(viewId, ctx.getString(ResourceIds.welcomeTitle));
        viewId = ViewIds.questionFullText;
        contentView.setTextViewText(viewId, ctx.getString(ResourceIds.welcomeText));
        contentView.setViewVisibility(viewId, View.VISIBLE);
        String text = ctx.getString(ResourceIds.welcomeTitle);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, NOTIFICATION_CHANNEL_ID_SUAV_REQUEST).setSmallIcon(AppDrawables.notificationIcon).setContentTitle(text).setContentText(ctx.getString(ResourceIds.welcomeText)).setStyle(new NotificationCompat.DecoratedCustomViewStyle()).setCustomContentView(contentView).setVisibility(-1).setPriority(1).setDefaults(-1).setAutoCancel(true).setContentIntent(pendingIntent);
        Notification notification = builder.build();
        NotificationManagerCompat.from(ctx).notify(this.random.nextInt(), notification);
    }

    /**
     * Shows the notification for an attestation only when the feature is on, the attestation
     * exists, it has no result yet and it has not expired.
     */
    public void checkAttestation(final Context ctx, final String attestationId) {
        if (!this.featurePresent) {
            // Restores the in-memory flag from preferences; without the stored flag the call
            // returns without doing anything.
            if (SmSecPreferences.getInstance(ctx).getBoolean(SmSecPreferences.Preferences.UAV_FEATURE_PRESENT, false)) {
                this.featurePresent = true;
            } else {
                return;
            }
        }

        UserActivityVerificationRepository repository = this.createRepository(ctx);
        this.attestation = repository.getAttestationById(attestationId);
        if (this.attestation != null) {
            this.createNotificationChannel(ctx);
            SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            dateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date now = Calendar.getInstance().getTime();
            // StringUtils.isBlank counts null, empty and whitespace-only results as unanswered.
            if (StringUtils.isBlank(this.attestation.getResult()) && this.attestation.getExpiresAt().after(now)) {
                TraceLog.logDebugWithTag(
                        "UserActivityVerificationNotification",
                        "Attestation is valid. Notification will be displayed."
                );
                // Remaining validity in milliseconds; for example, expiry at 10:05:00 and now at
                // 10:00:00 give 300000.
                final long timeout = this.attestation.getExpiresAt().getTime() - now.getTime();
                this.showNotification(ctx, attestationId, this.attestation, timeout);
            }
        }
    }
}
