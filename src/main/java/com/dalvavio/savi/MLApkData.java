/*
 * Immutable result holding two scores, a feature byte array and a data version, built only by
 * package code.
 */
package com.dalvavio.savi;

public final class MLApkData
{
    MLApkData(long score, long secScore, byte[] features, long dataVersion)
    {
        mScore = score;
        mSecScore = secScore;
        mFeatures = features;
        mDataVersion = dataVersion;
    }

    public long getDataVersion()
    {
        return mDataVersion;
    }

    /**
     * The array is stored and returned by reference, so changes a caller makes to it are seen by
     * every later getFeatures call.
     */
    public byte[] getFeatures()
    {
        return mFeatures;
    }

    public long getScore()
    {
        return mScore;
    }

    public long getSecScore()
    {
        return mSecScore;
    }

    private final byte[] mFeatures;
    private final long mScore;
    private final long mSecScore;
    private final long mDataVersion;
}
