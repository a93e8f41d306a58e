package com.dalvavio.smsec.plugin.spamprotection.smsblocker;

import android.content.Context;
import android.telephony.SmsMessage;

import com.dalvavio.smsec.plugin.spamprotection.filter.AbstractFilter;
import com.dalvavio.smsec.plugin.spamprotection.filter.FilterManager;
import com.dalvavio.smsec.plugin.spamprotection.filter.FilterResult;

/**
 * Filter chain of incoming SMS, by sender; FilterManager fills it.
 */
public final class SmsFilter extends AbstractFilter {

    static SmsFilter instance;

    final Context context;

    private SmsFilter(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized SmsFilter getInstance(Context context) {
        if (instance == null) {
            instance = new SmsFilter(context);
        }
        return instance;
    }

    /**
     * Contact lookups are slow for a broadcast receiver: while rules need them, the receiver
     * hands the message to SMSIntentService.
     */
    public boolean isAsyncFilteringEnabled() {
        FilterManager.getInstance(context).refresh();
        return !FilterManager.getInstance(context).getContactRules().isEmpty();
    }

    public FilterResult filter(SmsMessage message) {
        FilterManager.getInstance(context).refresh();
        return filterNumber(message.getOriginatingAddress());
    }

    /**
     * The parts of one message share the sender of the first part.
     */
    public FilterResult filter(SmsMessage[] messages) {
        FilterManager.getInstance(context).refresh();
        return filterNumber(messages[0].getOriginatingAddress());
    }
}
