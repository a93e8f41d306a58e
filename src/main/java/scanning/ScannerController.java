package scanning;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Hands the scanner back when a scan stops: release() resets the progress that the scan screen
 * shows, complete() fills it.
 */
public final class ScannerController {

    private static final ScannerController instance = new ScannerController();

    public static ScannerController getInstance() {
        return instance;
    }

    public void release(Context context) {
        sendProgress(context, 0);
    }

    public void complete(Context context) {
        sendProgress(context, 100);
    }

    private static void sendProgress(Context context, int progressStatus) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(
                new Intent("com.dalvavio.smsec.scann.progress").putExtra("progressStatus", progressStatus));
    }
}
