/*
 * Assembles the JSON body of a cloud sync request. buildPayload runs a fixed series of collectors
 * that each write keys into the appData, appInfo and pushInfo objects held by the instance. It
 * then nests appInfo and pushInfo into appData, and wraps appData with device information and a
 * timestamp in the top-level payload. The quarantine, web filtering, security advisor and network
 * collectors catch their own errors and leave their key out, while the others throw JSONException
 * out of buildPayload. Several keys appear only when a preference, a setting or a stored value
 * allows them, so the payload's shape varies between devices.
 */
package app.cloud2;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dalvavio.cloud.core.device.RootDetectorBase;
import com.dalvavio.nge.networksec.NetworkSecChecks;
import com.dalvavio.nge.networksec.roomdb.entities.NetworkEntity;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.resources.apprequirements.UsageStatsSettingsRequirement;
import com.dalvavio.smsec.plugin.scanner.quarantine.cloud.QuarantineCloudNotifier;
import com.dalvavio.smsec.plugin.securityadvisor.ESecurityAdvisorCheck;
import com.dalvavio.smsec.plugin.securityadvisor.check.ISecureSettingCheck;
import com.dalvavio.smsec.plugin.webfiltering.ManagedProfileUtils;
import com.dalvavio.smsec.plugin.webfiltering.MaliciousSiteLog;
import com.dalvavio.smsec.plugin.webfiltering.requirement.WebFilterRequirement;

import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.sync.SyncRequest;
import app.integrity.IntegrityPrefs;
import app.network.NetworkEntityRepository;
import app.push.FcmTokenManager;
import app.scan.cache.ScanCacheManager;
import app.shared.utils.UrlUtils;
import logging.TraceLog;
import periodicwork.PeriodicWorkStore;

public final class CloudPayloadBuilder implements SyncRequest {
	/**
	 * Serialises the device information object to a string, which is then reparsed into org.json
	 * form.
	 */
	public static final Gson gson = new GsonBuilder().create();

	private final Context context;

    private final JSONObject payload;
    /**
     * Most collectors write into this object, and it is sent as app_data.
     */
    protected final JSONObject appData;
    /**
     * Filled by collectAppVersion and collectPermissionInfo, then attached to appData as
     * app_information.
     */
    private final JSONObject appInfo;
    private final JSONObject pushInfo;

    public CloudPayloadBuilder(final Context context) {
		this.context = context;
        payload = new JSONObject();
		appData = new JSONObject();
		appInfo = new JSONObject();
		pushInfo = new JSONObject();
	}

	/**
	 * Writes the migration flag as the string "1" rather than a number, and the root status, into
	 * appInfo. The versionName goes into appData. If the package lookup fails, the version key is
	 * left out and the build continues.
	 */
	private void collectAppVersion() throws JSONException {
        appInfo.put("migrationCapable", "1");
        appInfo.put("root_status", RootDetectorBase.getRootStatus(context));

        try {
            final String version =
                context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            appData.put("version", version);
		}
        catch (final PackageManager.NameNotFoundException e) {
            TraceLog.logErrorWithTagAndThrowable("REST", "getPackageInfo failed", e);
		}
	}

	private void collectPushInfo() throws JSONException {
        pushInfo.put("fcm_registration_id", FcmTokenManager.getStoredToken(context));
        pushInfo.put("fcm_token_creation_ts", FcmTokenManager.getTokenCreationTime(context));
	}

	/**
	 * usageAccessRelevant is always true. accessibilityServiceRelevant is false whenever the
	 * device has a profile owner, and otherwise mirrors the WEB_POLICY_PRESENT preference. The
	 * active flag is reported in both cases.
	 */
	private void collectPermissionInfo() throws JSONException {
		// Usage stats permission
		final boolean usageStatsPermissionGranted = UsageStatsSettingsRequirement.checkUsageStatsPermission(context);
        appInfo.put("usageAccessActive", usageStatsPermissionGranted);
        appInfo.put("usageAccessRelevant", true);

        final boolean webProtectionRelevant;
        final boolean webProtectionServiceActive =
            WebFilterRequirement.isDalvavioAccessibilityServiceEnabled(context);
		// Accessibility service settings
		if (ManagedProfileUtils.hasProfileOwner(context)) {
			webProtectionRelevant = false;
		} else {
			webProtectionRelevant = SmSecPreferences.getInstance(context)
                .getBoolean(SmSecPreferences.Preferences.WEB_POLICY_PRESENT);
		}

        appInfo.put("accessibilityServiceActive", webProtectionServiceActive);
        appInfo.put("accessibilityServiceRelevant", webProtectionRelevant);
    }

