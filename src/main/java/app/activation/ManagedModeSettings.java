/*
 * Switches the app between managed and unmanaged mode. setManagedMode acts only when the requested
 * mode differs from isManagedMode. Enabling resets chosen preferences to their resource defaults,
 * submits an AllowListResetTask, and for cloud-only management disables app protection. Disabling
 * clears web filter lists, policy-present flags and network security settings. Either way it logs
 * an event and then writes the CLOUD_POLICY_PRESENT flag.
 */
package app.activation;

import android.content.Context;

import app.protection.JalbeRexManager;

import app.scan2.AllowListResetTask;

import app.startup.ResourceIds;
import app.startup.ResourceIdsSmall;

import com.dalvavio.appprotectengine.interfaces.JalbeRexMode;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.SmSecPreferences.Preferences;
import com.dalvavio.smsec.core.datastore.log.SMSecLog;
import com.dalvavio.smsec.core.datastore.log.SMSecLog.LogType;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterServiceStarter;
import com.dalvavio.smsec.threading.TaskPriorityThreadPoolExecutor;

import logging.TraceLog;

import java.util.zip.DataFormatException;

public final class ManagedModeSettings {

  /**
   * Reset when entering managed mode while the device is not home managed.
   */
  private final static Preferences[] resetPreferences = {
      Preferences.PREF_SCANNER_SCAN_SYSTEM_APPS, Preferences.PREF_STORAGE_OBSERVER_SETTING,
      Preferences.PREF_SCANNER_SCAN_SDCARD, Preferences.PREF_SCANNER_SCAN_PUA,
      Preferences.PREF_SCHEDULE_START_TIME, Preferences.PREF_SCHEDULE_ENABLE,
      Preferences.PREF_SCHEDULE_SETTING, Preferences.PREF_APP_PROTECT_ONLY_TRUSTED,
      Preferences.PREF_NETWORK_SECURITY_ENABLED
  };

  /**
   * Subset of four used instead when home managed, so the other scan and schedule settings keep
   * their values.
   */
  private final static Preferences[] policyPreferences = {
      Preferences.PREF_STORAGE_OBSERVER_SETTING, Preferences.PREF_SCANNER_SCAN_SDCARD,
      Preferences.PREF_SCANNER_SCAN_PUA, Preferences.PREF_APP_PROTECT_ONLY_TRUSTED
  };

  /**
   * Manage Settings on managed mode change and set managedMode
   */
  public static boolean setManagedMode(Context context, boolean isManaged) {
    TraceLog.logInfo("Set managed by to." + isManaged);
    // Asking for the current mode is a no-op that returns true.
    if (isManagedMode(context) != isManaged) {
      SmSecPreferences preferences = SmSecPreferences.getInstance(context);
      String logMessage;
      if (isManaged) {
        // A failed reset is logged and the switch continues, so managed mode is still set with
        // some preferences possibly not reset.
        try {
          restoreDefaultPreferences(context);
        } catch (Exception e) {
          TraceLog.logErrorWithThrowable("Error reseting preferences.", e);
        }
        // Fills the executor's static appContext only when it is unset, before the task below is
        // submitted.
        checkLegacyAppContext(context);
        TaskPriorityThreadPoolExecutor.getInstance().submit(new AllowListResetTask());
        logMessage = context.getString(ResourceIds.managedModeEnabledLog);
        // Cloud-only management forces the app protection mode to NEVER and stops its manager.
        if (preferences.isCloudOnlyManaged()) {
          final int mode = JalbeRexMode.NEVER.getInteger();
          preferences.putInt(Preferences.PREF_APP_PROTECT_MODE, mode);

          JalbeRexManager.stop(context);
        }
      } else {
        preferences
            .putBoolean(Preferences.DB_IGNORING_APPS_ALLOWED_PREF,
                context.getResources().getBoolean(ResourceIdsSmall.ignoringAppsAllowed));
        preferences.putString(Preferences.PREF_WEBFILTERING_WHITELIST, "");
        preferences.putString(Preferences.PREF_WEBFILTERING_BLACKLIST, "");
        preferences.putBoolean(Preferences.WEB_POLICY_PRESENT, false);
        preferences.putBoolean(Preferences.SCANNER_POLICY_PRESENT, false);
        preferences.putBoolean(Preferences.WIFI_POLICY_PRESENT, false);
        WebFilterServiceStarter.startWebFilteringService(context);
        // Submitted in both branches, so the allow list is reset on every mode change.
        TaskPriorityThreadPoolExecutor.getInstance().submit(new AllowListResetTask());
        preferences.putBoolean(Preferences.PREF_NETWORK_SECURITY_ENABLED, false);
        preferences
            .putBoolean(Preferences.PREF_NETWORK_SECURITY_BACKGROUND_SCANS_ENABLED, false);
        preferences.putBoolean(Preferences.PREF_NETWORK_SECURITY_SENDING_MITM_EVENTS_ENABLED, false);
        preferences
            .putString(Preferences.PREF_NETWORK_SECURITY_COMPANY_BSSIDS, "");
        preferences
            .putString(Preferences.PREF_NETWORK_SECURITY_COMPANY_SSIDS, "");
        preferences
            .putString(Preferences.PREF_NETWORK_SECURITY_COMPANY_OUI, "");
        preferences
            .putBoolean(Preferences.PREF_NETWORK_SECURITY_COMPANY_NETWORKS_CHECKS_EXEMPTION, false);

        logMessage = context.getString(ResourceIds.managedModeDisabledLog);
      }
      SMSecLog.logEvent(LogType.LOGTYPE_APPLICATION, logMessage);
      // The flag is written after every other change, and the result of that write is what the
      // caller gets.
      return preferences.putBoolean(Preferences.CLOUD_POLICY_PRESENT, isManaged);
    }
    return true;
  }

  public static boolean isManagedMode(Context context) {
    return SmSecPreferences.getInstance(context).isCloudPolicyPresent();
  }

  /**
   * Restore default values
   */
  public static void restoreDefaultPreferences(Context context) throws DataFormatException {
    // Home managed devices use the short policy list. Each key's default comes from the resource
    // named by getDefValueResId, read according to the key's type; a Long default is a string
    // resource parsed to a number, so "60" becomes 60L.
    SmSecPreferences preferences = SmSecPreferences.getInstance(context);
    Preferences[] list =
        preferences.isHomeManaged() ? policyPreferences : resetPreferences;
    // The first unparsable value or unsupported type throws and ends the loop, leaving earlier
    // keys reset and later ones untouched.
    for (Preferences key : list) {
      if (key.getType() == Boolean.class) {
        preferences.putBoolean(key, context.getResources().getBoolean(key.getDefValueResId()));
      } else if (key.getType() == String.class) {
        preferences.putString(key, context.getString(key.getDefValueResId()));
      } else if (key.getType() == Integer.class) {
        try {
          preferences.putInt(key,
              context.getResources().getInteger(key.getDefValueResId()));
        } catch (NumberFormatException e) {
          throw new DataFormatException("Cannot convert string to integer");
        }
      } else if (key.getType() == Long.class) {
        try {
          preferences
              .putLong(key,
                  Long.parseLong(context.getResources().getString(key.getDefValueResId())));
        } catch (NumberFormatException e) {
          throw new DataFormatException("Cannot convert string to long");
        }
      } else {
        throw new DataFormatException("Dataformat is currently not supported.");
      }
    }
  }

  private static void checkLegacyAppContext(final Context context) {
    if (TaskPriorityThreadPoolExecutor.appContext == null) {
      TaskPriorityThreadPoolExecutor.appContext = context.getApplicationContext();
    }
  }
}
