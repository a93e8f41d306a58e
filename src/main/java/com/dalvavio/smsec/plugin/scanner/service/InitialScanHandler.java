/*
 * Handles messages from the initial scan, adding to the triggered-scan handling. For one message
 * code it records in preferences that the initial scan has run. When a task ends as finished, it
 * broadcasts initScanFinished to the app's own package. It also builds two summaries: one from the
 * task's total count, and one from the issue count plus, when only trusted apps are protected, the
 * count of non-trusted apps.
 */
package com.dalvavio.smsec.plugin.scanner.service;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.dalvavio.general.tools.ReceiverUtils;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.plugin.scanner.PluralIds;
import com.dalvavio.smsec.plugin.scanner.ScannerResourceIds;
import com.dalvavio.smsec.plugin.scanner.scanitem.ScanTask;

class InitialScanHandler extends TriggeredScanHandler {

    public InitialScanHandler(Context context) {
        super(context);
    }

    @Override
    public ScanHandlerType getScanHandlerType() {
        return ScanHandlerType.INITIAL_SCAN;
    }

    @Override
    public void handleMessage(Message msg) {
        // The inherited handling runs first for every message; the branches below only add to it.
        super.handleMessage(msg);

        if (msg.arg1 == 5) {
            // remember that a scan already have been run
            SmSecPreferences.getInstance(getContext()).putBoolean(SmSecPreferences.Preferences.PREF_SCANNER_INITIAL, true);
        }
        else if (msg.arg1 == 1) {
            if (getScanTask() != null) {
                // Only a task that ended as finished sends the broadcast; any other end state
                // sends nothing.
                if (getScanTask().getScanEnd() == ScanTask.ScanEnd.finished) {
                    Intent broadCastIntent = new Intent("com.dalvavio.smsec.msg.initScanFinished");
                    ReceiverUtils.sendBroadcastToOwnPackage(getContext(), broadCastIntent);
                }
            }
        }
    }

    @Override
    protected String buildTotalCountSummary() {
        // The count is passed twice: once to pick the plural form, once as the format argument.
        return getContext().getResources().getQuantityString(PluralIds.initialScanSummary, getScanTask().getTotalCount(), getScanTask().getTotalCount());
    }

    @Override
    protected String buildResultSummary(int countMalicious) {

        StringBuilder builder = new StringBuilder();

        // Both branches end with a space. Example: 2 issues with trusted-only protection and 3
        // non-trusted apps gives the issuesFound text for 2, a space, then the nonTrustedApps text
        // for 3.
        if (getIssueCount() <= 0) {
            builder.append(getContext().getString(ScannerResourceIds.noIssuesFound));
            builder.append(" ");
        } else {
            builder.append(getContext().getResources().getQuantityString(PluralIds.issuesFound, getIssueCount(), getIssueCount()));
            builder.append(" ");
        }

        boolean protectTrustedOnly = SmSecPreferences.getInstance(getContext()).getBoolean(SmSecPreferences.Preferences.PREF_APP_PROTECT_ONLY_TRUSTED, false);
        if (protectTrustedOnly) {
            int nonTrustedCount = getNonTrustedCount();
            if (nonTrustedCount>0) {
                builder.append(getContext().getResources().getQuantityString(PluralIds.nonTrustedApps, nonTrustedCount, nonTrustedCount));
            }
        }
        return builder.toString();
    }


}
