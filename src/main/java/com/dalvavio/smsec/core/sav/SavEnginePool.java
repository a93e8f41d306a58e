/*
 * Keeps a process-wide pool of reusable scanner engines and the shared scan data they use. scan
 * checks out an engine, runs it and closes it. checkOut lazily calls reloadSavEngineData, which
 * runs a one-time initialize and then loads the current DataToken and an optional MLEngine. Each
 * engine holds both references, counted in dataTokenUsage and mlEngineUsage, so a reload can swap
 * in new data while engines still on old data keep it until their last release closes it. checkIn,
 * checkOut and reloadSavEngineData lock on the pool instance, and the helpers they call run under
 * that same monitor.
 */
package com.dalvavio.smsec.core.sav;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.common.base.Stopwatch;
import com.dalvavio.savi.Cloud;
import com.dalvavio.savi.Cloud4;
import com.dalvavio.savi.DataLoader;
import com.dalvavio.savi.DataToken;
import com.dalvavio.savi.DataVersionInfo;
import com.dalvavio.savi.MLEngine;
import com.dalvavio.savi.MLFactory;
import com.dalvavio.savi.SaviException;
import com.dalvavio.savi.Scanner;
import com.dalvavio.sxl4.Sxl4Identity;

import logging.EngineInfoLog;
import logging.TraceEntry;
import logging.TraceLog;

import lombok.SneakyThrows;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.StringJoiner;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;

public class SavEnginePool {

    /**
     * Nested helper class which holds the single instance of {@link SavEnginePool}.
     * Java enum instances are thread-safe.
     */
    private enum SingletonInstanceHolder {
        /**
         * The constant is created when the holder class is first initialized, which happens on the
         * first getInstance call; JVM class initialization runs that creation once.
         */
        INSTANCE(new SavEnginePool());

        private final SavEnginePool _savEnginePool;

        /**
         * private constructor which initializes the type-safe enum
         */
        SingletonInstanceHolder(final SavEnginePool savEnginePool) {
            this._savEnginePool = savEnginePool;
        }

        /**
         * @return the Singleton instance
         */
        static SavEnginePool getPool(final SingletonInstanceHolder holder) {
            return holder._savEnginePool;
        }
    }

    /**
     * The path to libmlandroid.so
     **/
    protected String nativeLibPath;

    /**
     * The path to model.dat
     **/
    protected String mlModelPath;


    /**
     * Pool of SavEngines.
     */
    protected final Set<PooledSavEngine> pool;

    /**
     * Counts the number of current users for each Data Token.
     */
    protected final Map<DataToken, Integer> dataTokenUsage;

    /**
     * Reference to the {@link DataToken} to be currently used.
     */
    protected DataToken dataToken = null;
    /**
     * current vdb manifest version.
     */
    protected String vdbVersion = "not available";

    /**
     * Cached {@link DataVersionInfo} of the loaded data.
     */
    protected DataVersionInfo versionInfo = null;

    /**
     * Counts the number of current users for each ML Engine.
     */
    protected final Map<MLEngine, Integer> mlEngineUsage;
    /**
     * Reference to the {@link MLEngine} to be currently used.
     */
    protected MLEngine mlEngine = null;

    /**
     * Version of ML model
     */
    protected long mlVersion = -1;

    /**
     * Maximum number of Engines in Pool.
     */
    protected int poolCapacity;

    /**
     * Lookup clients created in initialize and handed to every scanner by createSaviScanner; they
     * stay null until initialize reaches that step.
     */
    protected Cloud cloud = null;

    protected Cloud4 cloud4 = null;

    protected boolean initialized = false;

    SavEnginePool() {
        TraceLog.logDebugWithTag("SavEnginePool", "SavEnginePool()");
        // Caps idle engines at half the processor count but never fewer than two: 8 cores give 4,
        // while 2 or 3 cores give 2. Checked-out engines are not counted.
        this.poolCapacity = Math.max(2, Runtime.getRuntime().availableProcessors() / 2);
        this.pool = new HashSet<>(this.poolCapacity);
        this.dataTokenUsage = new HashMap<>();
        this.mlEngineUsage = new HashMap<>();
    }

