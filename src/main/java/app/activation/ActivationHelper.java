/*
 * Keeps the activation record in CloudSettings in step with ActivationData objects.
 * getActivationData exports the stored record as JSON. applyActivationJson and applyActivationData
 * write a full record into settings and the certificate store, while writeServerData and
 * saveServerData update only the sync URL and server device ID. matchesActivationData tells
 * whether incoming data belongs to the stored account and server, and clearActivationData wipes
 * every field together with the certificate and the sync_data files. The JSON and apply entry
 * points catch every exception and only log it, so their callers never see a failure.
 */
package app.activation;

import android.content.Context;

import activation.ActivationData;

import app.cloud2.CloudSettings;

import app.certificate.CertificateStore;

import com.dalvavio.smsec.core.datastore.SmSecPreferences;

import logging.TraceLog;

import java.io.File;

public final class ActivationHelper {

  private static final String TAG = "ActivationData";

  /**
   * Only email and server URL are compared, so incoming data with a different token, certificate
   * or device ID still matches as long as both of those equal the stored values.
   */
  public static boolean matchesActivationData(Context context, ActivationData activationData) {
    ActivationData cloudManagementActivationData = new ActivationData();
    CloudSettings settings = CloudSettings.getInstance(context);
    cloudManagementActivationData.setEmail(settings.getActivationEmail());
    cloudManagementActivationData.setUrl(settings.getActivationServer());

    return cloudManagementActivationData.getEmail().equals(activationData.getEmail())
        && cloudManagementActivationData.getUrl().equals(activationData.getUrl());
  }

  /**
   * Returns the app to an unactivated state: flags become false, string settings become empty, the
   * MANAGEDMODE preference is set to false, and the certificate and sync files are removed.
   */
  public static void clearActivationData(Context context) {
    CloudSettings settings = CloudSettings.getInstance(context);
    settings.setCloudManaged(false);
    settings.setAutoConfig(false);
    settings.setHomeManaged(false);
    settings.setEnrollmentDone(false);
    settings.setSyncUrl("");
    settings.setActivationEmail("");
    settings.setActivationCode("");
    settings.setActivationServer("");
    settings.setServerVersion("");
    settings.setActivationCn("");
    settings.setActivationO("");
    settings.setUniqueAppId("");
    settings.setSupportedProto("");
    settings.setLogLevel("");
    settings.setAutoEnrollmentData("");
    settings.setCheckinUri("");
    settings.setXdrAppDetails(false);
    settings.setServerDeviceId("");
    settings.setDeviceName("");
    settings.setCustomerId("");
    settings.setExternalDeviceId("");
    settings.setDeviceIdClient("");
    settings.setEnrollmentType("");
    settings.setExternalDeviceName("");

    SmSecPreferences.getInstance(context).putBoolean(SmSecPreferences.Preferences.MANAGEDMODE,
        false);

    // delete certificate
    CertificateStore.clear(context);

    // delete sync_data folder if available
    File folder = new File(context.getFilesDir(), "sync_data");
    File serverInfoFile = new File(folder, "serverinfo.xml");
    File complianceviolationsFile = new File(folder, "complianceviolations.xml");
    // The two files go first because File.delete removes a directory only when it is empty; a
    // missing file or folder makes delete return false rather than throw, so a device that never
    // synced is handled too.
    complianceviolationsFile.delete();
    serverInfoFile.delete();
    folder.delete();
  }

