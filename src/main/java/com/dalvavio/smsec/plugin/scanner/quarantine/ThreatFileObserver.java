/*
 * Watches one quarantined path. When that file is deleted or moved away, it sends a local
 * "SD_CARD_THREAT_DELETED" broadcast carrying the path and clears the notification keyed by the
 * path's hash code.
 */
package com.dalvavio.smsec.plugin.scanner.quarantine;

import android.content.Intent;
import android.os.FileObserver;

import com.dalvavio.smsec.core.smsecresources.ui.NotificationHelper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

class ThreatFileObserver extends FileObserver {
    private final String path;
    public ThreatFileObserver(String path) {
        // Only deleting or moving the watched path itself is reported; writes and reads are not.
        super(path, FileObserver.DELETE_SELF | FileObserver.MOVE_SELF);
        this.path = path;
    }

    private void notifyDeleted() {
        Intent tmpIntent = new Intent("SD_CARD_THREAT_DELETED");
        tmpIntent.putExtra("SD_CARD_THREAT_DELETED_PATH", path);
        // Relies on the service's static context, which is set in its onCreate.
        LocalBroadcastManager.getInstance(QuarantineFileObserverService.getAppContext()).sendBroadcast(tmpIntent);
        NotificationHelper.removeNotification(QuarantineFileObserverService.getAppContext(),
                NotificationHelper.getNotification(path.hashCode()));
    }

    @Override
    public void onEvent(int event, String s) {
        // Deletion and move take the same removal path.
        if (event == FileObserver.DELETE_SELF) {
            notifyDeleted();
        } else if (event == FileObserver.MOVE_SELF) {
            notifyDeleted();
        }
    }
}