    public static SavEnginePool getInstance() {
        return SingletonInstanceHolder.getPool(SingletonInstanceHolder.INSTANCE);
    }

    /**
     * Copies all files from {@code assets/sav} to the SAV data folder
     * unless the data folder already contains any files at all.
     */
    protected void populateDataDir(final Context context) throws IOException {
        TraceLog.logDebugWithTag("SavEnginePool", "checkAndPopulateDataDir()");
        File dataDir = SavFolders.getActiveSavDir(context);

        // A missing or non-directory data folder fails with IOException, which initialize turns
        // into a not-initialised SavException.
        if (!dataDir.isDirectory()) {
            throw new IOException("dataDir is not a directory.");
        }

        try (DirectoryStream<Path> dir =
                     Files.newDirectoryStream(dataDir.toPath())) {
            // Any existing entry, even one unrelated file, skips the copy, so bundled data is
            // seeded only into an empty folder and never overwrites data already there.
            if (dir.iterator().hasNext()) {
                return;
            }
        }
        AssetManager am = context.getAssets();
        String[] files = am.list("sav");
        for (String file : files) {
            // Each asset under sav is copied by name directly into the data folder; FileUtils
            // creates or overwrites the target file.
            try (InputStream assetStream = am.open("sav" + File.separator + file)) {
                FileUtils.copyInputStreamToFile(assetStream, new File(dataDir, file));
            }
        }
    }

    @SneakyThrows
    protected synchronized void checkAndUpdate(PooledSavEngine pooledSavEngine) {
        TraceLog.logDebugWithTag("SavEnginePool", "checkAndUpdateSavEngine()");
        try {
            if (dataToken != pooledSavEngine.getDataToken()) {
                releaseDataToken(pooledSavEngine.getDataToken());
                pooledSavEngine.setDataToken(getDataToken());
            }
            if (mlEngine != pooledSavEngine.getMlEngine()) {
                releaseMLEngine(pooledSavEngine.getMlEngine());
                pooledSavEngine.setMlEngine(getMLEngine());
            }
        } catch (SaviException e) {
            TraceLog.logError(String.format("could not update SAVEngine. %s", e.getMessage()));
            throw new SavException(e.getErrorCode());
        }
    }

    public void checkIn(PooledSavEngine pooledSavEngine) {
        synchronized (this) {
            TraceLog.logDebugWithTag("SavEnginePool", "checkIn()");
            // Failed engines, and engines returned while the pool already holds poolCapacity idle
            // ones, are closed rather than kept.
            if (pooledSavEngine.isFailed() || pool.size() >= poolCapacity) {
                TraceLog.logDebugWithTag("SavEnginePool", "release SAVEngine");
                releaseEngine(pooledSavEngine);
            } else if (pooledSavEngine.getMlEngine() != mlEngine) {
                TraceLog.logInfoWithTag("SavEnginePool", "release SAVEngine, due to obsolete ML Engine");
                releaseEngine(pooledSavEngine);
            } else {
                TraceLog.logDebugWithTag("SavEnginePool", "returning instance to pool");
                checkAndUpdate(pooledSavEngine);
                pool.add(pooledSavEngine);
            }

            TraceLog.logDebugWithTag("SavEnginePool", "Poolsize: " + pool.size());
        }
    }

