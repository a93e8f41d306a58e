/*
 * Gives typed getters and setters for cloud enrollment and sync values, kept in SmSecPreferences,
 * as a lazily created process-wide singleton. No value is cached in fields: every call reads or
 * writes the preference store, so changes made through any other path show up right away. It also
 * supplies the RestConfig view used by the REST layer, where the device id is the activation code
 * and the server and base URLs both resolve to the sync URL. A few methods derive device
 * identifiers (IMEI, Android ID, WLAN MAC) and store them for reuse.
 */
package app.cloud2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.dalvavio.smsec.cloud.rest.CommonMobileClientApiConstants.HttpHeaders;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.SmSecPreferences.Preferences;

import java.io.File;

import org.apache.commons.lang3.StringUtils;

import androidx.core.content.ContextCompat;
import app.certificate.CertificateStore;
import app.device.MacAddressReader;
import app.startup.CloudSyncState;
import api.RestConfig;
import logging.TraceLog;

/**
 * Process-wide settings facade over the preference store. It also serves as the RestConfig
 * for cloud sync.
 */
public class CloudSettings implements RestConfig
{
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static CloudSettings instance;
    private final Context context;

    protected CloudSettings(Context context)
    {
        // Only the application context is kept, so the long-lived singleton never holds on to an
        // Activity passed in by a caller.
        this.context = context.getApplicationContext();
    }

    /**
     * Reads the stored sync URL through the singleton and applies containsHydraHost to it.
     */
    public static boolean isHydraSyncUrl(Context context) {
        return containsHydraHost(getInstance(context).getSyncUrl());
    }

    /**
     * This is a plain substring test on the whole URL, not a host comparison, so the marker
     * matches anywhere, including in the path. Null or empty input gives false.
     */
    public static boolean containsHydraHost(String url) {
        if ( StringUtils.isNotEmpty(url) ) {
            return url.contains(".cloud.example");
        }
        return false;
    }

    @SuppressLint("HardwareIds")
    private String getAndroidId()
    {
        // This value is the fallback identifier for both getUniqueAppId and getOrCreateDeviceId.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance. The context from the
     * first call is the one kept; contexts passed later are ignored.
     */
    public synchronized static CloudSettings getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new CloudSettings(context);
        }

