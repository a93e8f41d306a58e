package com.dalvavio.smsec.core.updateengine.reader;

import java.util.List;

/**
 * Base class for files holding a list of {@link SDDSAttribute}s
 */
public class SddsFile {

    /**
     * the attributes found in the file
     */
    private final List<SDDSAttribute> attributes;

    /**
     * constructor
     *
     * @param attributes      {@link SDDSAttribute}s which we found in a file
     */
    protected SddsFile(List<SDDSAttribute> attributes) {
        // The list is stored as passed, and getAttributes hands back this same list.
        this.attributes = attributes;
    }

    /**
     * search for a {@link SDDSAttribute} with the requested name
     *
     * @param name the search criteria
     * @return the found value or null
     */
    protected String findValue(SDDSAttribute.SDDSAttributesName name) {
        // This is a linear scan where the first match wins, so a duplicate name later in the list
        // is never returned.
        for(SDDSAttribute attribute : this.attributes) {
            // An attribute with a null name makes this call throw.
            if (attribute.attributeName.equals(name)) {
                return attribute.attributeValue;
            }
        }
        return null;
    }

    /**
     * return a list of all {@link SDDSAttribute}s which we found in a file
     *
     * @return a list of {@link SDDSAttribute}s
     */
    public List<SDDSAttribute> getAttributes() {
        // Changes the caller makes to this list are seen by later findValue calls.
        return attributes;
    }

    /**
     * get the Md5 sum contained in this file
     *
     * @return Md5Sum contained in this file
     */
    public String getMd5() {
        // Returns null when the file holds no Md5 attribute.
        return findValue(SDDSAttribute.SDDSAttributesName.Md5);
    }

    /**
     * data structure to hold name and value of a SDDS attribute
     */
    public static class SDDSAttribute {

        /**
         * Enumeration which contains the predefined SDDS Attributes
         */
        public enum SDDSAttributesName {
            Md5,
            ContentFileMd5,
            Version,
            ProductName,
            FilePath,
            FileName,
            FileSize,
            FileTimeStamp,
            Url,
            BaseVerson,
            Tag,
            Repository,
            Warehouse,
            Productline,
            DecodePath
        }

        /**
         * the name of the attribute
         */
        private final SDDSAttributesName attributeName;

        /**
         * the value of the attribute
         */
        private final String attributeValue;

        /**
         * Constructor which needs the name and the value of the attribute
         * @param attributeName  name of the attribute
         * @param attributeValue value of the attribute
         */
        SDDSAttribute(SDDSAttributesName attributeName, String attributeValue) {
            this.attributeName = attributeName;
            this.attributeValue = attributeValue;
        }

        /**
         * @return attributeName
         */
        public SDDSAttributesName getName() {
            return attributeName;
        }

        /**
         * @return attributeValue
         */
        public String getValue() {
            return attributeValue;
        }
    }
}
