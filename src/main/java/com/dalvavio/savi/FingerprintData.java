/*
 * Immutable holder for the reputation values of one fingerprint: file and certificate hashes,
 * package identity, a score and a signature scheme number. Only package code can construct it;
 * every field is final and set once in the constructor, and each getter returns its field
 * unchanged.
 */
package com.dalvavio.savi;

/**
 * This represents reputation data for a single fingerprint returned by SXL cloud.
 */
public final class FingerprintData
{
    /**
     * Arguments are stored as given with no null or range checks, so a string getter returns null
     * if null was passed in.
     */
    FingerprintData(final String fileSHA1,
                    final String fileSHA256,
                    final String packageName,
                    final int versionCode,
                    final int reputationScore,
                    final String certSHA1,
                    final String certSHA256,
                    final int signatureScheme)
    {
        mFileSHA1 = fileSHA1;
        mFileSHA256 = fileSHA256;
        mPackageName = packageName;
        mVersionCode = versionCode;
        mReputationScore = reputationScore;
        mCertSHA1 = certSHA1;
        mCertSHA256 = certSHA256;
        mSignatureScheme = signatureScheme;
    }

    public String getCertSHA1()
    {
        return mCertSHA1;
    }

    public String getCertSHA256()
    {
        return mCertSHA256;
    }

    public String getFileSHA1()
    {
        return mFileSHA1;
    }

    public String getFileSHA256()
    {
        return mFileSHA256;
    }

    public String getPackageName()
    {
        return mPackageName;
    }

    public int getReputationScore()
    {
        return mReputationScore;
    }

    public int getSignatureScheme()
    {
        return mSignatureScheme;
    }

    public int getVersionCode()
    {
        return mVersionCode;
    }

    private final String mFileSHA1;
    private final String mFileSHA256;
    private final String mPackageName;
    private final int mVersionCode;
    private final int mReputationScore;
    private final String mCertSHA1;
    private final String mCertSHA256;
    private final int mSignatureScheme;
}
