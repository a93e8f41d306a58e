package com.dalvavio.savi;

import java.util.ArrayList;
import java.util.Formatter;

/**
 * This class contains information about the result of a virus database
 * integrity check.
 * <p>
 * After a virus database is checked for its integrity all of its files are
 * checked, and compared with the corresponding values in the manifest file.
 * If the values differ a {@code VdbIntegrityReportItem} is created, containing
 * information about which file was damaged, and how it was damaged.
 *
 */
public final class VdbIntegrityReport {

    /**
     * Items are only ever appended. getReportList hands out this live list itself, so callers see
     * later additions and can change it.
     */
    private final ArrayList<VdbIntegrityReportItem> mReportList;
    private final int mStatus;

    /**
     * Package-private, so reports are only created in this package and are filled through
     * addReportItem.
     */
    VdbIntegrityReport (int status) {
        this.mStatus = status;
        mReportList = new ArrayList<VdbIntegrityReportItem>();
    }

    /**
     * Adds a report item for an individual file of the virus database.
     *
     * @return Always {@code null}.
     */
    public Object addReportItem(String filename, byte [] checksum, int problemType) {
        // Duplicate file names are kept as separate items. A null filename or checksum throws
        // NullPointerException from the item constructor, and then nothing is added.
        mReportList.add(new VdbIntegrityReportItem(filename, checksum, problemType));
        return null;
    }

    /**
     * Get the list of reports for individual files contained in the virus
     * database.
     *
     * @return An array list of reports. Each report contains information
     * about a file that was tested as part of the virus database integrity
     * check.
     */
    public ArrayList<VdbIntegrityReportItem> getReportList() { return mReportList; }

    /**
     * The the status of this report, i.e. whether it contains a
     * problem report or a success report.
     */
    public int getStatus() { return mStatus; }

    /**
     * This class contains information about the result of a virus data base
     * integrity check for an individual file that is part of the virus data
     * base.
     */
    public final class VdbIntegrityReportItem {

        /**
         * This inner class is not static, so every item keeps a reference to the report that
         * created it.
         */
        private final String mFileName;
        private final byte [] mFileCheckSum;
        private final int mProblemType;

        public VdbIntegrityReportItem(String filename, byte [] checksum, int problemType) {

            // Both values are required because getFileName and the hex conversion use them
            // directly. problemType is not range-checked here.
            if (filename == null || checksum == null) {
                throw new NullPointerException();
            }

            this.mFileName = filename;
            // The array is stored as given, so later changes made by the caller show through
            // getFileCheckSum.
            this.mFileCheckSum = checksum;
            mProblemType = problemType;
        }

        /**
         * Converts the given byte array to a hexadecimal text representation.
         *
         * @return The given byte array converted in form of a hexadecimal
         * text represenatation.
         */
        private String bytesToHex(byte[] bytes) {
            Formatter formatter = new Formatter();
            for (byte b : bytes) {
                // Each byte becomes exactly two lowercase hex digits, and negative bytes print as
                // their unsigned value. For example, {0x0a, (byte) 0xff} gives "0aff", and an
                // empty array gives "".
                formatter.format("%02x", b);
            }
            return formatter.toString();
        }

        /**
         * Gets the checksum of the file that is described in this
         * {@code VdbIntegrityReportItem}.
         *
         * @return The checksum of the file as an array of bytes.
         */
        public byte[] getFileCheckSum() { return mFileCheckSum; }

        /**
         * Gets the checksum of the file that is described in this
         * {@code VdbIntegrityReportItem}.
         *
         * @return The checksum of the file as a hexadecimal String.
         */
        public String getFileCheckSumString() { return bytesToHex(mFileCheckSum); }

        /**
         * Gets the name of the file that is described in this {@code
         * VdbIntegrityReportItem}.
         *
         * @return The name of the file.
         */
        public String getFileName() { return mFileName; }

        /**
         * Gets the problem type of this {@code VdbIntegrityReportItem}.
         *
         * @return The problem type of the {@code VdbIntegrityReportItem} as an integer.
         */
        public int getProblemType() { return mProblemType; }

        /**
         * Gets a String describing the problem type of this {@code
         * VdbIntegrityReportItem}.
         *
         * @return The problem type of the {@code VdbIntegrityReportItem} as a String.
         */
        public String getProblemTypeString() {
            // Only codes 0 to 5 have text. Any other code returns null, so callers must handle
            // null.
            switch (mProblemType) {
                case 0:
                    return "status missing";
                case 1:
                    return "no in the manifest file";
                case 2:
                    return "checksum mismatch";
                case 3:
                    return "OK";
                case 4:
                    return "could not open";
                case 5:
                    return "file read fail";
                default:
                    break;
            }
            return null;
        }
    }
}
