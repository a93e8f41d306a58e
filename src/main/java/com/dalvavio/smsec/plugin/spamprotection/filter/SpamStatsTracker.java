package com.dalvavio.smsec.plugin.spamprotection.filter;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts the messages that spam protection has checked.
 */
public final class SpamStatsTracker {

    private static SpamStatsTracker instance;

    private final SharedPreferences prefs;

    private SpamStatsTracker(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("spam_stats", Context.MODE_PRIVATE);
    }

    public static synchronized SpamStatsTracker getInstance(Context context) {
        if (instance == null) {
            instance = new SpamStatsTracker(context);
        }
        return instance;
    }

    public synchronized void trackReceivedMessage() {
        prefs.edit().putLong("received_messages", getReceivedMessages() + 1).apply();
    }

    public long getReceivedMessages() {
        return prefs.getLong("received_messages", 0);
    }
}
