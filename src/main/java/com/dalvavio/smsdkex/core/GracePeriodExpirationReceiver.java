package com.dalvavio.smsdkex.core;

import logging.Logger;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

public class GracePeriodExpirationReceiver extends BroadcastReceiver {
    private static final String TAG = "GracePeriodExpirationR";

    private static final String ACTION_START_TIMER =
            "com.dalvavio.sdk.start_timer";


    private static final String EXTRA_GRACE_PERIOD =
            "com.dalvavio.sdk.grace_period";


    private static void startGracePeriodExpirationTimerAlarm(final Context context,
                                                            final long gracePeriod,
                                                            final long deltaTime) {
        Logger.debug(TAG, "startGracePeriodExpirationTimerAlarm() called with: context = [" + context + "], gracePeriod = [" + gracePeriod + "], timeRemaining = [" + deltaTime + "]");
        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        final PendingIntent pendingIntent = buildPendingIntent(context, gracePeriod);
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
            // Cancel then set leaves at most one pending alarm. RTC_WAKEUP uses wall-clock time
            // and wakes the device.
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + deltaTime, pendingIntent);
        }
    }

    private static PendingIntent buildPendingIntent(final Context context, final long gracePeriod) {
        final Intent intent = new Intent(context, GracePeriodExpirationReceiver.class);
        intent.setAction(ACTION_START_TIMER);
        intent.putExtra(EXTRA_GRACE_PERIOD, gracePeriod);
        // Request code 0 and the same action make every call address one alarm. Extras are ignored
        // when PendingIntents are matched, so the -1 in the stop method still cancels it, and
        // FLAG_UPDATE_CURRENT replaces the stored grace period.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static List<String> getReceiver(Context context) {
        List<String> list = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        List<ResolveInfo> resolveInfo = packageManager.queryBroadcastReceivers(intent, PackageManager.GET_RESOLVED_FILTER);

        for (ResolveInfo info : resolveInfo) {
            IntentFilter intentFilter = info.filter;
            // Only receivers in this package whose manifest filter declares this action are
            // returned, by class name.
            if (intentFilter != null && intentFilter.matchAction("com.dalvavio.sdk.GRACE_PERIOD_EXPIRED")) {
                ActivityInfo activityInfo = info.activityInfo;
                if (activityInfo != null) {
                    String className = activityInfo.name;
                    if (className != null) {
                        list.add(className);
                    }
                }
            }
        }

        return list;
    }

    /**
     * Checks if we are currently within the grace period when the device will not ask for
     * authentication.
     *
     * @param authTimestamp Timestamp when the user was last authenticated.
     * @param gracePeriod   The grace period for the device as defined by policy.
     * @return <code>true</code> if we are still within the grace period, <code>false</code> otherwise.
     */
    private boolean isInGracePeriod(final long authTimestamp, final long gracePeriod) {
        // All four must hold: the user has authenticated, the period has not elapsed, the
        // timestamp is not in the future, and it is not older than the last boot. The last term
        // works because now minus elapsedRealtime is the boot time. Example: authenticated 3 min
        // ago with a 5 min period, no reboot since, returns true.
        return authTimestamp != 0 &&
                authTimestamp + gracePeriod >= System.currentTimeMillis() &&
                authTimestamp <= System.currentTimeMillis() &&
                System.currentTimeMillis() - SystemClock.elapsedRealtime() <= authTimestamp;
    }

    /**
     * Start grace period timer.
     */
    public static void startGracePeriodExpirationTimer(final Context context) {
        Logger.debug(TAG, "startGracePeriodExpirationTimer: ");
        try {
            long deltaTime = PolicyManager.getPasswordHandler().getGracePeriod();
            if (deltaTime == 0) {
                // A zero grace period becomes a 1500 ms alarm. onReceive then finds the 1500 ms
                // window passed, so the expiry path runs almost at once.
                deltaTime = 1500;
            }
            startGracePeriodExpirationTimerAlarm(context, deltaTime, deltaTime);
        } catch (PolicyException e) {
            Logger.error(TAG, "startGracePeriodExpirationTimer: ", e);
        }
    }

    public static void stopGracePeriodExpirationTimer(Context context) {
        Logger.debug(TAG, "stopGracePeriodExpirationTimer: ");
        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Any grace period value works here, since extras do not affect which alarm is matched.
        final PendingIntent pendingIntent = buildPendingIntent(context, -1);
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Logger.debug(TAG, "onReceive: ");
        final Context applicationContext = context.getApplicationContext();
        // Broadcasts with another action or without extras are ignored.
        if (ACTION_START_TIMER.equals(intent.getAction()) && intent.getExtras() != null) {
            final long gracePeriod = intent.getExtras().getLong(EXTRA_GRACE_PERIOD);

            Logger.debug(TAG, "onReceive: GracePeriod: " + gracePeriod);

            // The listener is set before query(), so that the result has somewhere to go.
            PolicySyncer.getInstance(applicationContext).setQueryAuthTimeListener(new PolicySyncer.QueryAuthTimeListener() {
                @Override
                public void onQueryResult(final long authTimestamp) {
                    Logger.debug(TAG, "onQueryResult() called with: authTime = [" + authTimestamp + "]");
                    if (isWithinGracePeriod(GracePeriodExpirationReceiver.this, authTimestamp, gracePeriod)) {
                        // since authentication timestamp is close to current timestamp, we are still
                        // authenticated. get remaining time of grace period and fire a new alarm

                        final long delta = gracePeriod - (System.currentTimeMillis() - authTimestamp);
                        Logger.debug(TAG, "onQueryResult: still authenticated: remaining: " + delta);
                        scheduleGracePeriodAlarm(applicationContext, gracePeriod, delta);
                    } else {
                        // there is a grace period and we didn't authenticate during that period.

                        Logger.debug(TAG, "onQueryResult: grace period ran out");

                        List<String> receivers = getReceiver(applicationContext);
                        if (receivers.size() > 0) {
                            for (String recClass : receivers) {
                                try {
                                    Class rec = Class.forName(recClass);
                                    Intent expiredIntent = new Intent(applicationContext, rec);
                                    expiredIntent.setAction("com.dalvavio.sdk.GRACE_PERIOD_EXPIRED");
                                    // Each receiver class is a different component, so each gets
                                    // its own PendingIntent even with request code 0. Each is set
                                    // to fire immediately.
                                    final PendingIntent pendingIntent = PendingIntent.getBroadcast(applicationContext, 0, expiredIntent,
                                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                                    final AlarmManager alarmManager = (AlarmManager) applicationContext.getSystemService(Context.ALARM_SERVICE);
                                    if (alarmManager != null) {
                                        alarmManager.cancel(pendingIntent);
                                        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), pendingIntent);
                                    }
                                } catch (ClassNotFoundException e) {
                                    Logger.error(TAG, "onQueryResult: ", e);
                                }
                            }
                        }
                        // Fired whether or not any manifest receiver was found.
                        PolicyManager.getInstance(applicationContext).fireGracePeriodExpiration();
                    }
                }
            });
            PolicySyncer.getInstance(applicationContext).query();
        }
    }

    /**
     * Check if we are still within the grace period of device authentication.
     *
     * @param receiver      The receiver performing the check.
     * @param authTimestamp Timestamp when the user was last authenticated.
     * @param gracePeriod   The grace period for the device as defined by policy.
     * @return <code>true</code> if we are still within the grace period, <code>false</code> otherwise.
     */
    static boolean isWithinGracePeriod(final GracePeriodExpirationReceiver receiver, final long authTimestamp, final long gracePeriod) {
        return receiver.isInGracePeriod(authTimestamp, gracePeriod);
    }

    /**
     * Schedule a new grace period alarm.
     *
     * @param context  Android context.
     * @param duration The duration of the grace period.
     * @param deltaT   The time until the grace period runs out.
     */
    static void scheduleGracePeriodAlarm(final Context context, final long duration, final long deltaT) {
        startGracePeriodExpirationTimerAlarm(context, duration, deltaT);
    }
}
