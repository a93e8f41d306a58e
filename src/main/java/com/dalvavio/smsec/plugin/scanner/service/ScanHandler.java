/*
 * Handles scan messages on a Handler, branching on msg.arg1: values 5 and 6 set the current
 * ScanTask, 4 removes an item from quarantine, 3 and 7 add an item to quarantine, and 1 ends the
 * scan with msg.arg2 choosing the outcome. Most branches and all the counting methods go through
 * getScanTask(), so a task message has to arrive before the scan-end and quarantine-removal
 * messages. Subclasses supply the handler type and can react to a new task through onTaskSet.
 */
package com.dalvavio.smsec.plugin.scanner.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import app.scan2.NgeScanTask;

import com.dalvavio.smsec.communication.scan.ScanResult;
import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.log.SMSecLog;
import com.dalvavio.smsec.core.statistics.ScanStatistics;
import com.dalvavio.smsec.plugin.scanner.PackageNameSet;
import com.dalvavio.smsec.plugin.scanner.ScanStartFragment;
import com.dalvavio.smsec.plugin.scanner.quarantine.QuarantineItem;
import com.dalvavio.smsec.plugin.scanner.quarantine.QuarantineManager;
import com.dalvavio.smsec.plugin.scanner.scanitem.FileScanItem;
import com.dalvavio.smsec.plugin.scanner.scanitem.ScanItem;
import com.dalvavio.smsec.plugin.scanner.scanitem.ScanTask;
import com.dalvavio.smsec.threading.TaskPriorityThreadPoolExecutor;

import app.packages.PackageUtils;

import logging.TraceLog;