    public PooledSavEngine checkOut(final Context context)
            throws SavException {
        PooledSavEngine engine;
        synchronized (this) {
            TraceLog.logDebugWithTag("SavEnginePool", "checkOut()");
            // A null token means no data has been loaded yet, so the first checkOut triggers
            // initialize and the data load; a failure there propagates as SavException.
            if (null == dataToken) {
                reloadSavEngineData(context);
            }

            // Idle engines are taken in set iteration order. Those on a replaced ML engine are
            // closed and the loop tries the next one. An empty pool falls through to creating a
            // new engine, which poolCapacity does not limit.
            while (!pool.isEmpty()) {
                engine = pool.iterator().next();
                pool.remove(engine);
                TraceLog.logDebugWithTag("SavEnginePool", "Poolsize: " + pool.size());
                if (mlEngine == engine.getMlEngine()) {
                    return engine;
                }
                TraceLog.logInfoWithTag("SavEnginePool", "Discarding PooledSavEngine with obsolete MLEngine from checkout");
                releaseEngine(engine);
            }
            return createEngine(context);
        }
    }

    /**
     * Copies ML model from app assets to internal ml dir
     *
     * @param context application or activity context
     */
    protected void copyMlModelFromAssets(final Context context) throws IOException {
        TraceLog.logDebugWithTag("SavEnginePool", "copyMlModelFromAssets()");
        final File modelFile = SavFolders.getMlModelFile(context);
        final AssetManager am = context.getAssets();
        // Overwrites any existing model file with the bundled one; a failure is logged and
        // rethrown for initialize to wrap.
        try (final InputStream assetStream = am.open("ml/model.dat")) {
            FileUtils.copyInputStreamToFile(assetStream, modelFile);
            TraceLog.logDebugWithTag("SavEnginePool", "Successfully copied ml/model.dat to " + modelFile.getAbsolutePath());
        } catch (IOException e) {
            TraceLog.logErrorWithTag("SavEnginePool", "Failed to copy ml/model.dat from assets: " + e.getMessage());
            throw e;
        }
    }

    @SneakyThrows
    protected PooledSavEngine createEngine(final Context context) {
        TraceLog.logDebugWithTag("SavEnginePool", "create new SavEngine");
        try {
            // The new engine is moved onto the current data token and ML engine before it is
            // returned, so its usage counts are taken here.
            PooledSavEngine pooledSavEngine = new PooledSavEngine(this, createSaviScanner(context));
            checkAndUpdate(pooledSavEngine);
            return pooledSavEngine;
        } catch (SaviException e) {
            TraceLog.logErrorWithTag("SavEnginePool", String.format("could not create scanner. %s", e.getMessage()));
            throw new SavException(e.getErrorCode());
        }
    }

    /**
     * Scanner options are fixed for every engine. The cloud clients come from initialize, so a
     * scanner created before initialize sets them receives null references.
     */
    protected Scanner createSaviScanner(final Context context) {
        TraceLog.logDebugWithTag("SavEnginePool", "createSaviScanner()");
        Scanner scanner = new Scanner(context, SavFolders.getTempDir(context).getAbsolutePath());
        scanner.setConfigValue("ZipDecompression", 0);
        scanner.setConfigValue("CustomExtract", 1);
        scanner.setConfigValue("EarlySxlLookup", 1);
        scanner.setConfigValue("PuaDetection", 1);
        scanner.setConfigValue("BehaviourSuspicious", 1);
        scanner.setConfigValue("AndroidLowRep", 1);
        scanner.setConfigValue("ApkFingerprintReports", 1);
        scanner.setConfigValue("UseAPKReputation", 1);
        scanner.setConfigValue("FileChecksumLookups", 1);
        scanner.setConfigValue("EnableFeedbacks", 1);
        scanner.setRefCloud(cloud);
        scanner.setRefCloud4(cloud4);
        scanner.setConfigValue("SXLDetectionLookups", 1);
        return scanner;
    }

    protected DataToken getDataToken() {
        TraceLog.logDebugWithTag("SavEnginePool", "getDataToken()");

        // Throws NullPointerException when no data has been loaded. merge with Integer::sum starts
        // a new token's count at 1 and adds 1 otherwise; each call must be balanced by one
        // releaseDataToken.
        Objects.requireNonNull(dataToken, "_currentDataToken is null");

        dataTokenUsage.merge(dataToken, 1, Integer::sum);

        TraceLog.logDebugWithTag("SavEnginePool", "Current usage Count: " + dataTokenUsage.get(dataToken));

        return dataToken;
    }


