package com.dalvavio.savi;

/**
 * Abstract Report class used by the report sub-classes.
 * The intention, is to provide some common functionality.
 */
public abstract class Report
{
    /**
     * Package-private, so only classes in this package subclass it. Every report carries a
     * non-null threatLocation.
     */
    Report(final String threatLocation)
    {
        if (threatLocation == null)
        {
            throw new NullPointerException();
        }

        mThreatLocation = threatLocation;
    }

    /**
     * Simple accessor method for threat location.
     */
    public String getThreatLocation()
    {
        return mThreatLocation;
    }
    
    protected final String mThreatLocation;
}
