/*
 * Contact details read by SimpleXML, where every attribute is optional. Each getter replaces a
 * null field with "" and keeps that value, so the field is non-null after its first read. Line
 * breaks in info are stored as "%LF%" markers: setInfo("a\r\nb") stores "a%LF%b", and getInfo
 * turns that back into "a\r\nb".
 */
package com.dalvavio.smsec.cloud.serverdata;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

@Element
public class TechnicalContact {

    @Attribute(required = false)
    private String email;

    @Attribute(required = false)
    private String firstname;

    @Attribute(required = false)
    private String info;

    @Attribute(required = false)
    private String lastname;

    @Attribute(required = false)
    private String mobile;

    @Attribute(required = false)
    private String phone;


    public String getEmail() {
        if (email == null) {
            email = "";
        }
        return email;
    }

    public String getFirstname() {
        if (firstname == null) {
            firstname = "";
        }
        return firstname;
    }

    /** info to be displayed, with %LF% markers turned into line breaks */
    public String getInfo() {
        if (info == null) {
            info = "";
        }
        return info.replaceAll("%LF%", "\r\n");
    }

    public String getLastname() {
        if (lastname == null) {
            lastname = "";
        }
        return lastname;
    }

    public String getMobile() {
        if (mobile == null) {
            mobile = "";
        }
        return mobile;
    }

    public String getPhone() {
        if (phone == null) {
            phone = "";
        }
        return phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public void setInfo(String info) {
        // Replaces CRLF pairs with markers before storing; a lone "\n" is kept as it is and comes
        // back unchanged from getInfo.
        this.info = info.replaceAll("\r\n", "%LF%");
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
