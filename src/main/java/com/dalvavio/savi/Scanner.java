package com.dalvavio.savi;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Scanner
 * Class allows scanning of files for both malware and
 * viruses as well as potentially unwanted applications (PUAs) using the SAVI library service.
 *
 * This class contains native members
 */
public final class Scanner extends AbstractSavi
{
    /*
     * @brief Additional Engine Information config values
     */
    public static final String DALVAVIO_GZIP_DECOMPRESSION = "GZipDecompression";
    public static final String DALVAVIO_ZIP_DECOMPRESSION = "ZipDecompression";
    public static final String DALVAVIO_TAR_DECOMPRESSION = "TarDecompression";

    public static final String DALVAVIO_BEHAVIOUR_SUSPICIOUS = "BehaviourSuspicious";

    public static final String DALVAVIO_RAR_DECOMPRESSION = "RarDecompression";
    public static final String DALVAVIO_PUA_DETECTION = "PuaDetection";

    public static final String DALVAVIO_EARLY_SXL_LOOKUP = "EarlySxlLookup";
    public static final String DALVAVIO_SXL_LOOKUP = "SXLDetectionLookups";

    public static final String DALVAVIO_APK_FINGERPRINT_REPORTS = "ApkFingerprintReports";
    public static final String DALVAVIO_APK_FINGERPRINT_CACHE_SIZE = "ApkFingerprintCacheSize";

    public static final String DALVAVIO_FILE_CHECKSUM_LOOKUPS = "FileChecksumLookups";

    public static final String DALVAVIO_ANDROID_LOW_REP = "AndroidLowRep";

    public static final String DALVAVIO_APK_ML_REPORTS = "ApkMLReports";

    public static final String DALVAVIO_ML_ENABLED = "MLEnabled";

    public static final String DALVAVIO_USE_APK_REPUTATION = "UseAPKReputation";

    public static final String DALVAVIO_SARC_CUST_EXTRACT = "CustomExtract";

    public static final String DALVAVIO_ENABLE_FEEDBACKS = "EnableFeedbacks";

    /*
     * @brief flag to signal whether temp directory has already been set,
     * this is required as under one process we can have multiple instances of this Wrapper class
     */
    static AtomicBoolean tempDirSet = new AtomicBoolean(false);

    /**
     * Private and never assigned in Java past their defaults, so any other value comes from the
     * native methods.
     */
    private long mScanner = 0;
    private long mContext = 0;
    private Cloud mCloudObj = null;
    private Cloud4 mCloud4Obj = null;
    private MLEngine mMLEngineObj = null;


    static
    {
        // Runs once when the class is initialized, before any constructor can reach the native
        // methods.
        initIDs();
    }


    private static native void initIDs();


    /**
     * Call the class constructor with a null context and custom temp dir
     * @param absPath - inject temp directory by caller as not having context
     */
    @Deprecated
    public Scanner(String absPath)
    {
        // Passes a null context. absPath is not checked here and reaches atomicInitialize as
        // given.
        atomicInitialize(null,absPath);
    }

    /**
     * Constructor using default temp dir provided by caller context
     * @param context from the activities
     */
    public Scanner(Context context)
    {
        // Fails before atomicInitialize, so a rejected call does not consume the process-wide
        // temp-dir flag.
        if (context == null)
        {
            throw new NullPointerException();
        }

        // getDir creates the private directory if it is missing, so the path handed on exists.
        atomicInitialize(context, context.getDir("temp", Context.MODE_PRIVATE).getAbsolutePath());
    }
    
    /**
     * Constructor allowing caller to specify location of temporary files
     * @param context from the activities
     * @param absPath - absolute path of temporary directory available
     */
    public Scanner(Context context, String absPath)
    {
        // Both are checked before the flag is touched. Unlike the deprecated constructor, this one
        // rejects a null path.
        if (context == null || absPath == null)
        {
            throw new NullPointerException();
        }

        atomicInitialize(context,absPath);
    }

    /**
     * atomically set the temp dir which is set only once and hence initialize accordingly
     */
    private void atomicInitialize(Context context, String absPath)
    {
        // Only the first Scanner in the process passes its path; every later one passes null, so a
        // different temp dir given later is ignored. compareAndSet lets exactly one thread win,
        // and only a construction that fails the version check resets the flag; close() does not.
        boolean setTempDir = tempDirSet.compareAndSet(false, true);
        if(setTempDir)
        {
            initialize(context, absPath);
        }
        else
        {
            initialize(context, null);
        }


        try
        {
            // lets the compiler accept the SaviException handler below
            if (false)
            {
                throw (SaviException) null;
            }
            // Requires this exact engine version string. The RuntimeException is not caught by the
            // handler below; before it leaves the constructor the engine is closed and a temp-dir
            // flag set by this instance is cleared.
            if(!getVersionInfo().getEngineVersion().equals("3.97.0"))
            {
                close();
                if (setTempDir)
                {
                    tempDirSet.set(false);
                }
                throw new RuntimeException(new SaviException(SaviException.DALVAVIO_SAVI_ERROR_INITIALISING));
            }
        }
        catch (SaviException e)
        {
            // A SaviException here is only logged, and construction still completes.
            e.printStackTrace();
        }
    }

    /**
     *
     * @param context is the android Context from which we access internal app storage
     * @param absPath is the absolute path of the supplied temporary directory
     */
    private synchronized native void initialize(Context context, String absPath);



    /**
     * Reset the configuration to its default values
     */
    @Override public synchronized native void  setConfigDefaults();


    public synchronized native void setWorkshopMode(boolean mode);


    /**
     * @brief return meta-data about the engine & virus data versions
     * @return engine and virus data version information
     */
    public synchronized native EngineVersionInfo getVersionInfo();

    /**
     * terminate SAVI
     */
    public synchronized native void close();

    /**
     * Scan the file
     * @param filePath to the filed to scan
     * @return list of sweep results
     */

    public synchronized native ArrayList<SweepResult> sweepFile(String filePath);

    public synchronized native ArrayList<Report> sweepFileX(String filePath);

    public synchronized native void setVirusDataToken(DataToken token);

    /**
     * Scan the file
     * @param file File to scan
     * @return list of sweep results
     */

    public synchronized ArrayList<SweepResult> sweepFile(File file)
    {
        // A null file throws NullPointerException, and a relative path is resolved against the
        // working directory before the native call. Calling the synchronized overload is fine
        // because the lock is reentrant.
        return sweepFile(file.getAbsolutePath());
    }

    public synchronized ArrayList<Report> sweepFileX(File file)
    {
        return sweepFileX(file.getAbsolutePath());
    }

    public synchronized native void setRefCloud(Cloud cloudObj);
    public synchronized native void setRefCloud4(Cloud4 cloud4Obj);
    public synchronized native void setMLEngine(MLEngine mlEngineObj);

    @Override
    protected synchronized native String getConfigValue(String name, int type);

    @Override
    protected synchronized native void setConfigValue(String name, int type, String value);
}
