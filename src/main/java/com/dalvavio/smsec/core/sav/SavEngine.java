package com.dalvavio.smsec.core.sav;

import android.content.Context;
import android.content.res.AssetManager;

import com.dalvavio.savi.Cloud;
import com.dalvavio.savi.Cloud4;
import com.dalvavio.savi.DataLoader;
import com.dalvavio.savi.DataToken;
import com.dalvavio.savi.DataVersionInfo;
import com.dalvavio.savi.MLEngine;
import com.dalvavio.savi.MLFactory;
import com.dalvavio.savi.Report;
import com.dalvavio.savi.SaviException;
import com.dalvavio.savi.Scanner;
import com.dalvavio.smsec.core.smsectrace.SmsecDebugLog;
import com.dalvavio.smsec.core.smsectrace.SmsecLog;
import com.dalvavio.smsec.core.smsectrace.SavStatusReport;
import com.dalvavio.sxl4.SxlConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;

public final class SavEngine {

    /**
     * Name of directory under assets directory, where the sav directory is
     * located.
     */
    private final static String ASSETS_DATA_DIR = "sav";
    /**
     * All living engine instances; they get the new virus data in load().
     */
    private static final ArrayList<SavEngine> SAV_ENGINE_LIST = new ArrayList<>(2);
    /**
     * Cloud instance which is used by all scanner instances. This is static.
     */
    private static Cloud sCloud = null;
    /**
     * Cloud4 instance which is used by all scanner instances. This is static.
     */
    private static Cloud4 sCloud4 = null;
    /**
     * Directory where the scanners save their temporary files.
     */
    private static File sTempDir = null;
    /**
     * DataToken instance which is used by all scanner instances. This is
     * static.
     */
    private static DataToken sDataToken = null;
    private static DataVersionInfo sDataVersionInfo = null;
    private static MLFactory sMLFactory = null;

    /**
     * Scanner instance which performs the threat scanning.
     */
    private final Scanner mSaviScanner;

    private static String sVdbManifestVersionInfo = "not available";
    private MLEngine mMLEngine = null;

    /**
     * Constructor : Creates the scanner and registers it for Cloud and
     * DataToken changes. Requires init() and load() to have been called.
     * Don't forget to call shutdown() at the end of your session.
     * 
     * @param context
     *            Application context: Package of resources, getFilesDir, ...
     * @throws SavException
     *             If SAV is not initialised or the scanner cannot be set up.
     */
    public SavEngine(Context context) throws SavException {
        // Locks the same monitor as the static synchronized methods, so load() cannot walk
        // SAV_ENGINE_LIST while this engine registers itself, and shutdown() cannot close the
        // shared clouds while they are being set up.
        synchronized (SavEngine.class) {
            // sTempDir is set by init() and sDataToken by load(), so both must have run before any
            // engine can be built.
            if ((sTempDir == null || sDataToken == null)) {
                throw new SavException(SaviException.DALVAVIO_SAVI_ERROR_NOT_INITIALISED);
            }

            try {
                SmsecLog.debug("SAVI", "SavEngine Thread-init");
                mSaviScanner = new Scanner(context, sTempDir.getAbsolutePath());

                // disable internal decompression.
                mSaviScanner.setConfigValue("ZipDecompression", 0);

                // custom extraction of complex apk file formats
                mSaviScanner.setConfigValue("CustomExtract", 1);

                // enable early sxl lookup
                mSaviScanner.setConfigValue("EarlySxlLookup", 1);

                mSaviScanner.setConfigValue("PuaDetection", 1);

                mSaviScanner.setConfigValue("BehaviourSuspicious", 1);

                mSaviScanner.setConfigValue("AndroidLowRep", 1);
                mSaviScanner.setConfigValue("ApkFingerprintReports", 1);
                mSaviScanner.setConfigValue("UseAPKReputation", 1);

                mSaviScanner.setConfigValue("FileChecksumLookups", 1);
                mSaviScanner.setConfigValue("EnableFeedbacks", 1);

                SxlConfig sxlConfig = SxlConfig.getInstance(context);

                // The clouds are created by the first engine and shared by the rest. shutdown()
                // closes and clears them when the last engine leaves, so a later constructor
                // builds them again.
                if(sCloud == null) {
                    // set cloud (shared)
                    sCloud = new Cloud( context, sxlConfig.getLookupId(), sxlConfig.getLookupKey());
                }

                // Cloud4 = SXL4
                if(sCloud4==null) {
                    sCloud4 = new Cloud4(sxlConfig.getLookupId(), sxlConfig.getLookupKey(), "SAV_MOBILE",
                            null);
                    sCloud4.setSXL4Url("https://4.lookup-service.example/lookup");
                }

                if (sCloud != null) {
                    mSaviScanner.setRefCloud(sCloud);
                }

                if (sCloud4 != null) {
                    mSaviScanner.setRefCloud4(sCloud4);
                }

                mSaviScanner.setVirusDataToken(sDataToken);


                // enable SXL detection lookups
                mSaviScanner.setConfigValue("SXLDetectionLookups", 1);

                // sMLFactory is null until a load() has found a model file. An engine built before
                // that has no ML engine until the next load() passes one in.
                checkAndSetMlFactory(sMLFactory); //MLEngine must exist before ML detection is used

                // register for virus data updates in load()
                SAV_ENGINE_LIST.add(this);

                SmsecLog.debug("SAVI", "SavEngine Thread-init end");
            } catch (SaviException e) {
                // Only the error code is carried over into the SavException.
                throw new SavException(e.getErrorCode());
            }
        }
    }

