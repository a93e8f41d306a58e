/*
 * Receives scan results: each item clean or infected, then finish, cancellation or error.
 */
package app.scan;

import com.dalvavio.smsec.plugin.scanner.scanitem.ScanItem;

public interface ScanCallback {

    void onScanFinished();
    void onScanCancelled();
    void onItemInfected(ScanItem item);
    void onItemClean(ScanItem item);
    void onScanError();
}
