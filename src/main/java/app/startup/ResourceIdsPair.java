/*
 * Holds integer menu resource ids: two fixed numeric constants and two read from the app's
 * generated R.menu class.
 */
package app.startup;

public final class ResourceIdsPair {

    public static final int RES_7F0E0003 = 2131623939;
    public static final int RES_7F0E0005 = 2131623941;
    public static final int cloudSettingsMenu = com.dalvavio.smsec.R.menu.cloud_settings_menu;
    public static final int activationMenu = com.dalvavio.smsec.R.menu.activation_menu;
}
