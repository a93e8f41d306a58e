package com.dalvavio.savi;

/**
 * Result of sweeping a file
 */
public final class SweepResult
{
    private final String mShortName;
    private final String mLongName;
    private final String mThreatLocation;
    private final String mCategory;
    private final String mType;


    /**
     * returned sweep result
     * @throws NullPointerException if shortName == null || threatLocation == null
     */
    SweepResult(final String shortName, final String longName, final String threatLocation, final String category, final String type)
    {
        // Only the short name and threat location are required; long name, category and type may
        // be null.
        if (shortName == null || threatLocation == null)
            throw new NullPointerException();

        mShortName = shortName;
        mLongName = longName;
        mThreatLocation = threatLocation;
        mCategory = category;
        mType = type;
    }

    /**
     * @return threat category
     */
    @SuppressWarnings("unused")
    public String getCategory() {
        return mCategory;
    }

    /**
     * @return threat long name
     */
    @SuppressWarnings("unused")
    public String getLongName()
    {
        return mLongName;
    }

    /**
     * @return threat short name
     */
    @SuppressWarnings("unused")
    public String getShortName()
    {
        return mShortName;
    }

    /**
     * @return threat location, full path
     */
    @SuppressWarnings("unused")
    public String getThreatLocation()
    {
        return mThreatLocation;
    }

    /**
     * 
     * @return get threat name in the format previously provided by getName() of the C API
     */
    public String getThreatName()
    {
        // Prefers the long name and falls back to the short name. The result is never null, since
        // the constructor rejects a null short name.
        if (mLongName != null) {
            return mLongName;
        }
        return mShortName;
    }

    /**
     * @return the type of the threat as extracted from the report
     */

    public String getType()
    {
        return  mType;
    }

}
