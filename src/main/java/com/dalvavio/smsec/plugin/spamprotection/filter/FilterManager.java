package com.dalvavio.smsec.plugin.spamprotection.filter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

import com.dalvavio.smsec.core.datastore.PhoneNumbers;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.SmSecPreferences.Preferences;
import com.dalvavio.smsec.core.datastore.SpamCallLogStore;
import com.dalvavio.smsec.plugin.spamprotection.callblocker.CallFilter;
import com.dalvavio.smsec.plugin.spamprotection.smsblocker.MmsFilter;
import com.dalvavio.smsec.plugin.spamprotection.smsblocker.SmsFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the filter chains of calls, SMS and MMS from the spam protection settings and the allow
 * and block lists: contacts never blocked, allow list, block list, unknown numbers, numbers not in
 * the contacts, in this order.
 */
public final class FilterManager {

    private static FilterManager instance;

    private final Context context;
    private final List<Filter> filters = new ArrayList<>();

    private FilterManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized FilterManager getInstance(Context context) {
        if (instance == null) {
            instance = new FilterManager(context);
        }
        return instance;
    }

    /**
     * Rebuilds the chains from the current settings and lists.
     */
    public synchronized void refresh() {
        for (AbstractFilter chain : chains()) {
            for (Filter filter : filters) {
                chain.removeFilter(filter);
            }
        }
        filters.clear();

        final SmSecPreferences prefs = SmSecPreferences.getInstance(context);
        final SpamCallLogStore store = SpamCallLogStore.getInstance(context);
        if (prefs.getBoolean(Preferences.PREF_CONTACTS_NEVER_BLOCKED_CALL)) {
            filters.add(new ContactFilter(1, true, FilterReason.NONE));
        }
        filters.add(new ListFilter(2, true, store.getNumberEntries(true)));
        if (prefs.getBoolean(Preferences.PREF_BLOCK_NUMBERS_CALL)) {
            filters.add(new ListFilter(5, false, store.getNumberEntries(false)));
        }
        if (prefs.getBoolean(Preferences.PREF_BLOCK_UNKNOWN_NUMBERS_CALL)) {
            filters.add(new UnknownNumberFilter(6));
        }
        if (prefs.getBoolean(Preferences.PREF_BLOCK_NOT_IN_CONTACTS_CALL)) {
            filters.add(new ContactFilter(7, false, FilterReason.NOT_IN_CONTACTS));
        }
        for (AbstractFilter chain : chains()) {
            for (Filter filter : filters) {
                chain.addFilter(filter);
            }
        }
    }

    /**
     * The rules that look the number up in the contacts, which the SMS receiver leaves to a
     * service.
     */
    public synchronized List<Filter> getContactRules() {
        final List<Filter> result = new ArrayList<>();
        for (Filter filter : filters) {
            if (filter instanceof ContactFilter || filter instanceof ListFilter && ((ListFilter) filter).needsContacts) {
                result.add(filter);
            }
        }
        return result;
    }

    private AbstractFilter[] chains() {
        return new AbstractFilter[]{SmsFilter.getInstance(context), CallFilter.getInstance(), MmsFilter.getInstance()};
    }

    static FilterResult result(final boolean filtered, final FilterReason reason) {
        return new FilterResult() {
            @Override
            public boolean isFiltered() {
                return filtered;
            }

            @Override
            public FilterReason getReason() {
                return reason;
            }
        };
    }

    static boolean isHidden(String number) {
        return number == null || number.trim().length() == 0 || number.startsWith("-");
    }

    /**
     * Ids of the contacts that hold the number, or null if the contacts cannot be read.
     */
    List<String> contactIds(String number) {
        final List<String> ids = new ArrayList<>();
        if (isHidden(number)) {
            return ids;
        }
        final Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        try (Cursor c = context.getContentResolver().query(uri, new String[]{ContactsContract.PhoneLookup._ID}, null, null, null)) {
            while (c != null && c.moveToNext()) {
                ids.add(c.getString(0));
            }
        } catch (RuntimeException e) {
            // no access to the contacts: unknown whether a contact holds the number
            return null;
        }
        return ids;
    }

