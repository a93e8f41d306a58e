package com.dalvavio.savi;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * This represents a set of virus data currently either in use or available in
 * the Dalvavio Virus Data Download directory.
 */
public final class DataVersionInfo
{
    DataVersionInfo(
        String mVersion,
        int countOfDetectableThreats,
        int yr, int mth, int dy, int hr, int min, int sec)
    {
        mThreatDataVersion = mVersion;
        mNrOfDetectableThreats = countOfDetectableThreats;
        // The date fields are read in UTC, not the device's time zone.
        mThreatDataDate =
            Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // mth goes straight to Calendar, which counts months from 0, so 0 means January and 11
        // means December.
        mThreatDataDate.set(yr, mth, dy, hr, min, sec);
    }

    /**
     * Returns the number of detectable threats.
     */
    public int getDetectableThreatsCount()
    {
        return mNrOfDetectableThreats;
    }

    /**
     * Returns the date when the data version was released.
     */
    public Calendar getThreatDataDate()
    {
        return mThreatDataDate;
    }

    /**
     * Returns the version number.
     */
    public String getThreatDataVersion()
    {
        return mThreatDataVersion;
    }

    private final String mThreatDataVersion;
    private final int mNrOfDetectableThreats;
    private final Calendar mThreatDataDate;
};