  /**
   * Builds the JSON only while the app is cloud managed and returns an empty string otherwise; any
   * exception also yields an empty string, so callers cannot tell a failure from an unmanaged app.
   */
  public static String getActivationData(Context context) {
    try {
      CloudSettings settings = CloudSettings.getInstance(context);
      if (settings.isCloudManaged()) {
        ActivationData cloudManagementActivationData = new ActivationData();
        cloudManagementActivationData.setEmail(settings.getActivationEmail());
        cloudManagementActivationData.setToken(settings.getActivationCode());
        cloudManagementActivationData.setUrl(settings.getActivationServer());
        cloudManagementActivationData.setSubject(settings.getActivationCn());
        cloudManagementActivationData.setOrganization(settings.getActivationO());
        cloudManagementActivationData.setDeviceId(settings.getDeviceId());
        cloudManagementActivationData.setUniqueAppId(settings.getUniqueAppId());
        try {
          // A SecurityException here is logged and the serial number is left unset, while the rest
          // of the record is still exported.
          cloudManagementActivationData.setSerialNumber(settings.getOrCreateDeviceId());
        } catch (SecurityException e) {
          TraceLog.logWarnWithTagAndThrowable(TAG,
              "GetUniqueDeviceId failed", e);
        }
        cloudManagementActivationData.setCertificate(CertificateStore.load(context));

        return cloudManagementActivationData.toJson();
      } else {
        return "";
      }
    } catch (Exception e) {
      TraceLog.logWarnWithTagAndThrowable(TAG,
          "cannot handle GET_ACTIVATION_DATA", e);
      return "";
    }
  }

  /**
   * save new server data
   */
  public static void writeServerData(Context context, String jsonData) {
    // Takes partial JSON, so only the fields that saveServerData reads need to be present.
    try {
      saveServerData(context, ActivationData.parsePartialJson(jsonData));
    } catch (Exception e) {
      TraceLog.logWarnWithTagAndThrowable(TAG,
          "cannot write new server data", e);
    }
  }

  public static void saveServerData(Context context,
      ActivationData activationData) {
    try {
      CloudSettings settings = CloudSettings.getInstance(context);
      TraceLog.logInfoWithTag(TAG, "write new server data");
      // The sync endpoint is the server URL with "/smsec" appended, so a server stored as X
      // becomes X/smsec.
      settings.setSyncUrl(activationData.getUrl() + "/smsec");
      settings.setServerDeviceId(activationData.getDeviceId());
    } catch (Exception e) {
      TraceLog.logWarnWithTagAndThrowable(TAG,
          "cannot write new server data", e);
    }
  }

  /**
   * Set ActivationData
   */
  public static void applyActivationJson(Context context, String jsonData) {
    // A JSON parse error is logged and nothing is written to settings.
    try {
      applyActivationData(context, ActivationData.fromJson(jsonData));
    } catch (Exception e) {
      TraceLog.logWarnWithTagAndThrowable(TAG,
              "cannot handle SET_ACTIVATION_DATA", e);
    }
  }

  /**
   * Settings are written one by one, so an exception midway leaves the earlier fields updated and
   * the later ones untouched. The record is marked cloud managed with enrollment still pending and
   * auto config off.
   */
  public static void applyActivationData(Context context,
      ActivationData activationData) {
    try {
      CloudSettings settings = CloudSettings.getInstance(context);
      settings.setEnrollmentDone(false);
      settings.setCloudManaged(true);
      settings.setAutoConfig(false);
      settings.setActivationEmail(activationData.getEmail());
      settings.setActivationCode(activationData.getToken());
      settings.setActivationServer(activationData.getUrl());
      // Without a certificate there is no key to sign with: cn and o stay empty, so the check-in
      // goes unsigned and enrols a key through SCEP, as the form's does.
      boolean withCertificate = activationData.getCertificate() != null;
      settings.setActivationCn(withCertificate ? activationData.getSubject() : "");
      settings.setActivationO(withCertificate ? activationData.getOrganization() : "");
      // Unlike the IDs below, the server device ID is overwritten even when the incoming value is
      // null or empty.
      settings.setServerDeviceId(activationData.getDeviceId());
      settings.setEnrollmentType("SMC_ENROLLMENT_TYPE");

      // only overwrite the stored IDs when the new data supplies them
      if (activationData.getUniqueAppId() != null && !activationData.getUniqueAppId().isEmpty()) {
        settings.setUniqueAppId(activationData.getUniqueAppId());
      }
      if (activationData.getSerialNumber() != null && !activationData.getSerialNumber().isEmpty()) {
        settings.setDeviceIdClient(activationData.getSerialNumber());
      }
      CertificateStore.store(context, activationData.getCertificate());
    } catch (Exception e) {
      TraceLog.logWarnWithTagAndThrowable(TAG,
              "cannot handle SET_ACTIVATION_DATA", e);
    }
  }
}