    /**
     * Common runtime storage directory must be accessible.
     */
    private static void checkAndPopulateDataDir(Context context) throws IOException {
        // Create a buffer for file data transfer
        byte[] b = new byte[4096];

        // Get SAVI directory
        File directory = SavDataDirs.getActiveDataDir(context);

        // Any non-directory fails init(), so it never reaches the copy step.
        if (!directory.isDirectory()) {
            throw new IOException("dataDir is not a directory.");
        }

        // Bundled data is copied only when the directory is completely empty. A directory that
        // already holds some files is left as it is, even if files are missing.
        if (directory.list().length == 0) {

            // Data dir is empty, copy assets
            AssetManager am = context.getAssets();

            // Files are copied flat by name from the assets "sav" folder into the data directory,
            // replacing nothing because the directory is empty.
            for (String innerFileName : am.list(SavEngine.ASSETS_DATA_DIR)) {

                int nread;

                InputStream is = am
                        .open(ASSETS_DATA_DIR + File.separator + innerFileName);

                try {
                    FileOutputStream os = new FileOutputStream(new File(directory, innerFileName));
                    try {
                        // Transfer bytes from in to out
                        while ((nread = is.read(b)) >= 0) {
                            os.write(b, 0, nread);
                        }
                    } finally {
                        os.close();
                    }
                } finally {
                    is.close();
                }

            }

        }

    }

    private void checkAndSetMlFactory(MLFactory factory) throws SaviException {
        SmsecLog.debug("SavEngine", "checkAndSetMlFactory");
        // An ML engine is created only once per engine. If the engine already has one, a later
        // load() with a new factory does not replace it, and a null factory leaves ML off.
        if(mMLEngine==null && factory != null) {
            SmsecLog.debug("SavEngine", "createMLEngine");
            mMLEngine = factory.createMLEngine();
            mSaviScanner.setMLEngine(mMLEngine);
            mSaviScanner.setConfigValue("MLEnabled", 1);
            mSaviScanner.setConfigValue("ApkMLReports", 1);
        }
    }

    /**
     * Returns the directory where the active files are located.
     *
     * @return The directory.
     */
    public static synchronized File getActiveDataDir(Context context) {
        return SavDataDirs.getActiveDataDir(context);
    }

    /**
     * Returns the number of threats detectable with the loaded virus data.
     *
     * @return The number.
     */
    public static synchronized int getDetectableThreatsCount() throws SavException {
        // sDataVersionInfo is set only by a successful load(), so this throws until then.
        if (sDataVersionInfo == null) {
            throw new SavException(SaviException.DALVAVIO_SAVI_ERROR_NOT_INITIALISED);
        }

        return sDataVersionInfo.getDetectableThreatsCount();
    }

    /**
     * Returns the engine version followed by ':' and the VDL manifest info.
     * Does not contain any information about the Java code or the resources
     * loaded.
     */
    public static String getReadableEngineVersion(final Context context) {
        String engineVersion;

        try {
            SavEngine sc = new SavEngine(context);
            try {
                engineVersion = sc.getEngineVersion();
            } finally {
                sc.shutdown();
            }
        } catch (SavException s) {
            SmsecLog.error("Error reading EngineVersion.");
            // If no engine can be built, the version part becomes "-" and the manifest info is
            // still appended, for example "-:not available".
            engineVersion = "-";
        }

        engineVersion += ":" + getVDLManifestInfo();

        return engineVersion;
    }

    /**
     * Returns the readable engine version with " ML:" and the ML model
     * version appended when a model is loaded.
     */
    public static String getReadableEngineVersionWithML(final Context context) {

        StringBuilder engineVersion = new StringBuilder();
        engineVersion.append(getReadableEngineVersion(context));

        long mlModelVersion = getMLModelVerson();
        // getMLModelVerson() returns -1 when no ML factory is loaded, so the " ML:" part is only
        // added when a model is present.
        if(mlModelVersion>-1) {
            engineVersion.append(" ML:" + mlModelVersion);
        }
        return engineVersion.toString();
    }

