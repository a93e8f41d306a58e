/*
 * Shows a dashboard button for spam protection whose info text tells which filters are on and how
 * many numbers are held. On construction, a background task reads the phone capability, the call
 * and SMS filter flags, and the quarantine and blocked-number counts, then builds a SpamStatus
 * that onPostExecute turns into the info text. When setReceiverRegistered turns the receiver on,
 * it is registered on the application context and reruns the same task on each quarantine-updated
 * broadcast. A click goes through getActivityToStart, which starts setup first if protection is
 * not set up yet.
 */
package com.dalvavio.smsec.ui;

import logging.TraceLog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dalvavio.smsec.ProtectionSetup;
import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.datastore.AppSettingsStore;
import com.dalvavio.smsec.core.datastore.QuarantineStore;
import com.dalvavio.smsec.core.datastore.BlockedNumberStore;
import com.dalvavio.smsec.core.phone.PhoneCapabilityChecker;
import com.dalvavio.smsec.plugin.spamprotection.gui.SpamProtectionSettingsActivity;
import com.dalvavio.smsec.plugin.spamprotection.gui.SpamProtectionFilters;
import com.dalvavio.smsec.plugin.spamprotection.gui.model.SpamStatus;

/*
 * Dashboardbutton fÃ¼r den SpamFilter
 */
public class DashBoardButtonSpamProtection extends DashBoardButton {
    /**
     * Holds the receiver between the on and off calls of setReceiverRegistered; it is set back to
     * null only after a successful unregister.
     */
    private BroadcastReceiver receiver = null;

    /**
     * Ein Button der Dashboardansicht: Spam Protection
     *
     * @param context
     * @param attrs
     */
    @SuppressLint("NewApi")
    public DashBoardButtonSpamProtection(Context context, AttributeSet attrs) {
        super(context, attrs, R.string.sp_settings_title);

        SpamStatusLoadTask task = new SpamStatusLoadTask(context);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The off branch unregisters whatever the field holds at that moment, so each off call should
     * follow an on call. Registering on the application context ties the receiver to the
     * application rather than to this view's context.
     */
    void setReceiverRegistered(Context context, boolean on) {
        if (on) {
            receiver = new QuarantineUpdateReceiver();
            context.getApplicationContext().registerReceiver(receiver, new IntentFilter(
                    "com.dalvavio.smsec.action.QUARANTINE_UPDATED"));
        } else {
            try {
                // Android throws IllegalArgumentException for a receiver that is not registered.
                // It is only logged here, and the field keeps its value.
                context.getApplicationContext().unregisterReceiver(receiver);
                receiver = null;
            } catch (IllegalArgumentException e) {
                TraceLog.logErrorWithThrowable("Failed to unregister receiver.", e);
            }
        }
    }

    @Override
    public int getIconId() {
        return R.drawable.db_spamprotection;
    }

    @Override
    public Class<? extends Activity> getActivityToStart() {
        Context context = getContext();
        AppSettingsStore.getInstance(context);
        ProtectionSetup setup = new ProtectionSetup(context);

        // If setup has not been done, the setup flow is launched and null is returned, so no
        // activity of this button is started.
        if (!setup.isSetUp(context)) {
            setup.startSetup(context);
            return null;
        } else {
            return SpamProtectionSettingsActivity.class;
        }
    }

    @Override
    public boolean isFeatureEnabled() {
        return isConfigured();
    }

    /**
     * Loads the status off the main thread and then builds the info view on the main thread. The
     * context passed in is used for the store lookups and for the resource strings.
     */
    private class SpamStatusLoadTask extends AsyncTask<Void, Void, SpamStatus> {
        private final Context context;

        public SpamStatusLoadTask(Context context) {
            this.context = context;
        }

        @Override
        protected SpamStatus doInBackground(Void... params) {
            SpamStatus result;
            // Without phone functionality, the filter flags and stores are not read at all.
            if (!PhoneCapabilityChecker.hasPhoneFunctionality(context)) {
                result = new SpamStatus();
            } else {
                boolean callFilter = SpamProtectionFilters.FilterType.CALLFILTER.isEnabled(context);
                boolean smsFilter = SpamProtectionFilters.FilterType.SMSFILTER.isEnabled(context);

                long quarantineCount = 0;
                // The stores are queried only when at least one filter is on. Otherwise the count
                // stays 0 and no count line is shown. Example: 3 quarantined plus 2 blocked
                // numbers give 5.
                if (callFilter || smsFilter) {
                    QuarantineStore quarantine = QuarantineStore.getInstance(context);
                    quarantineCount = quarantine.getCount();

                    BlockedNumberStore blockedNumbers = BlockedNumberStore.getInstance(context);
                    quarantineCount += blockedNumbers.getCount();
                }

                result = new SpamStatus(callFilter, smsFilter, quarantineCount);
            }
            return result;
        }

        @Override
        protected void onPostExecute(SpamStatus spamStatus) {
            super.onPostExecute(spamStatus);
            TextView tv = (TextView) inflateInfoView(R.layout.dashboard_button_info_ok);
            String infoText;

            // The text is chosen in order: both filters, call only, SMS only, then neither.
            if (spamStatus.hasPhoneFunctionality()) {
                if (spamStatus.isCallFilterEnabled() && spamStatus.isSmsFilterEnabled()) {
                    infoText = context.getResources().getString(R.string.dash_board_button_spam_protection_enabled);
                } else if (spamStatus.isCallFilterEnabled()) {
                    infoText = context.getResources().getString(R.string.dash_board_button_spam_protection_call_enabled);
                } else if (spamStatus.isSmsFilterEnabled()) {
                    infoText = context.getResources().getString(R.string.dash_board_button_spam_protection_sms_enabled);
                } else {
                    infoText = context.getResources().getString(R.string.dash_board_button_spam_protection_not_enabled);
                }

                if (spamStatus.getQuarantineCount() > 0) {
                    // The long count is cast to int to select the plural form, and it is also
                    // passed as the format argument. For example, a count of 5 appends a second
                    // line built from the plural for 5.
                    infoText += "\n" + context.getResources().getQuantityString(R.plurals.sp_quarantine_item_count,
                            (int) spamStatus.getQuarantineCount(), spamStatus.getQuarantineCount());
                }
            } else {
                infoText = context.getString(R.string.no_phone_functionality);
            }

            tv.setText(infoText);
            tv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_info_grey_32dp), null, null, null);
            setInfoView(tv);
        }
    }

    class QuarantineUpdateReceiver extends BroadcastReceiver {
        @SuppressLint("NewApi")
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads the status so that the info text picks up the new quarantine count.
            if (intent.getAction().equals("com.dalvavio.smsec.action.QUARANTINE_UPDATED")) {
                SpamStatusLoadTask task = new SpamStatusLoadTask(context);
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }
}
