/*
 * Wraps a scan intent and treats two instances as equal when their data paths match. The
 * pending-scan queue therefore drops duplicates and removes entries by path alone, whatever else
 * the intents carry.
 */
package com.dalvavio.smsec.plugin.scanner.service;

import android.content.Intent;

import java.util.Objects;

final class PendingScan {

    private final Intent intent;
    private final String path;

    public PendingScan(Intent intent) {
        this.intent = intent;
        // The path is read once here; an intent without data fails with NullPointerException.
        this.path = intent.getData().getPath();
    }

    public Intent getIntent() {
        return intent;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (obj == null || getClass() != obj.getClass()) {
            return false;
        } else {
            PendingScan that = (PendingScan) obj;
            return path.equals(that.path);
        }

    }

    @Override
    public int hashCode() {
        return Objects.hash(path);
    }

}