    /**
     * @return The date of the loaded threat data.
     */
    public static synchronized Calendar getThreatDataDate() throws SavException {
        if (sDataVersionInfo == null) {
            throw new SavException(SaviException.DALVAVIO_SAVI_ERROR_NOT_INITIALISED);
        }

        return sDataVersionInfo.getThreatDataDate();
    }

    /**
     * @return The version information of loaded threat data.
     */
    public static synchronized String getThreatDataVersion() throws SavException {
        if (sDataVersionInfo == null) {
            throw new SavException(SaviException.DALVAVIO_SAVI_ERROR_NOT_INITIALISED);
        }

        return sDataVersionInfo.getThreatDataVersion();
    }

    /**
     * Returns the directory where the update files are located.
     * 
     * @return The directory.
     */
    public static synchronized File getUpdateDataDir(Context context) {
        return SavDataDirs.getUpdateDataDir(context);
    }

    public static synchronized String getVDLManifestInfo()
    {
        return sVdbManifestVersionInfo;
    }

    /**
     * Initializes SAV: sets the temp dir, copies the bundled virus data into
     * the active data dir if it is empty and checks that a scanner can be
     * created.
     * 
     * @param context
     * @throws IOException
     * @throws SavException Exception thown in case of errors in SAV
     */
    public static synchronized void init(Context context) throws IOException, SavException {
        // A null context fails with an unchecked exception rather than a SavException.
        if (context == null) {
            throw new IllegalArgumentException("Parameter must not be null!");
        }

        // initialise static members
        sTempDir = SavDataDirs.getTempDir(context);

        {        // always make sure that vdl is available
            SavEngine.checkAndPopulateDataDir(context);
        }

        try {
            // The throwaway scanner checks that a scanner can be created with this temp dir. It is
            // closed at once and never registered.
            Scanner scan = new Scanner(context, sTempDir.getAbsolutePath());
            scan.close();
        } catch (SaviException e) {
            throw new SavException(e.getErrorCode());
        }
    }

    /**
     * Loads the virus data and, if present, the ML model into memory, updates
     * the static members and passes them to all registered engines.
     * @throws SavException Exception thown in case of errors in SAV
     */
    public static synchronized void load(Context context) throws SavException, IOException {
        DataLoader dataLoader = null;
        DataToken tmpDataToken = null;
        MLFactory tmpMLFactory = null;

        try {
            dataLoader = new DataLoader();

            dataLoader.setConfigValue("VirusDataName", "vdl");  // name of vdl file without extension
            File dataFolder = SavDataDirs.getActiveDataDir(context);
            dataLoader.setConfigValue("VirusDataDir", dataFolder.getAbsolutePath());
            dataLoader.setConfigValue("IdeDir", dataFolder.getAbsolutePath());
            dataLoader.setConfigValue("VirusDataIntegrityChecking", 1);
            // On a SaviException from here on, the previous token, version info and factory stay
            // in place, because the static members are only replaced further down.
            tmpDataToken = dataLoader.load(true, true);
            DataVersionInfo dataVersionInfo = dataLoader.getVersionInfo();

            try {
                // If the manifest version cannot be read, the default text is restored so no value
                // from an earlier load remains.
                sVdbManifestVersionInfo = dataLoader.getVDBManifestVersion();
            } catch (SaviException e) {
                sVdbManifestVersionInfo = "not available";

            }

            String staticApk = dataFolder.getAbsolutePath() + File.separator + "static_apk.mldata";
            File f = new File(staticApk);
            // Whether ML is used depends only on this model file being present in the active data
            // dir.
            if (f.exists()) {
                String mlEngine = context.getApplicationInfo().nativeLibraryDir + File.separator + "libmlandroid.so";
                String mlModel = dataFolder.getAbsolutePath() + File.separator + "static_apk.mldata";

                tmpMLFactory = new MLFactory(mlEngine,
                        mlModel);
                SmsecDebugLog.log("Created MLFactory for " + mlEngine + " with model " + mlModel + " version " + tmpMLFactory.getDataVersion());
            } else {
                SmsecDebugLog.log("No ML model available");
            }

            // Every registered scanner is switched to the new token and factory before the old
            // ones are closed below. No scanner is left pointing at a closed token.
            for (SavEngine savEngine: SAV_ENGINE_LIST) {
                savEngine.setVirusDataToken(tmpDataToken);
                savEngine.checkAndSetMlFactory(tmpMLFactory);
            }

            dataLoader.close();
            // Cleared so the finally block does not close the loader a second time.
            dataLoader = null;

            // The old token is closed only after all scanners have been moved off it.
            if (sDataToken != null) {
                sDataToken.close();
            }
            sDataToken = tmpDataToken;
            sDataVersionInfo = dataVersionInfo;

            if (sMLFactory != null) {
                sMLFactory.close();
            }
            sMLFactory = tmpMLFactory;

            // Must come after sDataVersionInfo is assigned, because both getters throw while it is
            // null.
            new SavStatusReport(sVdbManifestVersionInfo, getThreatDataVersion(), getThreatDataDate()).send();
        } catch (SaviException e) {
            if (tmpDataToken != null && tmpDataToken != sDataToken) {
                if (sDataToken != null) {
                    for (SavEngine savEngine: SAV_ENGINE_LIST) {
                        try {
                            savEngine.setVirusDataToken(sDataToken);
                        } catch (SaviException ignored) {
                        }
                    }
                }
                tmpDataToken.close();
            }
            if (tmpMLFactory != null && tmpMLFactory != sMLFactory) {
                tmpMLFactory.close();
            }
            throw new SavException(e.getErrorCode());
        } finally {
            // The loader is still non-null here only if an exception was thrown before it was
            // closed above.
            if (dataLoader != null) {
                dataLoader.close();
            }
        }
    }

