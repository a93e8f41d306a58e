/*
 * Holds one fixed numeric resource id and the id of the raw msal_config resource.
 */
package app.startup;

public final class ResourceIdsSingle {

    public static final int RES_7F110003 = 2131820547;
    public static final int msal_config = com.dalvavio.smsec.R.raw.msal_config;
}
