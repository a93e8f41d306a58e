package com.dalvavio.smsec.core.statistics;

import android.content.Context;

import com.dalvavio.smsec.core.statistics.data.PermissionHistoryEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the permission history that PermissionHistoryStats records.
 */
public class PermissionStatistics {

    /**
     * Permissions granted and revoked, one entry a week from this week back.
     */
    public static Summary getSummary(Context context, int weeks) {
        List<PermissionHistoryEntry> entries = new ArrayList<>();
        for (int week = 0; week < weeks; week++) {
            int[] counts = ScanStatistics.getInstance().queryWeek(context,
                    "SELECT SUM(granted), SUM(revoked) FROM permissionHistory", week, 2);
            entries.add(new PermissionHistoryEntry(counts[0], counts[1]));
        }
        return new Summary(entries);
    }

    public static class Summary {
        private final List<PermissionHistoryEntry> entries;

        Summary(List<PermissionHistoryEntry> entries) {
            this.entries = entries;
        }

        public List<PermissionHistoryEntry> getEntries() {
            return entries;
        }
    }
}
