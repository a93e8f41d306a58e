/*
 * Scans one item with the SAV engine pool and records the outcome on the item itself. execute
 * resolves the item to a file path, sending package names through the package manager, and checks
 * that the path is a readable regular file. It then runs the engine scan and stores a ScanSuccess,
 * or a ScanFailed for each kind of error. An unreadable file or one particular engine error code
 * allows one retry after a 15-second pause, so an item is scanned at most twice. A successful scan
 * also sends a throttled progress broadcast.
 */
package app.scan2;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.dalvavio.smsec.core.sav.SavEnginePool;
import com.dalvavio.smsec.core.sav.SavException;
import com.dalvavio.smsec.core.sav.SavThreatResult;
import com.dalvavio.smsec.plugin.scanner.UriPathShortener;
import com.dalvavio.smsec.plugin.scanner.progress.ProgressType;
import com.dalvavio.smsec.plugin.scanner.scan.ScanSettings;
import com.dalvavio.smsec.plugin.scanner.scanitem.ApkScanItem;
import com.dalvavio.smsec.plugin.scanner.scanitem.FileScanItem;
import com.dalvavio.smsec.plugin.scanner.scanitem.ScanFailed;
import com.dalvavio.smsec.plugin.scanner.scanitem.ScanItem;
import com.dalvavio.smsec.plugin.scanner.scanitem.ScanResult;
import com.dalvavio.smsec.plugin.scanner.scanitem.ScanSuccess;

import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Locale;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.SdkVersionChecker;
import logging.TraceLog;
import org.apache.commons.lang3.StringUtils;

/**
 * Basic Scanning task, scanns a single {@link ScanItem}.
 */
public final class ScanItemTask extends TimedScanTask
{
    /**
     * Time in ms of this instance's last progress broadcast; starting at 0 makes the first call
     * always broadcast.
     */
    private long lastReportTime = 0;

    /**
     * Default constructor.
     *
     * @param aItem     the ScanItem to scan
     * @param aSettings the ScanSettings
     */
    public ScanItemTask(ScanItem aItem, ScanSettings aSettings)
    {
        super(aItem, aSettings);
    }

    /**
     * Maps an installed package name to its APK path via ApplicationInfo.sourceDir. It throws
     * NameNotFoundException when the package is missing, which execute turns into a failed result
     * without a retry. API 33 and later use the ApplicationInfoFlags overload; older versions use
     * the int-flags one.
     */
    private String resolveApkPath(String packageName) throws PackageManager.NameNotFoundException
    {
        if (SdkVersionChecker.isSdkAtLeast(33))
        {
            return getContext().getPackageManager().getApplicationInfo(packageName, PackageManager.ApplicationInfoFlags.of(0)).sourceDir;
        }
        else
        {
            return getContext().getPackageManager().getApplicationInfo(packageName, 0).sourceDir;
        }
    }

    private void reportProgress(final ScanItem aItem)
    {
        TraceLog.logDebugWithTag("SavEngineTask", "reportToUi()");
        // Broadcasts at most once per 100 ms: with lastReportTime 1000, a call at 1050 is skipped
        // and a call at 1101 sends.
        if ((lastReportTime + 100) < System.currentTimeMillis())
        {
            // notify listener about progress
            lastReportTime = System.currentTimeMillis();

            final Intent intent = new Intent("com.dalvavio.smsec.scann.progress");

            // The progress type tells the receiver whether a package or a plain file was scanned;
            // scannedObject carries the package name or path as given.
            if (aItem instanceof ApkScanItem)
            {
                intent.putExtra("progressType", ProgressType.EProgress.SCAN_APK);
            }
            else
            {
                intent.putExtra("progressType", ProgressType.EProgress.SCAN_FILE);
            }
            intent.putExtra("scannedObject", aItem.getItemIdentifier());

            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }
    }

