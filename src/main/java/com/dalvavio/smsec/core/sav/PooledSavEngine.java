package com.dalvavio.smsec.core.sav;

import com.google.common.base.Stopwatch;
import com.dalvavio.savi.DataToken;
import com.dalvavio.savi.MLEngine;
import com.dalvavio.savi.Report;
import com.dalvavio.savi.SaviException;
import com.dalvavio.savi.Scanner;
import logging.TraceLog;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Wrapper for SAV Data Token and Scanner objects that make up the SavEngine. These data is reused by
 * instances of this class served by the pool of available SavEngines.
 */
public class PooledSavEngine implements AutoCloseable {

    protected final SavEnginePool pool;
    protected boolean failed;

    protected DataToken dataToken;
    private final Scanner scanner;
    protected MLEngine mlEngine;


    /**
     * The data token and ML engine start null until the pool calls the setters.
     */
    PooledSavEngine(SavEnginePool p, Scanner scanner) {
        TraceLog.logDebugWithTag("SavEnginePool", "PooledSavEngine()");
        this.pool = p;
        this.scanner = scanner;
    }

    /**
     * Returns the SAV data token to be used for updating.
     *
     * @return the data token
     */
    DataToken getDataToken() {
        return dataToken;
    }

    /**
     *
     * @return the ml engine, may be null
     */
    MLEngine getMlEngine() {
        return mlEngine;
    }

    /**
     * Returns the scanner object to be used for scanning.
     *
     * @return the SAVi Scanner instance
     */
    Scanner getScanner() {
        return scanner;
    }

    /**
     * By calling this function the SavEngine will be checked in, which will make it available again
     * for use.
     */
    @Override
    public void close() {
        // Returns this engine to the pool through checkIn instead of releasing the scanner, so it
        // fits try-with-resources.
        pool.checkIn(this);
    }

    boolean isFailed() {
        return failed;
    }

    /**
     * Scans a file using the SAV scanner.
     * A failure sets the failure flag, which can be checked by calling isFailed().
     *
     * @param fileName
     *         the name of the file to be scanned
     *
     * @return a SavThreatResult object with the result
     */
    public SavThreatResult scanFile(final String fileName) throws SavException {

        try {
            final Object[] logArgs = new Object[3];
            // Times only sweepFileX, not the construction of the result.
            final Stopwatch stopwatch = Stopwatch.createStarted();
            final ArrayList<Report> reports = scanner.sweepFileX(fileName);
            stopwatch.stop();
            logArgs[0] = Thread.currentThread().getId();
            logArgs[1] = fileName;
            logArgs[2] =
                    stopwatch.elapsed(TimeUnit.MILLISECONDS);
            TraceLog.logDebugFormatted("SavEnginePool", "(0x%x).actual scan of \"%s\" took %sms",
                                       logArgs);

            return new SavThreatResult(reports);
        } catch (SaviException e) {
            // The flag is never reset in this class. Only SaviException sets it; other exceptions
            // pass through without marking failure.
            failed = true;
            TraceLog.logDebugWithTag("SavEnginePool", "SaviException " + e.getName());

            throw new SavException(e.getErrorCode());
        }
    }

    /**
     * sets the data token to be used for scanning
     *
     * @param dataToken
     *         the virus data supply
     */
    void setDataToken(DataToken dataToken) {
        TraceLog.logDebugWithTag("SavEnginePool", "setDataToken");
        this.dataToken = dataToken;
        // The stored token and the scanner's token are set together so getDataToken() matches what
        // is actually used for scanning.
        scanner.setVirusDataToken(dataToken);

    }

    /**
     * Sets machine learning engine.
     * Null allowed to disable machine learning engine.
     *
     * @param mlEngine
     *         SAV machine learning engine
     */
    void setMlEngine(MLEngine mlEngine) {
        TraceLog.logDebugWithTag("SavEnginePool", "setMLEngine()");
        this.mlEngine = mlEngine;
        // The engine and both config switches change together, so ML is never enabled on the
        // scanner without an engine set.
        if (mlEngine == null) {
            // turn machine learning engine off
            scanner.setMLEngine(null);
            scanner.setConfigValue("MLEnabled", 0);
            scanner.setConfigValue("ApkMLReports", 0);
        } else {
            // turn machine learning engine on
            scanner.setMLEngine(mlEngine);
            scanner.setConfigValue("MLEnabled", 1);
            scanner.setConfigValue("ApkMLReports", 1);
        }
    }
}
