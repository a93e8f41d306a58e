/*
 * Holds one compliance violation reported by the server, with type, info and detected mapped as
 * SimpleXML attributes. It can be ordered by mapping, then type, then info. An
 * EComplianceViolation key selects a ViolationAction, which that key's handler factory creates for
 * this object. The key defaults to KEY_UNKNOWN, and the handler stays null until
 * setEComplianceViolation or instanceViolationHandler is called.
 */
package com.dalvavio.smsec.cloud.serverdata;

import com.dalvavio.smsec.cloud.violationshandler.EComplianceViolation;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;

import violation.ViolationAction;

public class ComplianceViolation implements Serializable, Comparable<ComplianceViolation> {
    private static final long serialVersionUID = -7883546864265889841L;

    /** the type of the compliance violation check */
    @Attribute
    private String type = "";

    /** extra descriptive info fields for the compliance violation */
    @Attribute
    private String info = "";

    /** contains the string-coded check result */
    @Attribute
    private String detected = "";

    /** does easPolicy allow sync, if we are not compliant */
    @Attribute
    private boolean easDisallowed = false;

    /**
     * identifier to sort itemmapping
     */
    public String mapping = "";

    /** internally only ! */
    @Attribute(required = false)
    private transient EComplianceViolation eComplianceViolation = EComplianceViolation.KEY_UNKNOWN;

    /**
     * Transient, so it is left out of Java serialization; it is rebuilt from eComplianceViolation
     * rather than carried along.
     */
    @Attribute(required = false)
    private transient ViolationAction violationHandler = null;

    /** default constructor for SimpleXML */
    public ComplianceViolation() {
    }

    /**
     * sorting based on mapping value, then type and info.
     *
     * @param violation
     * @return comparison result
     */
    @Override
    public int compareTo(ComplianceViolation violation) {
        // Any object sorts after null, because comparing against null returns 1.
        if (violation == null) {
            return 1;
        }
        int res = 0;
        // If either mapping is null, mapping counts as equal and the order falls to type and then
        // info. For example, equal mappings "x" with types "a" and "b" give a negative result.
        if (mapping != null && violation.mapping != null) {
            res = mapping.compareTo(violation.mapping);
        }
        if (res != 0) {
            return res;
        }
        res = getType().compareTo(violation.getType());
        if (res != 0) {
            return res;
        }

        return getInfo().compareTo(violation.getInfo());
    }

    /** standard server constructor for compliance violations */
    public ComplianceViolation(String type, String info, String detected) {
        this.type = type;
        this.info = info;
        this.detected = detected;
    }

    public String getDetected() {
        return detected;
    }

    public EComplianceViolation getEComplianceViolation() {
        return eComplianceViolation;
    }

    public String getInfo() {
        return info;
    }

    public String getType() {
        return type;
    }

    public ViolationAction getViolationHandler() {
        return violationHandler;
    }

    public void instanceViolationHandler() {
        // Builds the handler from the current key, which is KEY_UNKNOWN unless a key was set.
        violationHandler = eComplianceViolation.getHandlerFactory().createAction(this);
    }

    public boolean isEasDisallowed() {
        return easDisallowed;
    }

    public void setDetected(String detected) {
        this.detected = detected;
    }

    public void setEComplianceViolation(EComplianceViolation eComplianceViolation) {
        this.eComplianceViolation = eComplianceViolation;
        // The handler is rebuilt immediately, so it always matches the key just set.
        violationHandler = eComplianceViolation.getHandlerFactory().createAction(this);
    }

    public void setEasDisallowed(boolean easDisallowed) {
        this.easDisallowed = easDisallowed;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setType(String type) {
        this.type = type;
    }
}
