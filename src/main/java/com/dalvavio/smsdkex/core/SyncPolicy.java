/*
 * Enforces offline-access limits from the configuration: parse reads the maximum minutes and the
 * maximum count allowed without synchronization, and check compares them with the time since the
 * last sync and the no-sync counter stored in SdkPreferences. Exceeding either limit raises a
 * PolicyException returned by showBlockDialog, and the minutes test runs first.
 */
package com.dalvavio.smsdkex.core;

import android.content.Context;

import com.dalvavio.smsdkex.communication.SdkPreferences;
import com.dalvavio.smsdkex.communication.json.ContainerConfig;
import com.dalvavio.smsdkex.ui.PolicyUi;

import java.text.ParseException;
import java.util.concurrent.TimeUnit;

/**
 * SyncPolicy class with methods to parse the JSON element "maxNoSyncMinutes" and "maxNoSyncNumber" from SEC
 * and to check if synchronization is allowed.
 */
public final class SyncPolicy extends Policy {
    private int mMaxNoSyncMinutes;
    private int mMaxNoSyncNumber;

    public SyncPolicy(Context context, ContainerConfig configuration) throws ParseException, PolicyException {
        super(context, 50);
        parse(configuration.getConfiguration());
    }

    /**
     * @return number of minutes since last synchronization
     */
    private long getNoSyncMinutes() {
        long diff = System.currentTimeMillis() - SdkPreferences.getSmcLastSyncTime(getContext());
        // With a limit of 0, a gap of 5001 to 60000 ms would truncate to 0 minutes and pass, so it
        // is raised to 60001 and toMinutes returns 1, which makes check block. Example: a diff of
        // 30000 becomes 60001, giving 1 minute, and 0 < 1 fails. Gaps up to 5000 ms still count as
        // 0 minutes.
        if (mMaxNoSyncMinutes == 0 && diff > 5000 && diff < 60001) {
            diff = 60001;
        }
        return TimeUnit.MILLISECONDS.toMinutes(diff);
    }

    @Override
    protected void parse(ContainerConfig.Configuration configuration) throws ParseException, PolicyException {

        int maxNoSyncMinutes = configuration.getGeneral().getOfflineAccessRules().getMaxNoSyncMinutes();

        // -1 means no limit and 0 or more is a limit; any value below -1 rejects the
        // configuration.
        if (maxNoSyncMinutes >= -1) {
            mMaxNoSyncMinutes = maxNoSyncMinutes;
        } else {
            throw new PolicyException(PolicyException.ErrorCode.CONFIGURATION_FAILED, "Error: sync.maxnosyncminutes < 0");
        }

        int maxNoSyncNumber = configuration.getGeneral().getOfflineAccessRules().getMaxNoSyncNumber();

        if (maxNoSyncNumber >= -1) {
            mMaxNoSyncNumber = maxNoSyncNumber;
        } else {
            throw new PolicyException(PolicyException.ErrorCode.CONFIGURATION_FAILED, "Error: sync.maxnosyncnumber < 0");
        }
    }

    @Override
    void check(PolicyUi ui) throws PolicyException {

        long noSyncMinutes = getNoSyncMinutes();
        int noSyncNumber = SdkPreferences.getSmcNoSyncNumber(getContext());

        // The comparison is strict: with a limit of 10, exactly 10 minutes passes and 11 blocks.
        if (mMaxNoSyncMinutes < noSyncMinutes && mMaxNoSyncMinutes != -1) {
            throw showBlockDialog(ui, new PolicyException(PolicyException.ErrorCode.MAX_NO_SYNC_MINUTES, getContext().getString(R.string.smsdk_locked_sync_time)));
        }

        if (mMaxNoSyncNumber < noSyncNumber && mMaxNoSyncNumber != -1) {
            throw showBlockDialog(ui, new PolicyException(PolicyException.ErrorCode.MAX_NO_SYNC_NUMBER, getContext().getString(R.string.smsdk_locked_sync_number)));
        }
    }
}
