/*
 * Keeps the configured phone numbers in one process-wide list and saves them to preferences as a
 * single semicolon-separated string. Callers load the list with loadNumbers, change it with add,
 * remove or clean, and save it with storeNumbers or storeNumbersAndWriteLog. The second also
 * compares the stored string before and after saving and writes a lost-and-theft log entry when it
 * changed. The time of the last save is kept only in memory and decides whether a changed number
 * is logged again.
 */
package com.dalvavio.smsec.plugin.lostandtheft.ui.wizard.phonenumber;

import android.content.Context;

import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.SmSecPreferences.Preferences;
import com.dalvavio.smsec.core.datastore.log.SMSecLog;
import com.dalvavio.smsec.plugin.lostandtheft.AppResources;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds the phonenumber(s) to use by the wizards.
 */
public final class PhoneNumbersHolder implements Serializable {

    private static final long serialVersionUID = 1658446035694300015L;
    private static PhoneNumbersHolder instance;
    /**
     * Zero means no save has been recorded since the process started or since the numbers were
     * last found empty.
     */
    private long mTimeOfLastStorage = 0;
    // vars
    private final ArrayList<String> mTelNumbers = new ArrayList<String>(5);

    /**
     * Hidden constructor.
     */
    private PhoneNumbersHolder() {
    }

    /**
     * Get the only instance of the PhoneNumbersHolder.
     *
     * @return the only PhoneNumbersHolder
     */
    public synchronized static PhoneNumbersHolder getInstance() {

        if (instance == null)
            instance = new PhoneNumbersHolder();

        return instance;
    }

    private long getTimeOfLastStorage() {
        return mTimeOfLastStorage;
    }

    private void resetTimeOfLastStorage() {
        mTimeOfLastStorage = 0;
    }

    public int telNumberSize() {
        return mTelNumbers.size();
    }

    public ArrayList<String> getNumbers() {
        return mTelNumbers;
    }

    public void addNumber(String number) {
        mTelNumbers.add(number);
    }

    public void cleanNumbers() {
        mTelNumbers.clear();
    }

    public void removeNumber(String number) {
        mTelNumbers.remove(number);
    }

    public void storeNumbers(Context context) {
        StringBuilder builder = new StringBuilder();

        // Each entry gets a trailing separator and the last one is cut off below, so "123" and
        // "456" become "123;456".
        for (String number : mTelNumbers) {
            builder.append(number).append(";");
        }

        // An empty list removes the preference instead of storing an empty string, so loadNumbers
        // then reads the default and yields an empty list.
        if (builder.length() > 0) {
            String numbers = builder.substring(0, builder.length() - 1);
            SmSecPreferences.getInstance(context).putString(Preferences.PHONE_NUMBERS, numbers);
        } else
            SmSecPreferences.getInstance(context).removePreference(Preferences.PHONE_NUMBERS);

        // The timestamp is updated on every save, even when nothing changed.
        mTimeOfLastStorage = System.currentTimeMillis();
    }

    public void loadNumbers(Context context) {
        String numbers =
                SmSecPreferences.getInstance(context).getString(Preferences.PHONE_NUMBERS, "");
        parseNumbers(numbers);
    }

    private void parseNumbers(String numbers) {
        // The list is cleared first so that loading replaces its contents rather than appending.
        cleanNumbers();
        if (numbers.length() > 0) {
            if (numbers.contains(";")) {
                // String.split drops trailing empty parts, so "123;" yields only "123", while
                // empty parts between separators are kept.
                String[] parts = numbers.split(";");
                for (String number : parts) {
                    addNumber(number);
                }
            } else {
                addNumber(numbers);
            }
        }
    }

    /**
     * This checks if user has allready configured numbers.
     */
    public int hasPhoneNumber() {
        return getNumbers().isEmpty() ? AppResources.StringRes.lt_info_no_numberExits : 0;
    }

    /**
     * Stores the numbers and writes a log when they changed.
     *
     * @param context application context
     */
    public void storeNumbersAndWriteLog(Context context) {

        // log handling
        String before = SmSecPreferences.getInstance(context).getString(Preferences.PHONE_NUMBERS, "");
        // Read before storeNumbers overwrites it, so the check below sees the previous save time.
        long lastStorage = getTimeOfLastStorage();
        storeNumbers(context);
        String after = SmSecPreferences.getInstance(context).getString(Preferences.PHONE_NUMBERS, "");
        if (!after.equals(before)) {
            // Non-zero means the list is empty. A no-number entry is logged and the timer reset,
            // so the next non-empty save logs a change.
            if (hasPhoneNumber() != 0) {
                // no number
                SMSecLog.logEvent(SMSecLog.LogType.LOGTYPE_LOSTTHEFT, context.getString(AppResources.StringRes.log_lt_no_number_configured));
                resetTimeOfLastStorage();
            } else {
                long now = System.currentTimeMillis();
                // we have a number - changed or from scratch?
                if (lastStorage == 0 ||
                        (lastStorage + 3 * 60 * 1000) < now) {
                    SMSecLog.logEvent(SMSecLog.LogType.LOGTYPE_LOSTTHEFT, context.getString(AppResources.StringRes.log_lt_number_changed));
                }
            }
        }
    }
}
