/*
 * Base for queued scan steps that carry one scan item and its settings and need the time
 * processing began. process stores the current time before calling execute, so getStartTime
 * returns 0 until process has run.
 */
package app.scan2;

import com.dalvavio.smsec.plugin.scanner.scan.ScanSettings;
import com.dalvavio.smsec.plugin.scanner.scanitem.ScanItem;

import scan.QueuedTask;

/**
 * Abstract base class for scan tasks which need the start time of the scan.
 */
abstract class TimedScanTask extends QueuedTask {

    private long startTime;

    private final ScanItem scanItem;
    private final ScanSettings settings;

    TimedScanTask(final ScanItem scanItem, final ScanSettings settings) {
        this.scanItem = scanItem;
        this.settings = settings;
    }

    @Override
    public void process() {
        startTime = System.currentTimeMillis();
        execute();
    }

    protected abstract void execute();

    protected final ScanItem getScanItem() {
        return scanItem;
    }

    protected final ScanSettings getSettings() {
        return settings;
    }

    protected long getStartTime() {
        return startTime;
    }


}
