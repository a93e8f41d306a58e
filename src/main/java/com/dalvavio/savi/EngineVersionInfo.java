package com.dalvavio.savi;

/**
 * This represents the version of the engine.
 */
public final class EngineVersionInfo
{
    /**
     * Package-private, so only code in com.dalvavio.savi creates these. The version string is stored
     * as given.
     */
    EngineVersionInfo(String version)
    {
        mEngineVersion = version;
    }

    public String getEngineVersion()
    {
        return mEngineVersion;
    }

    private final String mEngineVersion;
};