	private void collectQuarantineInfo() {
		// Any failure in the notifier or in parsing its output leaves "quarantine" out. toJson
		// must return a JSON object string.
		try {
			final QuarantineCloudNotifier notifier = new QuarantineCloudNotifier(context);

            final JSONObject uploadObject = new JSONObject(notifier.toJson());
            appData.put("quarantine", uploadObject);
        } catch (final Exception e) {
            TraceLog.logWarnWithTagAndThrowable("REST", "Error parsing quarantine data, no JSON returned", e);
		}
	}

	/**
	 * Reduces the advisor checks to one boolean per cloud tag, where true means at least one check
	 * under that tag reported UNSECURE. With two checks sharing a tag, SECURE then UNSECURE gives
	 * false, then true. UNSECURE then SECURE stays true, because the SECURE branch only writes a
	 * tag that is absent. Checks with no cloud tag, checks not available on the device and other
	 * states add nothing. The securityAdvisorWarnings key is still written, as an empty object if
	 * no tag qualified.
	 */
	private void collectSecurityAdvisor() {
        final JSONObject warningObject = new JSONObject();
		final Map<String, Boolean> warnings = new HashMap<>();

		for (final ESecurityAdvisorCheck check : ESecurityAdvisorCheck.values()) {
			// only include the check in the upload if we have a cloud tag and
			// the check is available on this device
			if (check.getCloudTag() != null && check.isAvailableOnDevice(context)) {
				ISecureSettingCheck.SecureState state = check.getSecureState(context);
				// If a single check shows an insecure state, the group shall be shown as insecure
				if (state == ISecureSettingCheck.SecureState.UNSECURE) {
					warnings.remove(check.getCloudTag());
					warnings.put(check.getCloudTag(), true);
				}
				else if (state == ISecureSettingCheck.SecureState.SECURE) {
					// Put the first occurrence (which is secure)
					if (!warnings.containsKey(check.getCloudTag())) {
						warnings.put(check.getCloudTag(), false);
					}
				}
			}
		}

		// A failure on one entry is logged, and the remaining tags are still copied.
		for (final Map.Entry<String, Boolean> ent : warnings.entrySet()) {
			try {
                warningObject.put(ent.getKey(), ent.getValue().booleanValue());
			} catch (final JSONException e) {
				TraceLog.logErrorWithTagAndThrowable("REST", "collectSecurtyAdvisorInfo; building security advisor warnings", e);
			}
		}

		try {
            appData.put("securityAdvisorWarnings", warningObject);
		} catch (final JSONException e) {
			TraceLog.logErrorWithTagAndThrowable("REST", "collectSecurtyAdvisorInfo, adding security advisor warnings", e);
		}
	}

    private void collectVdlUpdate() throws JSONException {
        final long lastUpdate = PeriodicWorkStore.getLastUpdateTime(context);
        appData.put("lastVdlUpdate", lastUpdate);
    }

    private void collectManagedState() throws JSONException {
        // Written as the constant true on every build.
        appData.put("device_fully_managed", true);
    }

	@Override
    public JSONObject buildPayload() throws FileNotFoundException, JSONException {
        // collectAppVersion, collectPushInfo and collectPermissionInfo fill appInfo and pushInfo,
        // so they must run before both are attached below.
        collectAppVersion();
        collectPushInfo();
        collectVdlUpdate();
        collectPermissionInfo();
        collectQuarantineInfo();
        collectWebFiltering();
        collectSecurityAdvisor();
        collectManagedState();

        appData.put("app_information", appInfo);
        appData.put("push_information", pushInfo);

        collectMitmDetection();
        collectPlayIntegrity();
		collectInstalledApps();

        payload.put("app_identifier", "smsec");
        // Device info goes through Gson and is parsed back so that it nests as a JSON object
        // rather than as a quoted string.
        Object deviceInfoObject = DeviceInfoCollector.collect(context);
        String deviceInfoJson = gson.toJson(deviceInfoObject);
        JSONObject deviceInformation = new JSONObject(deviceInfoJson);
        payload.put("device_information", deviceInformation);
        payload.put("app_data", appData);
        // The timestamp is sent as a decimal string of epoch milliseconds, not as a number.
        payload.put("ts", Long.toString(System.currentTimeMillis()));

        return payload;
    }

    /**
     * Adds the stored token, nonce and request time only when the integrity worker is enabled. A
     * nonce or token that is null, empty or whitespace, or a zero timestamp, logs a warning and
     * adds nothing. The local payload here is a nested object, separate from the payload field.
     */
    void collectPlayIntegrity() throws JSONException {
        IntegrityPrefs prefs = new IntegrityPrefs(context);
        if (!prefs.isWorkerEnabled()) {
            return;
        }

        String nonce = prefs.getNonce();
        String token = prefs.getIntegrityToken();
        Long requestTimestamp = prefs.getRequestTimestamp();

        if (StringUtils.isAnyBlank(nonce, token) || requestTimestamp == 0L) {
            TraceLog.logWarnWithTag("REST", "No valid play integrity data available.");
            return;
        }

        JSONObject payload = new JSONObject();
        payload.put("token", token);
        payload.put("nonce", nonce);
        payload.put("requestTimestamp", requestTimestamp);
        appData.put("android_play_integrity_data", payload);
    }