import scanning.ScannerController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class ScanHandler extends Handler {

  private final Context context;

  private ScanTask task = null;

  protected ScanHandler(Context context) {
    super();
    this.context = context;
  }

  /**
   * Drops the identifier from the rescan entries only when the item has a successful result that
   * was obtained without the cloud; an item with no successful result stays listed.
   */
  private void removeIfNotCloudAvailable(ScanItem scanItem) {
    if (scanItem.getMostValidSuccessfulResult() != null &&
        !scanItem.getMostValidSuccessfulResult().wasCloudAvailable()) {
      DataStore
          .getInstance(getContext())
          .removeRescanEntries(java.util.Collections.singletonList(scanItem.getItemIdentifier()));
    }
  }

  /**
   * Needs a successful result with the cloud available and the identifier present in the task's
   * quarantine snapshot; the snapshot entry for that identifier is what gets removed.
   */
  private void removeFromQuarantine(ScanItem scanItem) {
    if (scanItem.getMostValidSuccessfulResult() != null &&
        scanItem.getMostValidSuccessfulResult().wasCloudAvailable() &&
        getScanTask().getQuarantineSnapShot().containsKey(scanItem.getItemIdentifier())) {

      QuarantineManager.getInstance().removeItem(getContext(),
          getScanTask().getQuarantineSnapShot().get(scanItem.getItemIdentifier()));
    }
  }

  /**
   * Keeps the scanner service started while a background scan runs.
   */
  protected static void startScanService(Context context) {
    context.startService(new Intent(context, ScannerService.class));
  }

  protected static void stopScanService(Context context) {
    context.stopService(new Intent(context, ScannerService.class));
  }

  protected void showMessage(String message) {
    Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
  }

  protected static void releaseScanner(Context context) {
    ScannerController.getInstance().release(context);
  }

  protected static void releaseScannerAndShowResults(Context context) {
    ScannerController.getInstance().complete(context);

    ScanStartFragment.setShowResults(context, true);
  }

  /**
   * Keeps only identifiers that are in the current rescan list and among the scanned items, and
   * whose result is missing or was cloud-available. Example: rescan list [a, b, c], scanned a (no
   * result) and b (non-cloud result), giving [a]; c is dropped because it was not scanned.
   */
  private void saveCloudItems(List<ScanItem> itemsToScan) {
    List<String> cloudItems = DataStore
        .getInstance(getContext())
        .getRescanList();

    List<String> newCloudItems = new ArrayList<String>();
    for (ScanItem item : itemsToScan) {
      if (cloudItems.contains(item.getItemIdentifier())) {
        if (item.getMostValidSuccessfulResult() == null ||
            item.getMostValidSuccessfulResult().wasCloudAvailable()) {

          newCloudItems.add(item.getItemIdentifier());
        }
      }
    }

    DataStore
        .getInstance(getContext())
        .setCloudItems(newCloudItems);
  }

  /**
   * @return the ScanHandlerType of this handler.
   */
  abstract public ScanHandlerType getScanHandlerType();

  protected Context getContext() {
    return context;
  }

  protected ScanTask getScanTask() {
    return task;
  }

  /**
   * Builds a new PackageNameSet on each call and counts non-trusted apps that are neither exempt
   * nor listed in it.
   */
  protected int getNonTrustedCount() {
    int cntNonTrusted = 0;
    PackageNameSet trustedSet = new PackageNameSet(getContext());
    for (ScanItem item : getScanTask().getNonTrustedApps()) {
      if (!PackageUtils.isExempt(getContext(), item.getItemIdentifier()) &&
          !trustedSet.isPackageListed(item.getItemIdentifier())) {
        cntNonTrusted++;
      }
    }

    return cntNonTrusted;
  }

  /**
   * Unlike getNonTrustedCount, there is no exemption check here; only listing in the set excludes
   * an item.
   */
  protected int countPuas() {
    int cntNonTrusted = 0;
    PackageNameSet trustedSet = new PackageNameSet(getContext());
    for (ScanItem item : getScanTask().getPUAs()) {
      if (!trustedSet.isPackageListed(item.getItemIdentifier())) {
        cntNonTrusted++;
      }
    }

    return cntNonTrusted;
  }

  public int getThreatCount() {
    int cntThreats = 0;
    PackageNameSet trustedSet = new PackageNameSet(getContext());
    for (ScanItem item : getScanTask().getThreatList()) {
      if (!trustedSet.isPackageListed(item.getItemIdentifier())) {
        cntThreats++;
      }
    }

    return cntThreats;
  }

  /**
   * When PUA scanning is off, the unlisted PUAs are subtracted from the unlisted threats; for
   * example, 5 threats including 2 PUAs gives 3 issues.
   */
  protected int getIssueCount() {
    if (SmSecPreferences.getInstance(getContext())
        .getBoolean(SmSecPreferences.Preferences.PREF_SCANNER_SCAN_PUA)) {

      // All threats are actionable
      return getThreatCount();
    } else { // PuAs are not enabled, do not count them

      return getThreatCount() - countPuas();
    }
  }

  boolean hasActionableThreats() {
    return getIssueCount() > 0;
  }

  protected void storeScanResult(ScanTask localTask) {
    // Uses raw list sizes without the listing filter, and the last argument excludes PUAs; for
    // example, 4 threats including 1 PUA records 3.
    ScanStatistics.recordScanResult(getContext(),
        localTask.getCleanApps().size(),
        localTask.getNonTrustedNonSystemAppsCount(getContext()),
        localTask.getPUAs().size(),
        localTask.getThreatList().size() - localTask.getPUAs().size());
  }

  protected void logScanEvent(String scanType) {
    SMSecLog.logEvent(SMSecLog.LogType.LOGTYPE_SCANNER, scanType);
    SMSecLog.logEvent(SMSecLog.LogType.LOGTYPE_SCAN_DONE, "SD");
  }

  @Override
  public void handleMessage(Message msg) {
    // For a file item, the rescan entry is cleared only if the file still exists on disk;
    // otherwise a warning is logged. No later check matches 4.
    if (msg.arg1 == 4) {
      removeFromQuarantine((ScanItem) msg.obj);

      if (msg.obj instanceof FileScanItem) {
        FileScanItem scanItem = (FileScanItem) msg.obj;
        if (new File(scanItem.getItemIdentifier()).exists()) {
          removeIfNotCloudAvailable((ScanItem) msg.obj);
        } else {
          TraceLog.logWarnWithTag("ScanHandler",
              "Scan item does not exists: " + scanItem.getItemIdentifier());
        }
      } else {
        removeIfNotCloudAvailable((ScanItem) msg.obj);
      }
    }

    // Returning here keeps a task message from reaching the quarantine and scan-end branches.
    if (msg.arg1 == 5 ||
        msg.arg1 == 6) {
      setTask((ScanTask) msg.obj);
      return;
    }

    // Values 3 and 7 both quarantine the item with the cloud flag of its most valid successful
    // result; 7 skips identifiers that PackageUtils reports as exempt.
    if (msg.arg1 == 3) {
      QuarantineManager.getInstance().addOrUpdateItem(getContext(), QuarantineItem.toQuarantineItem((ScanItem) msg.obj),
          ((ScanItem) msg.obj).getMostValidSuccessfulResult().wasCloudAvailable());

      removeIfNotCloudAvailable((ScanItem) msg.obj);
    } else if (msg.arg1 == 7) {
      QuarantineItem quarantineItem = QuarantineItem.toQuarantineItem((ScanItem) msg.obj);
      if (!PackageUtils.isExempt(getContext(), quarantineItem.getIdentifier())) {
        QuarantineManager.getInstance().addOrUpdateItem(getContext(), quarantineItem,
            ((ScanItem) msg.obj).getMostValidSuccessfulResult().wasCloudAvailable());

        removeIfNotCloudAvailable((ScanItem) msg.obj);
      }
    } else if (msg.arg1 == 1) {
      // Scan-end messages are ignored until a task has been set. An unknown arg2 is logged and
      // treated as an error.
      if (getScanTask() != null) {
        if (msg.arg2 == ScanTask.ScanEnd.aborted.getId()) {
          getScanTask().setScanEnd(ScanTask.ScanEnd.aborted);
        } else if (msg.arg2 == ScanTask.ScanEnd.finished.getId()) {
          ScanTask localTask = getScanTask();
          localTask.setScanEnd(ScanTask.ScanEnd.finished);

          // Both of these handler kinds skip recording statistics, but they still save cloud items
          // and start the follow-up scan.
          if (!(this instanceof UntrackedScanHandler) && !(this instanceof UncountedScanHandler)) {
            storeScanResult(localTask);
          }

          saveCloudItems(getScanTask().getItemsToScan());

          runNgeScan();
        } else if (msg.arg2 == ScanTask.ScanEnd.error.getId()) {
          getScanTask().setScanEnd(ScanTask.ScanEnd.error);
        } else {
          TraceLog.logError("Unexpected ScanEnd received. (" + msg.arg2 + ")");
          getScanTask().setScanEnd(ScanTask.ScanEnd.error);
        }
      }
    }
  }

  /**
   * Called after the task is set. Can be overridden by extending classes.
   */
  protected void onTaskSet(ScanTask task) {
  }

  /**
   * The task is stored before the hook runs, so overrides of onTaskSet already see it through
   * getScanTask().
   */
  protected void setTask(ScanTask task) {
    this.task = task;
    onTaskSet(task);
  }

  /**
   * Hands the current task to the shared priority executor, so the follow-up scan runs outside
   * this handler's message handling.
   */
  protected void runNgeScan() {
    TaskPriorityThreadPoolExecutor.getInstance().submit(new NgeScanTask(getScanTask()));
  }

  /**
   * Each constant pairs a numeric value with a ScanResult scan type; INITIAL_SCAN reports the same
   * scan type as SCHEDULED_TRIGGERED_SCAN.
   */
  public enum ScanHandlerType {
    MANUAL_SCAN(2, ScanResult.ScanType.MANUAL_SCAN),
    ON_INSTALL_SCAN(1, ScanResult.ScanType.ON_INSTALL_SCAN),
    MANAGED_TRIGGERED_SCAN(3, ScanResult.ScanType.TRIGGERED_SCAN),
    SELFT_SCAN(0, ScanResult.ScanType.SELF_TEST_SCAN),
    SCHEDULED_TRIGGERED_SCAN(4, ScanResult.ScanType.SCHEDULED_SCAN),
    ON_VIEW_SCAN(5, ScanResult.ScanType.SINGLE_FILE_SCAN),
    ON_MOUNT_SCAN(6, ScanResult.ScanType.ON_MOUNT_SCAN),
    INITIAL_SCAN(7, ScanResult.ScanType.SCHEDULED_SCAN),;

    private final int mNumericTypeValue;
    private final ScanResult.ScanType mScanType;

    ScanHandlerType(int numericTypeValue, ScanResult.ScanType scanType) {
      mNumericTypeValue = numericTypeValue;
      mScanType = scanType;
    }

    /**
     * 99 is above every numeric value declared here (0 to 7).
     */
    public static int getLeastPrivilegeValue() {
      return 99;
    }

    public int getNumericValue() {
      return mNumericTypeValue;
    }

    public ScanResult.ScanType toScanType() {
      return mScanType;
    }
  }
}
