package com.dalvavio.savi;

/**
* This class contains information about a virus that has been found
* inside of a file.
*
* <p>
* After a file has been scanned all viruses that were found are reported with a
* {@code VirusReport} objects.
*/
public final class VirusReport extends Report
{
    private final String mShortName;
    private final String mLongName;
    private final String mCategory;
    private final String mType;

    /**
     * Only shortName is mandatory; longName, category and type may be null. threatName goes to the
     * Report base class, but getThreatName below does not read it.
     */
    VirusReport(String shortName, String longName, String threatName, String category, String type) {
        super(threatName);
        if (null == shortName) {
            throw new NullPointerException();
        }
        this.mShortName = shortName;
        this.mLongName = longName;
        this.mCategory = category;
        this.mType = type;
    }

    /**
     * Gets the category of the malware that is described in the current {@code
     * VirusReport}.
     *
     * <p>
     * @returns The threat category as a String. If the category is not available, {@code null} is returned.
     */
    public String getCategory() { return mCategory; }

    /**
     * Gets the long name of the malware that is described in the current {@code
     * VirusReport}.
     *
     * <p>
     * @returns The long name as a String. If the long name is not available, {@code null} is returned.
     */
    public String getLongName() { return mLongName; }

    /**
     * Gets the short name of the malware that is described in the current {@code
     * VirusReport}.
     *
     * <p>
     * @returns The short name as a String.
     */
    public String getShortName() { return mShortName; }

    /**
     * Gets the name of the threat that is described in the current {@code
     * VirusReport}.
     *
     * <p>
     * This method gives the long name if it is available and otherwise the short
     * name.
     *
     * @returns The threat name as a String.
     */
    public String getThreatName() {
        // This never returns null because the constructor rejects a null shortName. For example, a
        // null long name with short name "X" gives "X".
        return mLongName != null ? mLongName : mShortName;
    }

    /**
     * Gets the type of the malware that is described in the current {@code
     * VirusReport}.
     *
     * <p>
     * @returns The threat type as a String. If the type is not available, {@code null} is returned.
     */
    public String getType() { return mType; }
}
