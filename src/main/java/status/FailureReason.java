package status;

import com.dalvavio.smsec.R;

/**
 * Why an enrolment failed: the text the error screen shows (extra "commErrorMsg").
 */
public final class FailureReason {

    public static final int GENERIC = R.string.enrollment_failed_generic;
    public static final int GONE = R.string.enrollment_failed_gone;
    public static final int DEVICE_ALREADY_MANAGED = R.string.enrollment_failed_already_managed;
    public static final int NOT_LICENSED = R.string.enrollment_failed_not_licensed;
    public static final int OS_VERSION_TOO_LOW = R.string.enrollment_failed_os_too_low;
    public static final int HOME_DEVICE_LIMIT_REACHED = R.string.enrollment_failed_device_limit;
    public static final int HOME_MULTIPLE_ENROLLMENT = R.string.enrollment_failed_multiple_enrollment;
    public static final int WRONG_PLATFORM = R.string.enrollment_failed_wrong_platform;

    private FailureReason() {
    }
}
