package violation;

import com.dalvavio.smsec.cloud.serverdata.ComplianceViolation;

/**
 * Creates a <code>ViolationAction</code> for a specific compliance violation
 */
public interface ViolationActionFactory {
    /**
     * Create a new <code>ViolationAction</code> for a compliance violation
     *
     * @param aViolation The compliance violation for which a <code>ViolationAction</code> is desired
     * @return A <code>ViolationAction</code> instance
     */
    public ViolationAction createAction(ComplianceViolation aViolation);
}
