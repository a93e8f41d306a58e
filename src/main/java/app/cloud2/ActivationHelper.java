/*
 * Turns activation input from a URI or scanned QR text into stored cloud enrollment settings, and
 * answers a few setup questions about the device. handleScannedContent first tries the text as
 * base64 enrollment data for AutoConfigHandler, and otherwise as a URL passed to activateFromUri.
 * Every result is written through the CloudSettings singleton. The version checks read the server
 * version string that CloudSettings holds.
 */
package app.cloud2;

import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Base64;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import app.activation.AutoConfigHandler;
import app.admin.DeviceAdminManager;
import app.rest.ActivationUriParser;
import logging.TraceLog;

public final class ActivationHelper {

    /**
     * Parses the URI with ActivationUriParser and returns its success flag. Only on success are
     * the email, path segment (the activation code), URL, enrollment type "SMSEC", auto config off
     * and cloud managed on written, so a failed parse leaves the earlier settings untouched.
     */
    public static boolean activateFromUri(Uri uri, Context applicationContext) {

        CloudSettings appSettings = CloudSettings.getInstance(applicationContext);

        ActivationUriParser parser = new ActivationUriParser();
        boolean success = parser.parse(uri);

        if (success) {
            // Server Parameter speichern
            appSettings.setActivationEmail(parser.getEmail());
            appSettings.setActivationCode(parser.getPathSegment());
            appSettings.setActivationServer(parser.getUrl());
            appSettings.setEnrollmentType("SMSEC");
            appSettings.setAutoConfig(false);
            appSettings.setCloudManaged(true);
        }
        return success;
    }

  /**
   * Returns false for blank text without logging anything else. Text that decodes as base64 takes
   * the bundle path, and its result is returned without trying the URL path. Only text the decoder
   * rejects reaches the URL path.
   */
  public static boolean handleScannedContent(String scanResultText, Context context)
  {
      if (StringUtils.isBlank(scanResultText)) {
          TraceLog.logWarnWithTag("RSUSMSEC", "Scanned content is blank.");
          return false;
      }

      // check if the string is base64 encoded
      try {
          String decodedString = new String(Base64.getDecoder().decode(scanResultText));
          Bundle data = new Bundle();
          data.putString("smcData", scanResultText);

          CloudSettings appSettings = CloudSettings.getInstance(context);

          // The data is stored before activation and reset to "" on failure, so
          // hasAutoEnrollmentData reports true only after a successful bundle activation.
          appSettings.setAutoEnrollmentData(scanResultText);

          boolean success = AutoConfigHandler.activateFromBundle(data, context);

          if (!success) {
              appSettings.setAutoEnrollmentData("");
          }
          return success;
      } catch (IllegalArgumentException ex) {
          TraceLog.logWarnWithTag("RSUSMSEC", "Scanned content is not base64 encoded. Check if QR code contains a valid URI.");
      }

      try {
          // check if it's a URL
          URL url = new URL(scanResultText);
          URI uri = url.toURI();
          return activateFromUri(Uri.parse(scanResultText), context);
      } catch (IllegalArgumentException | MalformedURLException | URISyntaxException ex1) {
          TraceLog.logWarnWithTag("RSUSMSEC", "Activation URL cannot be parsed to URI. Checking if the content is encoded.");
      }
      return false;
  }

    public static boolean isVersionSupportedCheck(Context context) {
        return isVersionSupported(context);
    }

    public static boolean hasAutoEnrollmentData(Context context) {
      return StringUtils.isNotBlank(CloudSettings.getInstance(context).getAutoEnrollmentData());
  }

  public static boolean isNullOrEmpty(CharSequence inputString) {
      return (null == inputString || inputString.length() == 0);
    }

  /**
   * Requires server version 8.6 or later. Only major and minor are compared; patch and build are
   * ignored.
   */
  public static boolean isVersionSupported(Context context) {

        int majorVersion = 8;
        int minorVersion = 6;

        return isVersionAtLeast(context,majorVersion, minorVersion);
    }

    private static boolean isVersionAtLeast(Context context, int majorVersion, int minorVersion) {

        boolean result = false;

        String complete = CloudSettings.getInstance(context).getServerVersion();

        if (!isNullOrEmpty(complete))
        {
            String[] splittedAgent = complete.split(" ");

            if (splittedAgent.length > 2)
            {
                // 8.3.0.297
                String[] splittedVersion = splittedAgent[1].split("\\.");

                // At least three dotted parts are required, so "8.6" alone is rejected even though
                // it has a major and a minor.
                if (splittedVersion.length > 2)
                {
                    try
                    {
                        int currentMajor = Integer.parseInt(splittedVersion[0]);
                        int currentMinor = Integer.parseInt(splittedVersion[1]);

                        if ( (currentMajor > majorVersion) ||
                                ( (currentMajor == majorVersion) && (currentMinor >= minorVersion) ) ) {
                            result = true;
                        }
                    } catch (NumberFormatException numericException) {
                        // not numeric - we will return false
                    }
                }
            }
        }

        return result;
    }

    /**
     * Scans the active device admins for one exact package name and stops at the first match. A
     * null or empty admin list gives false.
     */
    public static boolean isMobileControlInstalled(Context context) {

        boolean mobileControlInstalled = false;

        List<ComponentName> activeDeviceAdminList = DeviceAdminManager.getActiveAdmins(context);
        if (activeDeviceAdminList != null && !activeDeviceAdminList.isEmpty()) {
            for (ComponentName component : activeDeviceAdminList) {
                if (component.getPackageName().equals("com.dalvavio.mobilecontrol.client.android")) {
                    mobileControlInstalled = true;
                    break;
                }
            }
        }

        return mobileControlInstalled;
    }

}
