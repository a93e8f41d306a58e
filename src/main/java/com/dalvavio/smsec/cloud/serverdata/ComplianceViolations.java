package com.dalvavio.smsec.cloud.serverdata;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The compliance violations of the last sync, as kept in complianceviolations.xml.
 */
@Root(strict = false)
public class ComplianceViolations {

    @ElementList(inline = true, required = false)
    private List<ComplianceViolation> entries = new ArrayList<ComplianceViolation>();

    public List<ComplianceViolation> getEntries() {
        return entries;
    }

    public void setEntries(List<ComplianceViolation> entries) {
        this.entries = entries;
    }
}
