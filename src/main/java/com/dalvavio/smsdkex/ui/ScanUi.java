/*
 * Shows a dialog for a URL and reports back through the given ResultReceiver.
 */
package com.dalvavio.smsdkex.ui;

import android.os.ResultReceiver;

public interface ScanUi extends PolicyUi {

    void showScanUrlDialog(final String url, final ResultReceiver resultReceiver);

}
