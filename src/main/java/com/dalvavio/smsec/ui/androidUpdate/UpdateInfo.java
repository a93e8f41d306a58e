package com.dalvavio.smsec.ui.androidUpdate;

import android.content.Context;

import com.dalvavio.smsec.plugin.securityadvisor.StringIds;

/**
 * The Android version and build id read from a build fingerprint
 * (brand/product/device:release/id/incremental:type/tags).
 */
final class UpdateInfo {

    private final String release;
    private final String buildId;

    private UpdateInfo(String release, String buildId) {
        this.release = release;
        this.buildId = buildId;
    }

    static UpdateInfo parse(String fingerprint) {
        String[] parts = fingerprint.split(":");
        String[] version = parts.length == 3 ? parts[1].split("/") : new String[0];
        if (version.length != 3) {
            throw new IllegalArgumentException("not a build fingerprint: " + fingerprint);
        }
        return new UpdateInfo(version[0], version[1]);
    }

    String describe(Context context) {
        return context.getString(StringIds.update_advisor_version, release, buildId);
    }
}
