/*
 * Holds one fixed numeric resource id and one id from R.bool.
 */
package app.startup;

public final class ResourceIdsSmall {

    public static final int RES_7F050022 = 2131034146;
    public static final int ignoringAppsAllowed = com.dalvavio.smsec.R.bool.ignoreAppsAllowedDefault;
}
