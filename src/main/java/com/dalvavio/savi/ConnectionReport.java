package com.dalvavio.savi;

/**
 * This represents post-lookup data returned by SXL cloud.
 */
public final class ConnectionReport extends Report
{
    /**
     * found records whether the cloud was available for the lookup. threatLocation must be
     * non-null.
     */
    ConnectionReport(final String threatLocation, boolean found)
    {
        super(threatLocation);
        mCloudWasAvailable = found;
    }

    public boolean wasCloudAvailable()
    {
        return mCloudWasAvailable;
    }

    private final boolean mCloudWasAvailable;
};