    protected synchronized MLEngine getMLEngine() {
        TraceLog.logDebugWithTag("SavEnginePool", "getMLEngine()");

        // With ML absent or disabled, null is returned uncounted; releaseMLEngine likewise ignores
        // null.
        if (mlEngine != null) {
            mlEngineUsage.merge(mlEngine, 1, Integer::sum);
            TraceLog.logDebugWithTag("SavEnginePool", "Current ML Engine Usage: " + mlEngineUsage.get(this.mlEngine));
        }

        return mlEngine;
    }

    public String getEngineVersion() {
        StringBuilder sb = new StringBuilder();
        // The result has the form "<fixed version>:<vdbVersion>", plus " ML:<mlVersion>" when a
        // model is loaded. For example, vdbVersion "5.1" with mlVersion 12 ends in ":5.1 ML:12",
        // and before any load the tail is ":not available".
        sb.append("3.97.0");
        sb.append(":");
        sb.append(vdbVersion);
        if (mlVersion > -1) {
            sb.append(" ML:");
            sb.append(mlVersion);
        }

        return sb.toString();
    }

    /**
     * Initializes the pool once: populates the data folder, copies the ML model,
     * sets up the cloud lookups and adds a first engine to the pool.
     */
    protected synchronized void initialize(
            final Context context)
            throws SavException {
        // Runs its steps once. The flag is set only after all of them succeed, so a failed attempt
        // is retried on the next call and reported as DALVAVIO_SAVI_ERROR_NOT_INITIALISED.
        if (!initialized) {
            try {
                TraceLog.logInfoWithTag("SavEnginePool", "initialize SavEnginePool");
                populateDataDir(context);
                copyMlModelFromAssets(context);
                nativeLibPath = context.getApplicationInfo().nativeLibraryDir + File.separator + "libmlandroid.so";
                // Both cloud clients are built from the same device identity key and machine id.
                Sxl4Identity sxl4Identity = Sxl4Identity.getInstance(context);
                this.cloud = new Cloud(context, sxl4Identity.getKeyHex(), sxl4Identity.getMachineIdHex());
                this.cloud4 = new Cloud4(
                        sxl4Identity.getKeyHex(),
                        sxl4Identity.getMachineIdHex(),
                        "SAV_MOBILE", null);
                this.cloud4.setSXL4Url("https://lookup-service.example/lookup");
                //clean temp directory
                FileUtils.deleteQuietly(SavFolders.getTempDir(context));
                // The temp folder is cleared before the first engine is made. When reached through
                // reloadSavEngineData, no data token or ML engine is loaded yet; that method later
                // attaches them to this engine through checkAndUpdate.
                pool.add(createEngine(context));
                initialized = true;
            } catch (SaviException | IOException e) {
                TraceLog.logErrorWithTag("SavEnginePool", String.format("could not initialize SavEnginePool. %s", e.getMessage()));
                throw new SavException(SaviException.DALVAVIO_SAVI_ERROR_NOT_INITIALISED);
            }
        }
    }

    /**
     * Readiness depends on the ML engine alone, so it stays false whenever the model file is
     * missing or ML is disabled, even when scan data is loaded.
     */
    public boolean isReady() {
        return mlEngine != null;
    }

    /**
     * Must run after reloadDataToken has set versionInfo, because versionInfo and its threat data
     * date are dereferenced directly.
     */
    protected void logManifestInfo() {
        new EngineInfoLog(vdbVersion, versionInfo.getThreatDataVersion(), versionInfo.getThreatDataDate())
                .logEngineInfo();

        TraceLog.logDebugWithTag("SavEnginePool", String.format("vdbManifestVersionInfo: %s , threatDataVersion: %s, threatDataDate: %s.",
                vdbVersion, versionInfo.getThreatDataVersion(), versionInfo.getThreatDataDate().getTime()));

        String mlTraceLog = "No ML model available";
        if (mlVersion > -1) {
            mlTraceLog = String.format("Created MLFactory for %s with model %s version %s", nativeLibPath, mlModelPath, mlVersion);
        }
        TraceEntry.logMessage(mlTraceLog);
        TraceLog.logDebugWithTag("SavEnginePool", mlTraceLog);
    }

