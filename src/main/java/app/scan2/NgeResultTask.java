/*
 * Runs static app checks for one scanned item and forwards the outcome to NgeResultSender. process
 * skips items whose best successful result saw no cloud, and skips the app's own package.
 * sendNgeResult builds a request for the item, runs the checks only for low-reputation items, and
 * sends the result when the item has a fingerprint. Any exception is logged as a warning and
 * swallowed.
 */
package app.scan2;

import com.dalvavio.nge.ste.AppCheckRequest;
import com.dalvavio.nge.ste.AppScanner;
import com.dalvavio.smsec.core.sav.SavThreatResult;
import com.dalvavio.smsec.plugin.scanner.ngeresults.NgeResultItem;
import com.dalvavio.smsec.plugin.scanner.scan.ScanSettings;
import com.dalvavio.smsec.plugin.scanner.scanitem.ScanItem;
import com.dalvavio.smsec.plugin.scanner.scanitem.ScanResult;
import com.dalvavio.smsec.plugin.scanner.scanitem.ScanSuccess;

import logging.TraceLog;
import scan.QueuedTask;
import y9.NgeResultSender;

/**
 * Task which runs a nge-scan and hands the result to the NgeResultSender.
 */
public final class NgeResultTask extends QueuedTask {

    private final ScanItem scanItem;
    private final ScanSettings settings;

    public NgeResultTask(ScanItem scanItem, ScanSettings settings) {
        this.scanItem = scanItem;
        this.settings = settings;
    }

    /**
     * Null-safe: returns false for a null item, a missing or unsuccessful most valid result, or a
     * null threat type.
     */
    public static boolean isLowReputation(ScanItem scanItem) {

        if (scanItem != null) {
            ScanResult scanResult = scanItem.getMostValidResult();
            if (scanResult != null && scanResult instanceof ScanSuccess) {
                SavThreatResult.ThreatType result = ((ScanSuccess) scanResult).getScanResult();
                return (result != null && result.isLowReputation());
            }
        }
        return false;
    }

    private void sendNgeResult() {
        // build result
        AppScanner appScanner = AppScanner.getInstance(getContext());
        AppCheckRequest appCheckRequest = appScanner.createRequest(this.scanItem.getItemIdentifier());


        if (isLowReputation(this.scanItem)) {
            // only do checks if low reputation was found
            appCheckRequest = appScanner.runChecks(appCheckRequest);
        }


        // Without a fingerprint nothing is sent, even though the checks above may already have
        // run.
        if (this.scanItem.getFingerprint() != null) {
            // The item carries the hashCode of the file SHA-256 value rather than the hash itself.
            NgeResultItem ngeResultItem = new NgeResultItem(this.scanItem.getItemIdentifier(),
                    appCheckRequest.getChecks(), this.scanItem.getFingerprint().getFileSHA256().hashCode());

            NgeResultSender.getInstance().send(getContext(), ngeResultItem);
        }
    }

    @Override
    public void process() {
        try {
            // when the cloud was available
            if (scanItem.getMostValidSuccessfulResult() != null && scanItem.getMostValidSuccessfulResult().wasCloudAvailable()
                    // do not analyse own packages
                    && !getContext().getPackageName().equals(scanItem.getItemIdentifier())) {

                sendNgeResult();
            }
        } catch (Exception e) {
            TraceLog.logWarnWithTagAndThrowable("Nge", "NgeStaticEngine cause an exception." + scanItem.getItemIdentifier(), e);
        }
    }
}
