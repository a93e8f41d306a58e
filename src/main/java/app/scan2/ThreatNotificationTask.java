/*
 * Writes a scanner log event for one scanned item when its most valid successful result is to be
 * handled as malicious and the item is not on the allow list. The message format depends on the
 * item type, APK or file, and on whether the result counts as PUA. PUA results are logged only
 * while the PUA-scan preference is on, and items of other types produce no entry.
 */
package app.scan2;

import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.log.SMSecLog;
import com.dalvavio.smsec.core.sav.SavThreatDescription;
import com.dalvavio.smsec.plugin.scanner.LayoutIds;
import com.dalvavio.smsec.plugin.scanner.ScannerResourceIds;
import com.dalvavio.smsec.plugin.scanner.scanitem.ApkScanItem;
import com.dalvavio.smsec.plugin.scanner.scanitem.FileScanItem;
import com.dalvavio.smsec.plugin.scanner.scanitem.ScanItem;
import com.dalvavio.smsec.plugin.scanner.scanitem.ScanSuccess;

import scan.QueuedTask;

/**
 * Logs an item-scan-result if this is a malicious item.
 */
public class ThreatNotificationTask extends QueuedTask {

    private final ScanItem scanItem;

    ThreatNotificationTask(ScanItem scanItem) {
        this.scanItem = scanItem;
    }

    @Override
    public void process()  {
        logThreat(scanItem);
    }

    /**
     * write log entry if this item is detected as malicious
     * @param item item which was scanned
     */
    private void logThreat(ScanItem item) {
        final ScanSuccess result = item.getMostValidSuccessfulResult();
        if (result != null && result.handleAsMalicious() && !DataStore
                .getInstance(getContext()).isInAllowList(item.getItemIdentifier())) {

            // Stays null when nothing should be logged, which the final check relies on.
            String logstring = null;

            if (item instanceof ApkScanItem) {
                // Example: an APK with a PUA result and the PUA preference off matches neither
                // branch, so logstring stays null and no event is written.
                if(result.handleAsPUA() && SmSecPreferences.getInstance(
                        getContext()).getBoolean(SmSecPreferences.Preferences.PREF_SCANNER_SCAN_PUA)) {
                    // The category name is taken from the puaCategoryNames string array indexed by
                    // the enum ordinal, so that array's order must match the enum. The threat name
                    // is split, and only its second part is used.
                    logstring = String.format(getContext().getString(
                            ScannerResourceIds.apkPuaLogFormat), item.getShortName(), item.getItemIdentifier(),
                            getContext().getResources().getStringArray(
                                    LayoutIds.puaCategoryNames)[result.getPuaCategory().ordinal()],
                            SavThreatDescription.splitThreatName(result.getThreatName()).second);
                } else if(!result.handleAsPUA()) {
                    logstring = String.format(
                            getContext().getString(ScannerResourceIds.apkThreatLogFormat),
                            item.getShortName(), item.getItemIdentifier(), result.getThreatName());
                }

            } else if(item instanceof FileScanItem) {
                if(result.handleAsPUA() && SmSecPreferences.getInstance(
                        getContext()).getBoolean(SmSecPreferences.Preferences.PREF_SCANNER_SCAN_PUA)) {
                    // File PUA entries use the PUA name directly instead of splitting the threat
                    // name.
                    logstring = String.format(
                            getContext().getString(ScannerResourceIds.filePuaLogFormat),
                            item.getItemIdentifier(),
                            getContext().getResources().getStringArray(LayoutIds.puaCategoryNames)[result.getPuaCategory().ordinal()],
                            result.getPuaName());
                } else if(!result.handleAsPUA()) {
                    logstring = String.format(
                            getContext().getString(ScannerResourceIds.fileThreatLogFormat),
                            item.getItemIdentifier(),
                            result.getThreatName());
                }
            }

            if(logstring != null) {
                SMSecLog.logEvent(SMSecLog.LogType.LOGTYPE_SCANNER, logstring);
            }

        }
    }
}