    /**
     * Ids of the groups the contacts belong to.
     */
    List<String> groupIds(List<String> contactIds) {
        final List<String> ids = new ArrayList<>();
        for (String contactId : contactIds) {
            try (Cursor c = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID},
                    ContactsContract.Data.CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + "=?",
                    new String[]{contactId, ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE}, null)) {
                while (c != null && c.moveToNext()) {
                    ids.add(c.getString(0));
                }
            } catch (RuntimeException e) {
                // no access to the contacts
            }
        }
        return ids;
    }

    private abstract static class BaseFilter implements Filter {
        private final int priority;
        private final boolean whitelist;

        BaseFilter(int priority, boolean whitelist) {
            this.priority = priority;
            this.whitelist = whitelist;
        }

        @Override
        public boolean isWhitelist() {
            return whitelist;
        }

        @Override
        public int getPriority() {
            return priority;
        }
    }

    /**
     * Matches the numbers, contacts and groups of an allow or block list.
     */
    private final class ListFilter extends BaseFilter {
        private final List<PhoneNumbers.Entry> entries;
        final boolean needsContacts;

        ListFilter(int priority, boolean whitelist, List<PhoneNumbers.Entry> entries) {
            super(priority, whitelist);
            this.entries = entries;
            boolean contacts = false;
            for (PhoneNumbers.Entry entry : entries) {
                contacts |= entry.getType() != PhoneNumbers.Type.Number;
            }
            this.needsContacts = contacts;
        }

        @Override
        public FilterResult evaluate(String number) {
            if (isHidden(number)) {
                return result(false, FilterReason.NONE);
            }
            // an entry ending in '*' matches every number that begins with the rest
            final String digits = PhoneNumberUtils.stripSeparators(number);
            for (PhoneNumbers.Entry entry : entries) {
                final String value = entry.getValue();
                if (entry.getType() == PhoneNumbers.Type.Number && (value.endsWith("*")
                        ? digits.startsWith(PhoneNumberUtils.stripSeparators(value.substring(0, value.length() - 1)))
                        : PhoneNumberUtils.compare(value, number))) {
                    return result(true, FilterReason.NUMBER_IN_BLOCKED_NUMBERS);
                }
            }
            if (needsContacts) {
                final List<String> found = contactIds(number);
                final List<String> contacts = found != null ? found : new ArrayList<String>();
                final List<String> groups = groupIds(contacts);
                for (PhoneNumbers.Entry entry : entries) {
                    if (entry.getType() == PhoneNumbers.Type.Contact && contacts.contains(entry.getValue())) {
                        return result(true, FilterReason.NUMBER_IN_BLOCKED_CONTACT);
                    }
                    if (entry.getType() == PhoneNumbers.Type.Group && groups.contains(entry.getValue())) {
                        return result(true, FilterReason.NUMBER_IN_BLOCKED_GROUP);
                    }
                }
            }
            return result(false, FilterReason.NONE);
        }
    }

    /**
     * Matches hidden or empty numbers.
     */
    private static final class UnknownNumberFilter extends BaseFilter {
        UnknownNumberFilter(int priority) {
            super(priority, false);
        }

        @Override
        public FilterResult evaluate(String number) {
            return result(isHidden(number), FilterReason.UNKNOWN_NUMBER);
        }
    }

    /**
     * As allow rule: matches numbers of a contact. As block rule: matches numbers of no contact.
     */
    private final class ContactFilter extends BaseFilter {
        private final FilterReason reason;

        ContactFilter(int priority, boolean whitelist, FilterReason reason) {
            super(priority, whitelist);
            this.reason = reason;
        }

        @Override
        public FilterResult evaluate(String number) {
            if (isHidden(number)) {
                return result(false, FilterReason.NONE);
            }
            final List<String> ids = contactIds(number);
            if (ids == null) {
                return result(false, FilterReason.NONE);
            }
            final boolean inContacts = !ids.isEmpty();
            return result(isWhitelist() == inContacts, reason);
        }
    }
}