    public void logPoolStats() {
        StringJoiner sj = new StringJoiner("; ");
        sj.add(getEngineVersion());
        sj.add("Pool size: " + pool.size() + "/" + poolCapacity);
        sj.add("Data Token entries: " + dataTokenUsage.size());
        sj.add("ML Engine entries: " + mlEngineUsage.size());
        TraceLog.logInfoWithTag("SavEnginePool", sj.toString());
    }

    protected synchronized void releaseDataToken(final DataToken dataToken) {
        TraceLog.logDebugWithTag("SavEnginePool", "releaseDataToken()");
        if (dataToken == null) {
            return;
        }

        // Example: a token held by three engines and replaced by a reload drops from 3 to 2 to 1
        // to 0 across releases, and is closed and removed at zero. The current token is never
        // closed here and may sit at 0 until reloadDataToken finds it unused.
        int usageCount = dataTokenUsage.merge(dataToken, -1, Integer::sum);
        TraceLog.logDebugWithTag("SavEnginePool", "Current usage Count: " + dataTokenUsage.get(dataToken));

        if (this.dataToken != dataToken && usageCount == 0) {
            TraceLog.logDebugWithTag("SavEnginePool", "close obsolete DataToken");
            dataToken.close();
            dataTokenUsage.remove(dataToken);
        }
    }

    protected synchronized void releaseMLEngine(MLEngine mlEngine) {
        TraceLog.logDebugWithTag("SavEnginePool", "releaseMLEngine()");
        if (mlEngine != null) {
            int usageCount = mlEngineUsage.merge(mlEngine, -1, Integer::sum);
            TraceLog.logDebugWithTag("SavEnginePool", "Current ML Engine Usage: " + mlEngineUsage.get(mlEngine));

            if (this.mlEngine != mlEngine && usageCount == 0) {
                TraceLog.logInfoWithTag("SavEnginePool", "close obsolete MLEngine");
                mlEngine.close();
                mlEngineUsage.remove(mlEngine);
            }
        }
    }

    protected synchronized void releaseEngine(final PooledSavEngine pooledSavEngine) {
        releaseMLEngine(pooledSavEngine.getMlEngine());

        releaseDataToken(pooledSavEngine.getDataToken());

        pooledSavEngine.getScanner().close();
    }

    protected synchronized void reloadDataToken(final Context context) {
        TraceLog.logDebugWithTag("SavEnginePool", "reloadDataToken()");

        // The old token is closed right away only if no engine holds it. Otherwise the last
        // releaseDataToken closes it.
        if (dataToken != null) {
            // check if we can immediately discard current data token
            Integer usage = dataTokenUsage.get(dataToken);
            if (usage != null && usage == 0) {
                TraceLog.logDebugWithTag("SavEnginePool", "close current DataToken, it is not needed anymore");
                dataToken.close();
                dataTokenUsage.remove(dataToken);
                dataToken = null;
            }
        }

        final DataLoader dataLoader = new DataLoader();
        try {
            dataLoader.setConfigValue("VirusDataName", "vdl");
            final String filesDir = SavFolders.getActiveSavDir(context).getAbsolutePath();
            dataLoader.setConfigValue("VirusDataDir", filesDir);
            dataLoader.setConfigValue("IdeDir", filesDir);
            dataLoader.setConfigValue("VirusDataIntegrityChecking", 1);
            // The loader is closed in finally whether or not the load succeeds; the token it
            // returns outlives it. If load throws, dataToken keeps its earlier value, or null if
            // it was closed just above.
            dataToken = dataLoader.load(true, true);
            vdbVersion = dataLoader.getVDBManifestVersion();
            versionInfo = dataLoader.getVersionInfo();
        } finally {
            dataLoader.close();
        }
    }