    private void setVirusDataToken(DataToken tmpDataToken) throws SaviException {
        SmsecLog.debug("SavEngine", "setVirusDataToken");
        mSaviScanner.setVirusDataToken(tmpDataToken);
    }

    /**
     * Switches between the two directories for vdl files.
     */
    public static synchronized void switchSavDataFolder(Context context) {
        SavDataDirs.switchDataFolder(context);
    }

    /**
     * Releases the loaded virus data and the ML factory.
     */
    public static synchronized void unload() {
        // sDataVersionInfo and the manifest text are left as they are, so the version getters
        // still answer after unload(). Constructing a new engine fails until load() runs again.
        if (sDataToken != null) {
            sDataToken.close();
            sDataToken = null;
        }
        if (sMLFactory != null) {
            sMLFactory.close();
            sMLFactory = null;
        }
    }

    /**
     * Guarantees that the scanner instance will be closed and its reference
     * count decreased. This method will be called at least when the garbage
     * collector invokes it at the end of the object's lifetime. However it
     * might be delayed and should not be relied upon.
     */
    @Override
    protected void finalize() throws Throwable {
        shutdown();
        super.finalize();
    }

    /**
     * @return The version of SAV.
     * @throws SavException Exception thown in case of errors in SAV
     */
    public String getEngineVersion() throws SavException {
        try {
            return mSaviScanner.getVersionInfo().getEngineVersion();
        } catch (SaviException e) {
            throw new SavException(e.getErrorCode());
        }
    }

    /**
     * Scans a file through the SAVI API.
     * 
     * @param path
     *            The path of the file or directory to be scanned.
     * @return A SavThreatResult describing the result of the sweep operation.
     *         Never returns null!
     * @throws SavException
     *             Exception thown in case of errors in SAV
     */
    public SavThreatResult scanFile(final String path) throws SavException {
        try {
            final long start = System.currentTimeMillis();
            SmsecLog.debug("sweepFileX", "Start sweepFileX " + start + ": " + path);

            ArrayList<Report> savReports = mSaviScanner.sweepFileX(path);

            final long stop = System.currentTimeMillis();
            // The start time appears in both log lines so the start and stop entries for one path
            // can be matched.
            SmsecLog.debug("sweepFileX", "Stop sweepFileX " + start + ": " + path + " (" + (stop - start)
                    + " millis)");

            // determine the result of the sweep
            return new SavThreatResult(savReports);

        } catch (SaviException e) {
            throw new SavException(e.getErrorCode());
        }
    }

    /**
     * Closes the SAVI scanner and the ML engine, and the shared clouds when
     * no engine is left. Call this member function when you are done with
     * the scanner!
     */
    public void shutdown() {
        synchronized (SavEngine.class) {
            // Removing an engine that is not in the list does nothing. When the list becomes
            // empty, the shared clouds are closed below.
            SAV_ENGINE_LIST.remove(this);

            mSaviScanner.close();
            if (mMLEngine != null) {
                mMLEngine.close();
            }
            if (SAV_ENGINE_LIST.isEmpty()) {

                if (null != sCloud) {
                    sCloud.close();
                    sCloud = null;
                }

                if (null != sCloud4) {
                    sCloud4.close();
                    sCloud4 = null;
                }
            }
        }
    }

    public static synchronized long getMLModelVerson() {
        // -1 means no ML model is loaded. getReadableEngineVersionWithML() relies on this value.
        if(sMLFactory == null) {
            return -1;
        } else {
            return sMLFactory.getDataVersion();
        }
    }
}