    @Override
    protected void execute()
    {
        TraceLog.logDebugWithTag("SavEngineTask", "scan()");
        final ScanItem item = getScanItem();
        // Declared outside the loop so the catch blocks and a retry pass see the values left by
        // the last attempt.
        String filePath = null;
        Path path = null;
        ScanResult result = null;
        boolean retry = false;
        // Each pass is one attempt. retry is only set true while it is false, and every other path
        // sets it false, so at most two attempts run in total, even across different error kinds.
        do
        {
            try
            {
                // Apks are identified by their package name, so translate it to the real path here.
                if (item instanceof ApkScanItem)
                {
                    filePath = resolveApkPath(item.getItemIdentifier());
                } else if (item instanceof FileScanItem)
                {
                    filePath = item.getItemIdentifier();
                }
                // This also covers items that are neither APK nor file items, whose filePath stays
                // null; checking here keeps a null path away from Paths.get.
                if (StringUtils.isBlank(filePath))
                {
                    throw new PackageManager.NameNotFoundException(item.getItemIdentifier());
                }
                path = Paths.get(filePath);
                // Directories are rejected through IllegalArgumentException, so they end as 'Not a
                // file' failures without a retry.
                if (Files.isDirectory(path))
                {
                    throw new IllegalArgumentException();
                }
                // An unreadable file goes to the FileNotFoundException branch, which allows the
                // one retry.
                if (!Files.isReadable(path))
                {
                    throw new FileNotFoundException("file: '" + item.getItemIdentifier() + "' is not readable");
                }
                TraceLog.logDebugFormatted("SavEngineTask", "(0x%x). start scan of '%s'", Thread.currentThread().getId(), path.toString());
                final SavThreatResult savThreatResult = SavEnginePool.getInstance().scan(getContext(), filePath);
                // The success result takes the task start time and the PUA and app-reputation
                // settings; the engine fingerprint is stored on the item, where the Virus QA
                // logging reads it.
                result = ScanSuccess.createScanSuccessSavEngine(getStartTime(), savThreatResult, getSettings().doDetectPUAs(), getSettings().doAppReputation());
                item.setFingerprint(savThreatResult.getFingerprint());
                // Only a successful scan reports progress.
                reportProgress(item);
                retry = false;
            } catch (SavException e)
            {
                // path is set here, because a SavException can only come from the engine scan
                // after the path checks.
                result = new ScanFailed(getStartTime(), ScanResult.ScanType.SAVLOOKUP, e);
                TraceLog.logErrorWithTag("SavEngineTask", String.format(Locale.US, "(0x%08x). SavException (0x%08x) while scanning %s", Thread.currentThread().getId(), e.getErrorCode(), UriPathShortener.abbreviatePath(path.toString())));
                // this error code gets one more attempt after a pause
                if (!retry && -2147220976 == e.getErrorCode())
                {
                    retry = true;
                    try
                    {
                        // The pause holds this worker thread for 15 s. If it is interrupted, the
                        // flag is restored and the second attempt still runs at once, because
                        // retry is already true.
                        Thread.sleep(15000);
                    } catch (InterruptedException ex)
                    {
                        Thread.currentThread().interrupt();
                    }
                } else
                {
                    // A second failure, or any other error code, keeps the ScanFailed and ends the
                    // loop.
                    retry = false;
                }
            } catch (FileNotFoundException e)
            {
                result = new ScanFailed(getStartTime(), ScanResult.ScanType.SAVLOOKUP, e);
                // On the first unreadable attempt the task waits and tries again; the warning is
                // only logged once the second attempt also fails.
                if (!retry)
                {
                    retry = true;
                    try
                    {
                        Thread.sleep(15000);
                    } catch (InterruptedException ex)
                    {
                        Thread.currentThread().interrupt();
                    }
                } else
                {
                    TraceLog.logWarnFormatted("SavEngineTask", "(0x%x). File '%s' is not readable", Thread.currentThread().getId(), UriPathShortener.abbreviatePath(path.toString()));
                    retry = false;
                }
            } catch (PackageManager.NameNotFoundException e)
            {
                TraceLog.logWarnFormatted("SavEngineTask", "(0x%x). File not found: %s", Thread.currentThread().getId(), item.getItemIdentifier());
                result = new ScanFailed(getStartTime(), ScanResult.ScanType.SAVLOOKUP, e);
                retry = false;
            } catch (IllegalArgumentException e)
            {
                TraceLog.logWarnFormatted("SavEngineTask", "(0x%x). Not a file: %s", Thread.currentThread().getId(), item.getItemIdentifier());
                result = new ScanFailed(getStartTime(), ScanResult.ScanType.SAVLOOKUP, e);
                retry = false;
            } finally
            {
                // Runs after every attempt, so a retried item receives both the failed result of
                // its first attempt and the result of the retry.
                item.putResult(result);
            }
        } while (retry);
    }
}
