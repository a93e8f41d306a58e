/*
 * Process-wide RestConfig whose getters and setters mostly read and write SdkPreferences through
 * the application context. A lazily created singleton holds that context, and a static, mutable
 * app identifier defaults to "sse". Device identity is derived in layers: a stored id, then the
 * telephony device id when READ_PHONE_STATE is granted, then ANDROID_ID. The chosen id is
 * persisted for later calls. Certificate hashes are stored as one semicolon-separated string and
 * split on read. Tracking falls back to a TrackingDummy when none was set.
 */
package com.dalvavio.smsdkex.communication.rest;

import restapi.RestConfig;

import tables.TableUtils;

import logging.Logger;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.dalvavio.smsdkex.communication.SdkPreferences;
import com.dalvavio.smsdkex.communication.TrackingDummy;
import com.dalvavio.smsdkex.communication.TrackingInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SdkRestConfig implements RestConfig
{

    private static final String ANDROID_M_STATIC_MAC = "02:00:00:00:00:00";

    public static final String TAG = "SdkRestConfig";

    public static final String APP_ID_SSB = "ssb";
    public static final String APP_ID_SSE = "sse";
    public static final String APP_ID_SSW = "ssw";

    /**
     * Static, so setAppIdentifier changes the value for every reader, for example the
     * app_identifier field written by StatusJsonBuilder.
     */
    private static String APP_IDENTIFIER = APP_ID_SSE;

    @SuppressLint("StaticFieldLeak")
    private static SdkRestConfig sInstance;
    private final Context mContext;
    private TrackingInterface mTracking;

    public static final String CERT_CLIENT = "clientCerts";
    public static final String CERT_ROOT = "rootCerts";
    public static final String CERT_SCEP = "scep";

    private SdkRestConfig(Context pContext)
    {
        mContext = pContext.getApplicationContext();
    }

    public static String getAppIdentifier()
    {
        return APP_IDENTIFIER;
    }

    /**
     * Created on the first call; later calls ignore the passed context.
     */
    public static SdkRestConfig getInstance(Context pContext)
    {
        if(sInstance == null)
        {
            sInstance = new SdkRestConfig(pContext.getApplicationContext());
        }

        return sInstance;
    }

    @SuppressLint("HardwareIds")
    private String getWlanMac()
    {
        String result = null;

        try
        {
            WifiManager wifiManager = (WifiManager) mContext.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);

            if(wifiManager == null)
            {
                return null;
            }

            result = wifiManager.getConnectionInfo().getMacAddress();
        }
        catch(Exception e)
        {
            //just in case...
        }

        // In Android >= 6 the mac address is static 02:00:00:00:00:00
        // This is not a valid hardware address and cannot be used for device identification
        if(result == null || result.isEmpty() || result.equals(ANDROID_M_STATIC_MAC))
        {
            result = TableUtils.getFallbackId();
        }

        return result;
    }

    public static void setAppIdentifier(String pIdentifier)
    {
        APP_IDENTIFIER = pIdentifier;
    }

    @Override
    public String getActivationEmail()
    {
        return SdkPreferences.getSmcActivationEmail(mContext);
    }

    @Override
    public String getActivationSecCode()
    {
        return SdkPreferences.getSmcActivationCode(mContext);
    }

    @Override
    public String getActivationServer()
    {
        return SdkPreferences.getSmcActivationServer(mContext);
    }

    @Override
    public String getCertificateSubjectCn()
    {
        return SdkPreferences.getSmcActivationCn(mContext);
    }

    @Override
    public String getCertificateSubjectO()
    {
        return SdkPreferences.getSmcActivationO(mContext);
    }

    @Override
    public String getDeviceId()
    {
        return SdkPreferences.getSmcDeviceId(mContext);
    }

    public String getRawSSLCertHash()
    {
        return SdkPreferences.getSmcCertificateHash(mContext);
    }

    @Override
    public String getRestProtocol()
    {
        return SdkPreferences.getSmcSupportedRestProtocol(mContext);
    }

    @Override
    public List<String> getSSLCertHash()
    {
        // Example: "a;b" gives [a, b]; "" splits to [""], whose empty first element yields an
        // empty list; a null preference throws inside the try and also yields an empty list.
        try
        {
            String rawHashes = SdkPreferences.getSmcCertificateHash(mContext);
            String[] hashes = rawHashes.split(";");

            if(hashes != null && hashes.length > 0 && hashes[0].length() > 0)
            {
                // Arrays.asList returns a fixed-size list backed by the array.
                return Arrays.asList(hashes);
            }
        }
        catch(Exception e)
        {
            return new ArrayList<>(0);
        }

        return new ArrayList<>(0);
    }

    public String getSeverVersion()
    {
        return SdkPreferences.getSmcServerVersion(mContext);
    }

    public List<String> getSupportedProtocolVersions()
    {
        return Collections.singletonList("v3");
    }

    @Override
    public File getSyncDataDirectory()
    {
        return mContext.getFilesDir();
    }

    @Override
    public String getSyncUrl()
    {
        return SdkPreferences.getSmcSyncUrl(mContext);
    }

    @Override
    public File getTempDirectory()
    {
        return null;
    }

    public TrackingInterface getTracking()
    {
        // A new TrackingDummy is created on each call while none is set; it is never cached.
        if(mTracking == null)
        {
            return new TrackingDummy();
        }

        return mTracking;
    }

    @SuppressLint("HardwareIds")
    @Override
    public String getUniqueAppId()
    {
        // The ANDROID_ID fallback here is not persisted, unlike the one in getUniqueDeviceId.
        String result = SdkPreferences.getUniqueAppId(mContext);
        if(result == null || result.isEmpty())
        {
            result = Settings.Secure
                    .getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        return result;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getUniqueDeviceId()
    {

        String deviceId = SdkPreferences.getDeviceId(mContext);
        if(deviceId == null || deviceId.length() == 0)
        {
            TelephonyManager tm = (TelephonyManager) mContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if(tm != null)
            {
                try
                {
                    // check if permission is granted
                    if(ContextCompat
                            .checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
                    {
                        deviceId = tm.getDeviceId();
                    }
                }
                catch(RuntimeException re)
                {
                    Logger.warn(TAG, "Could not read device ID, using fall back." + re.getMessage());
                }
            }

            // Telephony gave nothing, so ANDROID_ID is used instead.
            if(deviceId == null || deviceId.length() == 0)
            {
                if(deviceId != null && deviceId.length() != 0)
                {
                    deviceId = deviceId.replace(":", "");
                }
                else
                {
                    // fall back to the Android ID
                    deviceId = Settings.Secure
                            .getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
                }
            }

            // store the id only if we find one.
            if(deviceId != null && deviceId.length() > 0)
            {
                SdkPreferences.setDeviceId(mContext, deviceId);
            }

        }

        return deviceId;
    }

    public boolean getUseUnsecureSSL()
    {
        // getUseUnsecureSSL and useUnsecuredSSL read the same preference.
        return SdkPreferences.getSmcUnsecureSSL(mContext);
    }

    public boolean isInitialized()
    {
        // Initialization is the enrolled flag in preferences.
        return SdkPreferences.isEnrolled(mContext);
    }

    @Override
    public void onCertPinningError()
    {
        // no implementation required
    }

    public void setActivationEmail(String pActivationEmail)
    {
        SdkPreferences.setSmcActivationEmail(mContext, pActivationEmail);
    }

    public void setActivationSecCode(String pActivationSecCode)
    {
        SdkPreferences.setSmcActivationCode(mContext, pActivationSecCode);
    }

    public void setActivationServer(String pActivationServer)
    {
        SdkPreferences.setSmcActivationServer(mContext, pActivationServer);
    }

    public void setCertificateSubjectCn(String pCertificateSubjectCn)
    {
        SdkPreferences.setSmcActivationCn(mContext, pCertificateSubjectCn);
    }

    public void setCertificateSubjectO(String pCertificateSubjectO)
    {
        SdkPreferences.setSmcActivationO(mContext, pCertificateSubjectO);
    }

    public void setDeviceId(String pDeviceId)
    {
        // Writes the key read by getDeviceId, not the one used by getUniqueDeviceId.
        SdkPreferences.setSmcDeviceId(mContext, pDeviceId);
    }

    public void setInitialized(boolean pInitialized)
    {
        SdkPreferences.setEnrolled(mContext, pInitialized);
    }

    public void setRawSSLCertHash(String pSSLCertHash)
    {
        SdkPreferences.setSmcCertificateHash(mContext, pSSLCertHash);
    }

    public void setRestProtocol(String pRestProtocol)
    {
        SdkPreferences.setSmcSupportedRestProtocol(mContext, pRestProtocol);
    }

    public void setServerVersion(String pVersion)
    {
        SdkPreferences.setSmcServerVersion(mContext, pVersion);
    }

    public void setSyncUrl(String pSyncUrl)
    {
        SdkPreferences.setSmcSyncUrl(mContext, pSyncUrl);
    }

    public void setTracking(TrackingInterface pTracking)
    {
        mTracking = pTracking;
    }

    public void setUniqueAppId(String pUniqueAppId)
    {
        SdkPreferences.setUniqueAppId(mContext, pUniqueAppId);
    }

    public void setUniqueDeviceId(String pDeviceId)
    {
        // Writes the key getUniqueDeviceId reads first, so a value set here suppresses the
        // telephony and ANDROID_ID lookup.
        SdkPreferences.setDeviceId(mContext, pDeviceId);
    }

    public void setUseUnsecureSSL(Boolean pUseUnsecureSSL)
    {
        SdkPreferences.setSmcUnsecureSSL(mContext, pUseUnsecureSSL);
    }

    @Override
    public boolean useUnsecuredSSL()
    {
        return SdkPreferences.getSmcUnsecureSSL(mContext);
    }
}
