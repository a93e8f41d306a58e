package com.dalvavio.smsec.tracking.analytics;

/**
 * Holds information about a tracking event
 */
public final class ScanTrackingData extends BaseTrackingData implements TrackingData {

    /**
     * Each type carries the id string used in tracking events. This id is not the scan module's
     * code.
     */
    public enum ScanType {
        INITIAL("0"), MANUAL("1"), TRIGGERED("2"), SCHEDULED("3"), UNIDENTIFIED("4");

        String getId() {
            return mId;
        }

        private final String mId;

        ScanType(String id) {
            mId = id;
        }
    }

    /**
     * Returns the ScanType identified by the given scantype from the scan
     * module.
     * @param scanType the identifier of the scan
     * @return {@link ScanTrackingData.ScanType} identified by the given
     * scantype
     */
    public static ScanType fromCode(int scanType) {
        // Scan-module codes map onto types out of order: 7 is INITIAL, 2 MANUAL, 3 TRIGGERED and 4
        // SCHEDULED. So code 2 yields MANUAL, whose id is "1". Every other code, e.g. 0, 1, 5 or
        // 6, gives UNIDENTIFIED.
        if (scanType == 7) {
            return ScanType.INITIAL;
        } else if (scanType == 2){
            return ScanType.MANUAL;
        } else if (scanType == 3){
            return ScanType.TRIGGERED;
        } else if (scanType == 4){
            return ScanType.SCHEDULED;
        } else {
            return ScanType.UNIDENTIFIED;
        }
    }

    @Override
    protected String getTrackingId() {
        throw new AbstractMethodError();
    }

    protected ScanTrackingData() {
        super(null);
    }
}