        return instance;
    }

    public boolean isAutoConfigEnabled(){
        return SmSecPreferences.getInstance(context).getBoolean(SmSecPreferences.Preferences.CLOUD_AUTO_CONFIG);
    }

    public boolean hasSyncUrl(){
        return StringUtils.isNotEmpty(this.getSyncUrl());
    }

    public boolean isEnrollmentDone(){
        // Defaults to false when the key was never written, so a fresh install reports enrollment
        // as not done.
        return SmSecPreferences.getInstance(context).getBoolean(Preferences.CLOUD_ENROLLMENT_DONE, false);
    }

    public boolean isCloudManaged(){
        return SmSecPreferences.getInstance(context).getBoolean(Preferences.CLOUD_MANAGED);
    }

    public boolean hasXdrAppDetails(){
        // Defaults to false when the key has never been written.
        return SmSecPreferences.getInstance(context).getBoolean(Preferences.XDR_APP_DETAILS, false);
    }

	public void setActivationEmail(String value)
	{
		SmSecPreferences.getInstance(context).putString(SmSecPreferences.Preferences.CLOUD_ACTIVATION_EMAIL, value);		
	}

	public void setActivationCode(String value)
	{
		SmSecPreferences.getInstance(context).putString(SmSecPreferences.Preferences.CLOUD_ACTIVATION_CODE, value);		
	}
	
	public void setActivationServer(String value)
	{
		SmSecPreferences.getInstance(context).putString(SmSecPreferences.Preferences.CLOUD_ACTIVATION_SERVER, value);
	}
	
	public void setAutoConfig(Boolean value)
	{
		SmSecPreferences.getInstance(context).putBoolean(SmSecPreferences.Preferences.CLOUD_AUTO_CONFIG, value);
	}
	
	public void setActivationCn(String value)
	{		
		SmSecPreferences.getInstance(context).putString(SmSecPreferences.Preferences.CLOUD_ACTIVATION_CN, value);
	}

	public void setActivationO(String value)
	{
		SmSecPreferences.getInstance(context).putString(SmSecPreferences.Preferences.CLOUD_ACTIVATION_O, value);
	}
	
	public void setLogLevel(String logLevel)
	{
		SmSecPreferences.getInstance(context).putString(SmSecPreferences.Preferences.PREF_CLIENT_LOG_LEVEL, logLevel);
	}

	public void setCustomerId(String customerId)
	{
		SmSecPreferences.getInstance(context).putString(SmSecPreferences.Preferences.CLOUD_CUSTOMER_ID,customerId);
	}

	public void setServerDeviceId(String deviceID)
	{
		SmSecPreferences.getInstance(context).putString(SmSecPreferences.Preferences.CLOUD_SERVER_DEVICE_ID, deviceID);
	}
	
	public void setDeviceName(String deviceName)
	{
		SmSecPreferences.getInstance(context).putString(SmSecPreferences.Preferences.CLOUD_DEVICE_NAME, deviceName);
	}
	
	public void setEnrollmentDone(boolean enrollmentDone)
	{
		SmSecPreferences.getInstance(context).putBoolean(SmSecPreferences.Preferences.CLOUD_ENROLLMENT_DONE, enrollmentDone);
	}
	
	public void setEnrollmentType(String enrollmentType)
	{
		SmSecPreferences.getInstance(context).putString(SmSecPreferences.Preferences.CLOUD_ENROLLMENT_TYPE, enrollmentType);
	}
	
	public void setExternalDeviceId(String externalDeviceId)
	{	
		SmSecPreferences.getInstance(context).putString(SmSecPreferences.Preferences.CLOUD_EXTERNAL_DEVICE_ID, externalDeviceId);
	}

	public void setExternalDeviceName(String externalDeviceName)
	{
		SmSecPreferences.getInstance(context).putString(SmSecPreferences.Preferences.CLOUD_EXTERNAL_DEVICE_NAME, externalDeviceName);
	}

	public void setHomeManaged(boolean homeManaged)
	{		
		SmSecPreferences.getInstance(context).putBoolean(SmSecPreferences.Preferences.HOME_MANAGED, homeManaged);
	}
	
	public void setCloudManaged(boolean cloudManaged)
	{
		SmSecPreferences.getInstance(context).putBoolean(SmSecPreferences.Preferences.CLOUD_MANAGED, cloudManaged);
	}
	
	public void setCheckinUri(String checkinUri)
	{
		SmSecPreferences.getInstance(context).putString(SmSecPreferences.Preferences.IXM_AUTO_ENROLLMENT_CHECKIN_URI, checkinUri);
	}


    public void setAutoEnrollmentData(String autoEnrollmentData)
    {
        SmSecPreferences.getInstance(context).putString(SmSecPreferences.Preferences.IXM_AUTO_ENROLLMENT_DATA, autoEnrollmentData);
    }

    public void setSupportedProto(String value){
        SmSecPreferences.getInstance(context).putString(SmSecPreferences.Preferences.CLOUD_SUPPORTED_PROTO, value);
    }

	@Override
	public String getServerDeviceId() {
		return SmSecPreferences.getInstance(context).getString(SmSecPreferences.Preferences.CLOUD_SERVER_DEVICE_ID);
	}
	
	public void setServerVersion(String serverVersion)
	{		
		SmSecPreferences.getInstance(context).putString(SmSecPreferences.Preferences.CLOUD_SERVER_VERSION, serverVersion);
	}


	@Override
	public String getActivationEmail()
	{
		return SmSecPreferences.getInstance(context).getString(SmSecPreferences.Preferences.CLOUD_ACTIVATION_EMAIL);
	}
	
	public void setSyncUrl(String url)
	{		
		SmSecPreferences.getInstance(context).putString(SmSecPreferences.Preferences.CLOUD_SYNC_URL, url);
	}
	
	@Override
	public String getSyncUrl()
	{
		return SmSecPreferences.getInstance(context).getString(SmSecPreferences.Preferences.CLOUD_SYNC_URL);
	}


	/**
	 * Ignores null, and also ignores a value equal to the Android ID, because getUniqueAppId
	 * already falls back to that ID when nothing is stored. In that case any differing value
	 * stored earlier stays in place.
	 */
	public void setUniqueAppId(String uniqueAppId)
	{		
		String appId = getAndroidId();
		if (uniqueAppId != null && !uniqueAppId.equals(appId) ){

			SmSecPreferences.getInstance(context).putString(SmSecPreferences.Preferences.CLOUD_ENROLLMENT_UNIQUE_APP_ID, uniqueAppId);
		}
	}		
	

	@Override
	public String getActivationCn()
	{
		return SmSecPreferences.getInstance(context).getString(SmSecPreferences.Preferences.CLOUD_ACTIVATION_CN);
	}
	
	public void setDeviceIdClient(String deviceId)
	{
		SmSecPreferences.getInstance(context).putString(SmSecPreferences.Preferences.CLOUD_DEVICE_ID_CLIENT, deviceId);		
	}
	
	@Override
	public File getTempFile()
	{	
		// Returns the path only; the file is not created here.
		return new File(context.getFilesDir(), "temp");
	}

	
	public void setXdrAppDetails(boolean value)
	{
		SmSecPreferences.getInstance(context).putBoolean(SmSecPreferences.Preferences.XDR_APP_DETAILS, value);		
	}

	@Override
	public String getActivationServer()
	{
		return SmSecPreferences.getInstance(context).getString(SmSecPreferences.Preferences.CLOUD_ACTIVATION_SERVER);
	}

	@Override
	public String getActivationO()
	{
		return SmSecPreferences.getInstance(context).getString(SmSecPreferences.Preferences.CLOUD_ACTIVATION_O);
	}

	@Override
	public String getUserAgent()
	{
		// Comes from a shared header constant, not from preferences, so it is the same for every
		// instance.
		return HttpHeaders.UserAgent.getValue();
	}

	@Override
	public String getUniqueAppId()
	{
		String uniqueAppId = SmSecPreferences.getInstance(context).getString(SmSecPreferences.Preferences.CLOUD_ENROLLMENT_UNIQUE_APP_ID);

		// A stored non-empty value wins; otherwise the Android ID is returned, which is read fresh
		// on each call.
		return (uniqueAppId != null && !uniqueAppId.isEmpty()) ? uniqueAppId : getAndroidId();  
	}

	@Override
	public String getActivationCode()
	{
		return SmSecPreferences.getInstance(context).getString(SmSecPreferences.Preferences.CLOUD_ACTIVATION_CODE);
	}

	@Override
	public String getSupportedProto(){
        // Falls back to "v3" when no protocol version has been stored yet.
        return SmSecPreferences.getInstance(context).getString(SmSecPreferences.Preferences.CLOUD_SUPPORTED_PROTO, "v3");
    }

	public String getLogLevel()
	{
		return SmSecPreferences.getInstance(context).getString(SmSecPreferences.Preferences.PREF_CLIENT_LOG_LEVEL);
	}
	
	public File getComplianceViolationsFile()
	{
		// The sync_data directory is created on first use; the mkdirs result is not checked. The
		// returned file itself may not exist yet.
		File appdir = new File(context.getFilesDir(), "sync_data");
		
		if (!appdir.exists()){
			appdir.mkdirs();
		}
		return new File(appdir, "complianceviolations.xml");
	}

	public String getCustomerId()
	{
		return SmSecPreferences.getInstance(context).getString(SmSecPreferences.Preferences.CLOUD_CUSTOMER_ID) ;
	}

	public String getDeviceName()
	{
		return SmSecPreferences.getInstance(context).getString(SmSecPreferences.Preferences.CLOUD_DEVICE_NAME);
	}

	public String getEnrollmentType()
	{
		return SmSecPreferences.getInstance(context).getString(SmSecPreferences.Preferences.CLOUD_ENROLLMENT_TYPE);
	}

	/** The enrollment type under the name the main screen reads it ("MTD" for Azure, "EMM"). */
	public String getManagementSolution()
	{
		// Returns exactly what getEnrollmentType returns.
		return getEnrollmentType();
	}

	public String getExternalDeviceId()
	{	
		return SmSecPreferences.getInstance(context).getString(SmSecPreferences.Preferences.CLOUD_EXTERNAL_DEVICE_ID);
	}

	public String getExternalDeviceName()
	{
		return SmSecPreferences.getInstance(context).getString(SmSecPreferences.Preferences.CLOUD_EXTERNAL_DEVICE_NAME);
	}

	
	/**
	 * check if permission is granted and get IMEI from system service
	 * @return the IMEI number from system, or null if not available
	 */
	@SuppressLint({"HardwareIds", "MissingPermission"})
	public String getImei()
	{
		// IMEI is only attempted below Android Q; from Q onward null is returned without a
		// permission check or log. Below Q, a missing telephony service or missing
		// READ_PHONE_STATE both give null with a warning.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
		{
			TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (phone != null && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
			{
				return phone.getDeviceId();
			}
			else
			{
				TraceLog.logWarnWithTag("REST", "getIMEI() called without permission");
				return null;
			}
		}
		else
		{
			return null;
		}
	}

	public String getCheckinUri()
	{
		return SmSecPreferences.getInstance(context).getString(SmSecPreferences.Preferences.IXM_AUTO_ENROLLMENT_CHECKIN_URI);
	}


	public String getAutoEnrollmentData()
	{
		return SmSecPreferences.getInstance(context).getString(SmSecPreferences.Preferences.IXM_AUTO_ENROLLMENT_DATA);
	}

	public String getServerVersion()
	{
		return SmSecPreferences.getInstance(context).getString(SmSecPreferences.Preferences.CLOUD_SERVER_VERSION);
	}
	
	public File getServerInfoFile()
	{
		File appdir = new File(context.getFilesDir(), "sync_data");
		
		if (!appdir.exists()){
			appdir.mkdirs();
		}
		// Uses the same sync_data directory as the compliance violations file and creates it the
		// same way.
		return new File(appdir, "serverinfo.xml");
	}

	/**
	 * Returns the stored client device id if there is one. Otherwise it derives one from the IMEI,
	 * falling back to the Android ID when that is empty (always the case from Android Q), and
	 * stores it.
	 */
	public String getOrCreateDeviceId()
	{
		String deviceid = SmSecPreferences.getInstance(context).getString(Preferences.CLOUD_DEVICE_ID_CLIENT);

		if (StringUtils.isEmpty(deviceid))
		{
			String generatedDeviceId = null;

			final int permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);

			if (permissionCheck == PackageManager.PERMISSION_GRANTED)
			{
				generatedDeviceId = getImei();
			}
			else
			{
				// The permission check comes before any fallback. Without READ_PHONE_STATE this
				// throws even though the Android ID fallback would need no permission, so callers
				// must hold the permission or catch SecurityException on first use.
				throw new SecurityException("READ_PHONE_STATE permission missing");
			}			
		
			if (StringUtils.isEmpty(generatedDeviceId)){
				generatedDeviceId = getAndroidId();
			}
			
			deviceid = generatedDeviceId;

			// Only a non-empty id is stored, so an empty result leads to a fresh attempt on the
			// next call.
			if (StringUtils.isNotEmpty(deviceid))
			{
				SmSecPreferences.getInstance(context).putString(Preferences.CLOUD_DEVICE_ID_CLIENT,deviceid);
			}
		}
		
		return deviceid;
	}

	/**
	 * The enrolment token: the activation code typed or scanned.
	 */
	@Override
	public String getDeviceId()
	{
		// The REST layer's device id is the stored activation code, not getOrCreateDeviceId or the
		// server device id.
		return getActivationCode();
	}

	@Override
	public String getServerUrl()
	{
		// Server URL and base URL both resolve to the sync URL, so changing setSyncUrl moves every
		// REST endpoint that uses them.
		return getSyncUrl();
	}

	@Override
	public String getBaseUrl()
	{
		return getServerUrl();
	}

	@Override
	public File getCommandDirectory()
	{
		// The directory ProfileCommand reads the downloaded command files from.
		return CloudSyncState.getInstance(context).getTempDirectory();
	}

	@Override
	public String getKeyStorePath()
	{
		// The key store file sits in the app's private files directory, under the file name set by
		// CertificateStore.
		return new File(context.getFilesDir(), CertificateStore.KEYSTORE_FILE).getPath();
	}

	@Override
	public String getKeyStorePassword()
	{
		// The key store lives in the app's private files; its password only has to stay the same.
		return context.getPackageName();
	}

	@Override
	public String getKeyAlias()
	{
		// The alias is fixed, so it is the same for every install.
		return "smsec";
	}

	/**
	 * Returns the stored MAC if non-empty. Otherwise it asks WifiManager, falls back to
	 * MacAddressReader, and stores whatever was found.
	 */
	@SuppressLint({"HardwareIds"})
	public String getWlanMacAddress()
	{
		// Get cached mac address from preferences
		String macAddress = SmSecPreferences.getInstance(this.context).getString(Preferences.CLOUD_WLAN_MAC_ADDRESS);

		if (StringUtils.isEmpty(macAddress))
		{
			String nullMac = "02:00:00:00:00:00";

			// Any exception from the Wi-Fi service is swallowed, so the reader fallback still
			// runs.
			try {

				WifiManager wifiMgr = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

				if (wifiMgr != null) {
					WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
					if (wifiInfo != null) {
						macAddress = wifiInfo.getMacAddress();
					}
				}
			} catch (Exception ex) {
				// ignored, the fallback below is used
			}

			// A null, empty or "02:00:00:00:00:00" value from WifiManager counts as no address,
			// and MacAddressReader is asked instead.
			if (macAddress == null || macAddress.isEmpty() || macAddress.equals(nullMac))
			{
				macAddress = MacAddressReader.getMacAddress();
			}

			// The result is stored even when it came from the fallback, so later calls skip the
			// lookup as long as the stored value is non-empty.
			SmSecPreferences.getInstance(context).putString(Preferences.CLOUD_WLAN_MAC_ADDRESS, macAddress);
		}

		return macAddress;
	}

}