    protected synchronized void reloadMlEngine(final Context context) {
        TraceLog.logDebugWithTag("SavEnginePool", "reloadMlEngine()");

        if (mlEngine != null) {
            // check if we can immediately discard current ml engine
            Integer usage = mlEngineUsage.get(mlEngine);
            if (usage != null && usage == 0) {
                TraceLog.logDebugWithTag("SavEnginePool", "close current MLEngine, it is not needed anymore");
                mlEngine.close();
                mlEngineUsage.remove(mlEngine);
                mlEngine = null;
            }
        }

        File modelFile = SavFolders.getMlModelFile(context);
        // A model is loaded only when the file exists and the feature check passes. Otherwise ML
        // is reset to no model (version -1), and engines still on the old ML engine close it
        // through their last release.
        if (modelFile.exists() && MlEngineSupportKt.isMlEngineEnabled(context)) {
            mlModelPath = modelFile.getAbsolutePath();
            MLFactory mlFactory = null;
            try {
                mlFactory = new MLFactory(nativeLibPath, mlModelPath);
                TraceLog.logDebugWithTag("SavEnginePool", "Creating ML Engine");
                mlEngine = mlFactory.createMLEngine();
                TraceLog.logDebugWithTag("SavEnginePool", "Fetching ML Version");
                mlVersion = mlFactory.getDataVersion();
            } finally {
                if (mlFactory != null) {
                    mlFactory.close();
                }
            }
        } else {
            TraceLog.logDebug("No ML File available or ML Engine disabled");
            mlModelPath = null;
            mlEngine = null;
            mlVersion = -1;
        }
    }

    public void reloadSavEngineData(final Context context)
            throws SavException {
        synchronized (this) {
            TraceLog.logDebugWithTag("SavEnginePool", "reloadSavEngineData()");

            if (!initialized) {
                initialize(context);
            }

            // The data token is reloaded before the ML engine. A Savi failure in either step keeps
            // what was already loaded and is rethrown with its error code, before any idle engine
            // is touched.
            try {
                reloadDataToken(context);
                reloadMlEngine(context);
            } catch (SaviException e) {
                TraceLog.logErrorWithTag("SavEnginePool", String.format("could not load SavEngineData. %s", e.getMessage()));
                throw new SavException(e.getErrorCode());
            }

            logManifestInfo();

            // Reconciles idle engines with the newly loaded data. Engines on a different ML engine
            // are released and removed through the iterator, and the rest are moved to the new
            // data token.
            for (Iterator<PooledSavEngine> it = pool.iterator(); it.hasNext(); ) {
                PooledSavEngine oldPooledSavEngine = it.next();
                if (mlEngine != oldPooledSavEngine.getMlEngine()) {
                    TraceLog.logInfoWithTag("SavEnginePool", "PooledSavEngine has obsolete MLEngine, closing and removing from pool");
                    releaseEngine(oldPooledSavEngine);
                    it.remove();
                } else {
                    checkAndUpdate(oldPooledSavEngine);
                }
            }
        }
    }

    public SavThreatResult scan(final Context context, final String fileName)
            throws SavException {

        final Stopwatch stopWatch = Stopwatch.createStarted();
        SavThreatResult result;
        // try-with-resources closes the checked-out engine even if scanFile throws. The stopwatch
        // timing covers checkout, scan and close.
        try (PooledSavEngine pooledSavEngine = checkOut(context.getApplicationContext())) {
            result = pooledSavEngine.scanFile(fileName);
        }

        stopWatch.stop();

        TraceLog.logDebugFormatted("SavEnginePool", "(0x%x). scan of \"%s\" took %sms",
                Thread.currentThread().getId(), fileName,
                stopWatch.elapsed(TimeUnit.MILLISECONDS));

        return result;
    }
}
