package com.dalvavio.smsec.plugin.spamprotection.smsblocker;

import android.telephony.SmsMessage;

import com.dalvavio.smsec.plugin.spamprotection.filter.Filter;
import com.dalvavio.smsec.plugin.spamprotection.filter.FilterManager;

import java.util.Collections;
import java.util.List;

/**
 * The rules of the SMS chain that need a contact lookup for a message; SmsFilter must exist.
 */
final class RuleMatcher {

    private RuleMatcher() {
    }

    static List<Filter> getMatches(SmsMessage message) {
        final String sender = message.getOriginatingAddress();
        if (sender == null || sender.trim().length() == 0) {
            return Collections.emptyList();
        }
        return FilterManager.getInstance(SmsFilter.instance.context).getContactRules();
    }
}
