/*
 * Parses the app_data section of a v3 server status response into compliance violations, a support
 * contact and server-side device details, which callers then read through the getters.
 * parseAppData fills the fields in place. Before any parse, the contact is null, the device name
 * and server version are empty and the log level is INFO.
 */
package app.cloud2;

import android.content.Context;

import com.dalvavio.smsec.cloud.serverdata.ComplianceViolation;
import com.dalvavio.smsec.cloud.serverdata.ComplianceViolations;
import com.dalvavio.smsec.cloud.serverdata.TechnicalContact;
import com.dalvavio.smsec.cloud.violationshandler.EComplianceViolation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.rest.DeviceStatus;

public final class ServerResponseParser extends DeviceStatus {
    private final Context context;
    /**
     * Each parse appends to this list. It is exposed only through getComplianceViolations and
     * hasNoViolations.
     */
    private final ArrayList<ComplianceViolation> violations;
    private TechnicalContact supportContact;
    private String deviceName;
    private String serverVersion;
    private String logLevel;

    public ServerResponseParser(final Context context) {
		super(context);
        this.violations = new ArrayList<ComplianceViolation>();
		supportContact = null;
		deviceName = "";
		serverVersion = "";
        this.logLevel = "INFO";
        this.context = context;
	}

	@Override
	public List<String> getSupportedApiVersions() {
		return Arrays.asList("v3");
	}

	@Override
    public void parseAppData(final JSONObject appData) {
        parseComplianceViolations(appData);
        parseSupportContact(appData);
        parseServerDeviceInfo(appData);
	}

    /**
     * When the mobile control app is installed, only types whose EComplianceViolation entry is
     * marked for this app are kept; otherwise every entry is kept. Entries that are not JSON
     * objects are skipped silently. Missing type, info or detected fields become empty strings.
     */
    private void parseComplianceViolations(final JSONObject appData) {
        final JSONArray jviolations = appData.optJSONArray("compliance_violations");

        if (jviolations != null) {
            if (ActivationHelper.isMobileControlInstalled(context)) {
                for (int i = 0; i < jviolations.length(); i++) {
                    try {
                        final JSONObject jviolation = jviolations.getJSONObject(i);
                        String type = jviolation.optString("type");
                        if (EComplianceViolation.getEComplianceViolation4Type(type).ismForSmsec()) {
                            String info = jviolation.optString("info");
                            String detected = jviolation.optString("detected");
                            violations.add(new ComplianceViolation(type, info, detected));
                        }
                    }
                    catch (JSONException ignore) {
                    }
                }
            } else {
                for (int i = 0; i < jviolations.length(); i++) {
                    try {
                        final JSONObject jviolation = jviolations.getJSONObject(i);
                        String type = jviolation.optString("type");
                        String info = jviolation.optString("info");
                        String detected = jviolation.optString("detected");
                        violations.add(new ComplianceViolation(type, info, detected));
                    }
                    catch (JSONException ignore) {
                    }
                }
            }
        }
    }

    /**
     * The contact is replaced only when a support object is present. Absent fields become empty
     * strings, so an empty support object still yields a non-null contact.
     */
    private void parseSupportContact(final JSONObject appData) {
        final JSONObject support = appData.optJSONObject("support");
        if (support != null) {
            supportContact = new TechnicalContact();
            supportContact.setFirstname(support.optString("first_name"));
            supportContact.setLastname(support.optString("last_name"));
            supportContact.setEmail(support.optString("email"));
            supportContact.setPhone(support.optString("phone_number"));
            supportContact.setMobile(support.optString("mobile_number"));
            supportContact.setInfo(support.optString("additional_information"));
        }
    }

    /**
     * Without server_device_information the previous values stay. With it, a missing key resets
     * the name or version to empty and the log level to INFO.
     */
    private void parseServerDeviceInfo(final JSONObject appData) {
        final JSONObject deviceInfo = appData.optJSONObject("server_device_information");
        if (deviceInfo != null) {
            deviceName = deviceInfo.optString("device_name", "");
            serverVersion = deviceInfo.optString("server_version", "");
            logLevel = deviceInfo.optString("client_log_level", "INFO");
        }
    }

    public String getLogLevel() {
        return logLevel;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public String getServerVersion() {
		return serverVersion;
	}

	public TechnicalContact getSupportContact() {
		return supportContact;
	}

	/**
	 * Wraps the current list in a new ComplianceViolations on each call.
	 */
	public ComplianceViolations getComplianceViolations() {
		ComplianceViolations violationList = new ComplianceViolations();
		violationList.setEntries(violations);
		return violationList;
	}

	public boolean hasNoViolations() {
		return violations.isEmpty();
	}
}