	/**
	 * Collects the Web Filtering log entries with a valid URL.
	 */
	void collectWebFiltering() {
        // An empty log ends here. Otherwise entries are kept only when their url passes
        // UrlUtils.isValidUrl, and if none pass, the webfiltering key is left out rather than sent
        // empty.
        JSONArray webFilterLog = MaliciousSiteLog.getInstance().readLog(context);
        if (webFilterLog.length() <= 0) {
            return;
        }

        webFilterLog = filterValidUrls(webFilterLog);

        // Nothing to collect
        if (webFilterLog.length() <= 0) {
            return;
        }

		try {
            final JSONObject outerObject = new JSONObject();
            // The surviving entries are wrapped in an object under the items key.
            outerObject.put("items", webFilterLog);
            appData.put("webfiltering", outerObject);
        } catch (final JSONException e) {
            TraceLog.logErrorWithTag("REST", "Error parsing webfiltering data, no JSON returned: " + e.getMessage());
		}

	}

	/**
	 * Collects manInTheMiddle data if available
	 */
	protected void collectMitmDetection() {
        // Runs only when the MITM-events preference is on. A null or empty network list adds
        // nothing. Otherwise manInTheMiddleDetection is written even when every network is
        // filtered out, which gives an empty array.
        boolean sendingMitmEventsEnabled = SmSecPreferences.getInstance(context)
                .getBoolean(SmSecPreferences.Preferences.PREF_NETWORK_SECURITY_SENDING_MITM_EVENTS_ENABLED);

        if (!sendingMitmEventsEnabled) {
            return;
        }

		List<NetworkEntity> networks = NetworkEntityRepository.getInstance(context).getEntities();
        JSONArray resultArray = new JSONArray();

		if (networks == null || networks.isEmpty()) {
			return;
		}

		try {
			for (NetworkEntity element : networks) {
				// Skips ignored networks, networks matched as company networks by SSID and BSSID,
				// and networks behind a captive portal.
				if(!element.isIgnored() && !NetworkSecChecks.isCompanyNetwork(context, element.getSsid(), element.getBssid()) && !element.hasCaptivePortal()) {
					JSONObject networkObject = new JSONObject();

					networkObject.put("ssid", element.getSsid());
					networkObject.put("bssid", element.getBssid());
					// Whole seconds since the last check, truncated: 90,500 ms elapsed gives 90.
					networkObject.put("attackAge", (System.currentTimeMillis() - element.getLastCheckedTimestamp()) / 1000L);
                    networkObject.put("attackingTypes", new JSONArray(element.getAttackTypes()));

                    resultArray.put(networkObject);
				}
			}
            // Put only after the loop, so an exception while building any entry drops the whole
            // key instead of sending a partial list.
            appData.put("manInTheMiddleDetection", resultArray);
		} catch (Exception e) {
			TraceLog.logWarnWithTagAndThrowable("REST", "collectWiFiSecurity", e);
		}
	}

	/**
	 * Adds the cached installed-apps JSON only when the cloud settings enable app details and the
	 * cached string is not blank. A string that is not a JSON array throws JSONException out of
	 * buildPayload.
	 */
	void collectInstalledApps() throws FileNotFoundException, JSONException {
        if (CloudSettings.getInstance(context).hasXdrAppDetails()) {
            final String xdrAppData = ScanCacheManager.INSTANCE.getInstalledAppsJson(context);

            if (StringUtils.isNotBlank(xdrAppData)) {
                JSONArray xdrJsonArray = new JSONArray(xdrAppData);
                appData.put("installed_apps", xdrJsonArray);
            }
        }
    }

    /**
     * Builds and returns a new array; the input array is only read.
     */
    JSONArray filterValidUrls(JSONArray webFilterLog) {
        JSONArray filtered = new JSONArray();
        for (int i = 0; i < webFilterLog.length(); i++) {
            filterAndAddUrls(webFilterLog, filtered, i);
        }
        return filtered;
    }

    private void filterAndAddUrls(JSONArray webFilterLog, JSONArray filtered, int i) {
        // Items that are not JSON objects are dropped. A missing url is handed to the validator as
        // an empty string.
        JSONObject entry = webFilterLog.optJSONObject(i);
        if (entry != null) {
            String url = entry.optString("url", "");
            if (UrlUtils.isValidUrl(url)) {
                filtered.put(entry);
            }
        }
    }
}
