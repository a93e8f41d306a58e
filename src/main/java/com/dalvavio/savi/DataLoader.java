package com.dalvavio.savi;

/**
 * This class handles data-loading and other function related to data-loading.
 */
public final class DataLoader extends AbstractSavi
{
    /**
     * Constructs the DataLoader object using the default data location. This can
     * be overriden by DALVAVIO_MAIN_VDATA_LOCATION.
     */
    public DataLoader()
    {
        // A null location selects the default data location.
        initialize(null);
    }

    /**
     * Constructs DataLoader object from a given data location. This can be
     * overriden by DALVAVIO_MAIN_VDATA_LOCATION.
     */
    public DataLoader(String location)
    {
        initialize(location);
    }

    /**
     * Closes the dataloader.
     */
    public synchronized native void close();

    /**
     * All native methods here are synchronized on this loader, so calls from different threads run
     * one at a time.
     */
    protected synchronized native String getConfigValue(String field, int type);

    /**
     * Gets the Version information
     */
    synchronized native public DataVersionInfo getVersionInfo();

    synchronized native public String getVDBManifestVersion();

    /**
     * Loads virus data.
     *
     * @param forceLoad force loading of virus data.
     * @param useDynamicProtectionData load and use dynamic protection data
     * (IDE).
     *
     */
    synchronized public native DataToken load(boolean forceLoad, boolean useDynamicProtectionData);

    synchronized native public DataToken getVirusDataToken();

    public synchronized  native VdbIntegrityReport checkVirusDataIntegrity(boolean doSignatureCheckingSynchronously);

    /**
     * Sets the configuration fields to their default value. Call this before
     * loading virus data for normal functionality.
     */
    public synchronized native void setConfigDefaults();

    protected synchronized native void setConfigValue(String field, int type, String value);
    private synchronized native void initialize(String location);

    private static native void initIDs();

    /**
     * These are field names for setConfigValue and getConfigValue*. For example, setting
     * DALVAVIO_MAIN_VDATA_LOCATION overrides the constructor's location.
     */
    public final static String DALVAVIO_IDE_LOCATION = "IdeDir";
    public final static String DALVAVIO_MAIN_VDATA_LOCATION = "VirusDataDir";
    public final static String DALVAVIO_VIRUS_DATA_FILE = "VirusDataName";
    public final static String DALVAVIO_VIRUS_DATA_INTEGRITY_CHECKING = "VirusDataIntegrityChecking";

    /**
     * No Java code here writes these fields, so any non-zero value comes from the native methods.
     */
    private long mDataLoader = 0;
    private long mSavi4 = 0;
    private long mSavi2 = 0;

    /**
     * As in Cloud, the libraries load in JNIBase before initIDs() runs.
     */
    static
    {
        initIDs();
    }
}
