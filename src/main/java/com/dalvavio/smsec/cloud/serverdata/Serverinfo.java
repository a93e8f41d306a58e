/*
 * Holds the TechnicalContact element read by SimpleXML; strict = false lets elements and
 * attributes with no matching field be ignored.
 */
package com.dalvavio.smsec.cloud.serverdata;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class Serverinfo {
    @Element(name = "TechnicalContact")
    private TechnicalContact contact;

    public TechnicalContact getContact() {
        return contact;
    }

    public void setContact(TechnicalContact contact) {
        this.contact = contact;
    }
}
