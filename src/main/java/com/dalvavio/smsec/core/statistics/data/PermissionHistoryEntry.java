package com.dalvavio.smsec.core.statistics.data;

/**
 * Permissions granted and revoked in one week.
 */
public class PermissionHistoryEntry {
    private final int grantedCount;
    private final int revokedCount;

    public PermissionHistoryEntry(int grantedCount, int revokedCount) {
        this.grantedCount = grantedCount;
        this.revokedCount = revokedCount;
    }

    public int getGrantedCount() {
        return grantedCount;
    }

    public int getRevokedCount() {
        return revokedCount;
    }
}
