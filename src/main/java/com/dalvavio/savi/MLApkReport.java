/*
 * Pairs a non-null threat location with non-null MLApkData; Report checks the location before the
 * data is checked here.
 */
package com.dalvavio.savi;

public final class MLApkReport extends Report
{
    MLApkReport(final String threatLocation,
                final MLApkData mlApkData)
    {
        super(threatLocation);

        if (mlApkData == null)
        {
           throw new NullPointerException();
        }

        mMLApkData = mlApkData;
    }

    public MLApkData getMLApkData()
    {
        return mMLApkData;
    }

    private final MLApkData mMLApkData;
}
