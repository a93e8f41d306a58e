/*
 * Captures the whole quarantine for the cloud. It first reads the last scan time from DataStore.
 * It then walks the quarantine cursor, turning each row into a CloudQuarantineItem and tallying a
 * counter per threat type. Gson serializes the counters, the item list and lastScanDate under the
 * @SerializedName keys.
 */
package com.dalvavio.smsec.plugin.scanner.quarantine.cloud;

import android.content.Context;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;
import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.plugin.scanner.quarantine.QuarantineItem;
import com.dalvavio.smsec.plugin.scanner.quarantine.QuarantineManager;
import logging.TraceLog;

import java.util.ArrayList;
import java.util.List;

final class QuarantineSummary {

    @SerializedName("surveillanceCount")
    private int mSurveillanceCount = 0;

    @SerializedName("items")
    private final List<CloudQuarantineItem> mQuarantineItems = new ArrayList<>();

    @SerializedName("lastScanDate")
    private final long mLastScanDate;

    @SerializedName("lowReputationCount")
    private int mLowReputationCount = 0;

    @SerializedName("puaCount")
    private int mPuaCount = 0;

    @SerializedName("suspiciousCount")
    private int mSuspiciousCount = 0;

    @SerializedName("maliciousCount")
    private int mMaliciousCount = 0;

    QuarantineSummary(final Context context) {
        mLastScanDate = DataStore.getInstance(context).getLastScanTime();
        Cursor cursor = QuarantineManager.getInstance().getItemsCursor(context);
        try {
            // moveToNext starts before the first row, so each row is visited once; an empty cursor
            // leaves the list empty and all counters at zero.
            while (cursor.moveToNext()) {
                QuarantineItem item = QuarantineItem.cursorToQuarantineItem(cursor);
                mQuarantineItems.add(new CloudQuarantineItem(context.getPackageManager(), item));
                // Counts use the raw threat type, so surveillance rows are counted apart even
                // though their item type string is "pua". Example: two THREAT rows and one
                // SURVEILLANCE row give maliciousCount 2 and surveillanceCount 1.
                switch (item.getThreatType()) {
                    case THREAT:
                        mMaliciousCount++;
                        break;
                    case SUSPICIOUS:
                        mSuspiciousCount++;
                        break;
                    case PUA:
                        mPuaCount++;
                        break;
                    case SURVEILLANCE:
                        mSurveillanceCount++;
                        break;
                    case LOW_REPUTATION:
                        mLowReputationCount++;
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception exception) {
            TraceLog.reportException(exception);
        } finally {
            // The cursor is closed whether the loop finishes or throws; the null check covers a
            // cursor that was never obtained.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

}
