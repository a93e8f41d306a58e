package com.dalvavio.smsec.core.appfingerprint;

/**
 * AppFingerPrintContainer wrapper to enforce the use of correct fingerprint in the correct situation.
 */
public class ReportFalsePositiveFingerPrintContainer extends AppFingerPrintContainer {

    /**
     * UID for serialization.
     */
    private static final long serialVersionUID = 7553414671071208524L;

    ReportFalsePositiveFingerPrintContainer(boolean reportPua, String manufactorerId, String encodedPackageName, String encodeVersion,
            String appIdendifier, String extendedPartBase) {
        // No permission part is kept, since the false-positive fingerprint does not use it.
        super(manufactorerId, encodedPackageName, encodeVersion, appIdendifier, extendedPartBase, null);
        super.setReportPua(reportPua);
    }
    
    @Override
    public String getFingerPrintCloud() {
        // Callers that ask for the cloud fingerprint get the false-positive variant instead.
        return super.getFalsePositiveFingerPrint();
    }
}
