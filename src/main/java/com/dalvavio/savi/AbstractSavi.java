package com.dalvavio.savi;

/**
 * Abstract class containing some common code for all Savi instantiations.
 */
public abstract class AbstractSavi extends JNIBase {

    /**
     * Returns the field's value as text. type is one of the DALVAVIO_TYPE_ codes below, and the
     * typed getters parse the returned text.
     */
    protected abstract String getConfigValue(String field, int type);

    /**
     * Sets the configuration field of given name to the given short value
     */
    public void setConfigValue(String field, short value) {
        // The short is sent as its decimal text, so 300 becomes "300".
        setConfigValue(field, DALVAVIO_TYPE_U16, Short.toString(value));
    }

    /**
     * Sets the configuration field of given name to the given int value
     */
    public void setConfigValue(String field, int value) {
        setConfigValue(field, DALVAVIO_TYPE_U32, Integer.toString(value));
    }

    /**
     * Sets the configuration field of given name to the given String value
     */
    public void setConfigValue(String field, String value) {
        setConfigValue(field, DALVAVIO_TYPE_STRING, value);
    }

    /**
     * Gets the value of the configuration field of given name as an int.
     *
     * @throws NumberFormatException if value of the configuration field is not
     * an int
     */
    public int getConfigValueInt(String field) {
        // Integer.parseInt accepts only -2147483648 to 2147483647. It throws NumberFormatException
        // on null or on text outside that range.
        return Integer.parseInt(getConfigValue(field, DALVAVIO_TYPE_U32));
    }

    /**
     * Gets the value of the configuration field of given name as an short.
     *
     * @throws NumberFormatException if value of the configuration field is not
     * an short
     */
    public short getConfigValueShort(String field) {
        // Short.parseShort accepts only -32768 to 32767, so a larger stored value throws
        // NumberFormatException.
        return Short.parseShort(getConfigValue(field, DALVAVIO_TYPE_U16));
    }

    /**
     * Gets the value of the configuration field of given name as a String.
     */
    public String getConfigValueString(String field) {
        return getConfigValue(field, DALVAVIO_TYPE_STRING);
    }

    /**
     * All public setters end up here, with a type code and the value already converted to text.
     */
    protected abstract void setConfigValue(String field, int type, String value);

    /**
     * Resets all configuration values to defaults
     */
    public abstract void setConfigDefaults();

    /**
     * Enables/disables a feature group.
     */
    public void setConfigGroup(String field, boolean enable) {
        // Groups take the text "1" to enable and "0" to disable.
        setConfigValue(field, DALVAVIO_TYPE_OPTION_GROUP, enable ? "1" : "0");
    }

    /**
     * Type codes are passed through to native code and must match the values it expects.
     */
    public static final int DALVAVIO_TYPE_U16 = 2;
    public static final int DALVAVIO_TYPE_U32 = 3;
    public static final int DALVAVIO_TYPE_OPTION_GROUP = 9;
    public static final int DALVAVIO_TYPE_STRING = 10;
}
