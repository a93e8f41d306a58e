/*
 * Timed scan step that answers from the quarantine instead of scanning the item. If
 * QuarantineManager holds an item with the same identifier, a CACHELOOKUP ScanSuccess is rebuilt
 * from the stored fingerprint, threat name and threat type and attached to the scan item. Without
 * a match, nothing is put, and the item gets no result from this step.
 */
package app.scan2;

import com.dalvavio.smsec.core.sav.SavThreatDescription;
import com.dalvavio.smsec.core.sav.SavThreatResult;
import com.dalvavio.smsec.plugin.scanner.quarantine.QuarantineItem;
import com.dalvavio.smsec.plugin.scanner.quarantine.QuarantineManager;
import com.dalvavio.smsec.plugin.scanner.scan.ScanSettings;
import com.dalvavio.smsec.plugin.scanner.scanitem.ScanItem;
import com.dalvavio.smsec.plugin.scanner.scanitem.ScanResult;
import com.dalvavio.smsec.plugin.scanner.scanitem.ScanSuccess;

public class QuarantineCacheScan extends TimedScanTask {

    QuarantineCacheScan(ScanItem scanItem, ScanSettings settings) {
        super(scanItem, settings);
    }

    @Override
    protected void execute(){
        QuarantineItem qitem = QuarantineManager
                .getInstance().getItemByIdentifier(
                        getContext(), getScanItem().getItemIdentifier());

        if (qitem != null) {
            // The result takes the timed task's start time, and the PUA category is always OTHER,
            // whatever the quarantined item was.
            ScanSuccess result = ScanSuccess.createScanSuccess(
                    getStartTime(),
                    ScanResult.ScanType.CACHELOOKUP,
                    new SavThreatResult(qitem.getFingerprint(),
                            qitem.getThreatName(),
                            qitem.getThreatType(),
                            SavThreatDescription.PuaCategory.OTHER));

            getScanItem().putResult(result);
        }
    }
}
