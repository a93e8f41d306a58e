/*
 * Turns a managed-configuration Bundle into cloud enrollment settings. activateFromBundle creates
 * a handler whose applyManagedConfig copies four bundle strings into an AutoConfigData. Without
 * smcData it stores only the non-empty identity fields and reports false. Otherwise parseSmcData
 * decodes smcData as Base64 JSON and, on success, applyEnrollment writes server, token and
 * identity settings and flags the app as cloud managed and auto configured. readOptionsFromBundle
 * separately reads two boolean connection options, and each static call builds a fresh handler, so
 * no parsed state carries over between calls.
 */
package app.activation;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;

import app.cloud2.CloudSettings;

import java.nio.charset.StandardCharsets;

import logging.TraceLog;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class AutoConfigHandler {

  //keys for data in bundle
  private final static String SMC_DATA_KEY = "smcData";
  private final static String EMAIL_KEY = "email";
  private final static String DEVICE_ID_KEY = "deviceId";
  private final static String DEVICE_NAME_KEY = "deviceName";

  //keys for smcData attribute
  private final static String TOKEN_KEY = "token";
  private final static String CHECKIN_URI_KEY = "checkinUri";
  private final static String URL_KEY = "url";
  private final static String CUSTOMER_ID_KEY = "customerid";

  //key for connection settings attribute
  private final static String EULA_DISABLED_KEY = "eulaDisabled";
  private final static String START_INTUNE_CONNECTION_KEY = "startIntuneConnection";

  private final static String TAG = "AutoConfigActivation";

  /**
   * Per-call state: context and bundle are the inputs, and data collects what applyManagedConfig
   * and parseSmcData extract.
   */
  final Context context;
  final Bundle bundle;
  final AutoConfigData data;

  private AutoConfigHandler(Bundle bundle, Context context) {
    this.context = context;
    this.bundle = bundle;
    this.data = new AutoConfigData();
  }

  /**
   * Returns true only when smcData is present and parseSmcData accepts it; enrollment settings are
   * written only in that case.
   */
  private boolean applyManagedConfig() {
    data.email = this.bundle.getString(EMAIL_KEY);
    data.smcData = this.bundle.getString(SMC_DATA_KEY);
    data.deviceId = this.bundle.getString(DEVICE_ID_KEY);
    data.deviceName = this.bundle.getString(DEVICE_NAME_KEY);

    //check if we have SMC Data
    boolean canParseSmcData = data.smcData != null && !data.smcData.isEmpty();
    // Without smcData no enrollment happens, but identity values from the bundle are still stored;
    // each is written only when non-empty, so an existing stored value is not blanked.
    if (!canParseSmcData) {
      TraceLog.logWarnWithTag(TAG, "Managed Configuration parameter missing");
      //empty strings are not stored
      CloudSettings cloudSettings = CloudSettings.getInstance(context);
      if (StringUtils.isNotEmpty(data.deviceId)) {
        cloudSettings.setExternalDeviceId(data.deviceId);
      }
      if (StringUtils.isNotEmpty(data.email)) {
        cloudSettings.setActivationEmail(data.email);
      }
      if (StringUtils.isNotEmpty(data.deviceName)) {
        cloudSettings.setExternalDeviceName(data.deviceName);
      }
      return false;
    }

    boolean enrolledSuccessfully = parseSmcData();
    if (enrolledSuccessfully) {
      applyEnrollment();
    }

    return enrolledSuccessfully;
  }

  /**
   * Reads enrollment attributes from bundle and applies them to app settings
   * @return true if the enrollment attributes could be parsed successfully otherwise returns false
   */
  public static boolean activateFromBundle(Bundle bundle, Context context) {
    // A null or empty bundle returns false without touching any settings.
    if (bundle == null || bundle.isEmpty()) {
      return false;
    }
    AutoConfigHandler handler = new AutoConfigHandler(bundle, context);
    return handler.applyManagedConfig();
  }

  private ConnectionOptions readOptions() {
    // Missing keys default to false, the same values returned for a null or empty bundle.
    boolean isEulaDisabled = bundle.getBoolean(EULA_DISABLED_KEY, false);
    boolean startIntuneConnection = bundle.getBoolean(START_INTUNE_CONNECTION_KEY, false);
    return new ConnectionOptions(isEulaDisabled, startIntuneConnection);
  }

  /**
   * Reads options for establishing Intune connection from bundle
   * @return if no options are provided defaults are returned
   */
  public static ConnectionOptions readOptionsFromBundle(Bundle bundle, Context context) {
    if (bundle == null || bundle.isEmpty()) {
      return new ConnectionOptions(false, false);
    }
    AutoConfigHandler handler = new AutoConfigHandler(bundle, context);
    return handler.readOptions();

  }

  /**
   * Requires a token. If checkinUri is present it is used and also stored at once as the check-in
   * URI, and customerId stays null; if it is absent, the url key becomes the check-in URI and
   * customerid is required. A missing key in that fallback throws JSONException from the inner
   * catch, which the outer catch turns into false. Example: token, url and customerid succeed,
   * while token and url alone fail.
   */
  private boolean parseSmcData() {
    // smcData is Base64-encoded JSON. Input that is not valid Base64 makes decode throw
    // IllegalArgumentException, which is treated as a parse failure.
    byte[] decoded;
    try {
      decoded = android.util.Base64.decode(data.smcData, Base64.DEFAULT);
    } catch (IllegalArgumentException e) {
      TraceLog.logWarnWithTag(TAG, "Cannot decode SMC data Base64");
      return false;
    }
    // Bytes that are not valid UTF-8 are replaced rather than rejected, so bad content surfaces as
    // a JSON parse failure below.
    String jsonString = new String(decoded, StandardCharsets.UTF_8);

    try {
      JSONObject smcData = new JSONObject(jsonString);
      data.token = smcData.getString(TOKEN_KEY);
      try {
        data.checkinUri = smcData.getString(CHECKIN_URI_KEY);
        CloudSettings.getInstance(context).setCheckinUri(data.checkinUri);
      } catch (JSONException ee) {
        TraceLog.logWarnWithTag(TAG, "Enrollment relevant attributes are missing. Check if optional attributes are available.");
        data.checkinUri = smcData.getString(URL_KEY);
        data.customerId = smcData.getString(CUSTOMER_ID_KEY);
      }
      return true;
    } catch (JSONException e) {
      TraceLog.logWarnWithTag(TAG, "Cannot decode SMC data JSON");
      return false;
    }
  }

  /**
   * Applies parsed enrollment attributes to app settings
   * @note call it only when passed in activation data are complete
   */
  private void applyEnrollment() {
    CloudSettings settings = CloudSettings.getInstance(context);
    // customerId is null when smcData carried checkinUri, and is passed on as such.
    settings.setCustomerId(data.customerId);
    // Trailing slashes are stripped: a value ending in "/api//" is stored ending in "/api".
    settings.setActivationServer(data.checkinUri.replaceAll("/+$", ""));
    settings.setActivationCode(data.token);
    settings.setEnrollmentType("EMM");

    // Unlike the branch without smcData, a missing or empty bundle value here clears the stored
    // field to an empty string.
    if (data.deviceId != null && !data.deviceId.isEmpty()) {
      settings.setExternalDeviceId(data.deviceId);
    } else {
      settings.setExternalDeviceId("");
    }
    if (data.email != null && !data.email.isEmpty()) {
      settings.setActivationEmail(data.email);
    } else {
      settings.setActivationEmail("");
    }
    if (data.deviceName != null && !data.deviceName.isEmpty()) {
      settings.setExternalDeviceName(data.deviceName);
    } else {
      settings.setExternalDeviceName("");
    }
    settings.setEnrollmentDone(false);
    settings.setCloudManaged(true);
    // Auto config is set true here, whereas ActivationHelper.applyActivationData sets it false.
    settings.setAutoConfig(true);
    // not touching managedMode here
  }

  private class AutoConfigData {
    String email;
    String smcData;
    String deviceId;
    String deviceName;
    String customerId;
    String checkinUri;
    String token;
  }

  /**
   * Immutable pair of connection options; both are false when the bundle omits them.
   */
  public static class ConnectionOptions {
    public final boolean eulaDisabled;
    public final boolean startIntuneConnection;

    public ConnectionOptions(boolean eulaDisabled, boolean startIntuneConnection) {
      this.eulaDisabled = eulaDisabled;
      this.startIntuneConnection = startIntuneConnection;
    }
  }

}
