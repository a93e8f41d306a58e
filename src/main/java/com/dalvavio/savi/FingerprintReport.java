/*
 * Pairs a threat location, checked by Report, with one FingerprintData; the package-private
 * constructor rejects null data.
 */
package com.dalvavio.savi;

/**
 * This represents reputation data for multiple fingerprints returned by SXL cloud.
 */
public final class FingerprintReport extends Report
{
    FingerprintReport(final String threatLocation,
                      final FingerprintData reputationData)
    {
        super(threatLocation);

        // Checked after super, so a null location fails first.
        if (reputationData == null)
        {
           throw new NullPointerException();
        }

        mFingerprintData = reputationData;
    }

    public FingerprintData getFingerprintData()
    {
        return mFingerprintData;
    }

    private final FingerprintData mFingerprintData;
};
