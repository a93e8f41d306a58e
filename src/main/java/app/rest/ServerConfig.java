package app.rest;

import api.ServerResponse;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ServerConfig implements ServerResponse {
    private boolean scepEnabled = false;
    private String scepChallenge = null;
    private String scepUrl = null;
    private String deviceId = null;
    private String certCommonName = null;
    private String certOrganization = null;
    private int scepKeyUsage = 0x3;
    private int scepKeySize = 2048;
    private String apiVersion = null;
    private String url = null;
    private String serverType = null;
    private String platform = null;
    private String serverVersion;
    private String endpointUuid = null;
    private String customerUuid = null;

    /**
     * @return the key of the object holding the extra configuration
     */
    public abstract String getPayloadKey();

    /**
     * Returns the extra configuration object contained in the given
     * JSON response.
     *
     * @param o the JSON response
     * @return the extra configuration object, or null if absent
     */
    public JSONObject extractPayload(JSONObject o) {
        return o.optJSONObject(getPayloadKey());
    }

    public JSONObject unwrapResponse(JSONObject response) {
        return response;
    }

    public abstract List<String> getSupportedApiVersions();

    public abstract void applyExtraConfig(JSONObject configObject);

    /**
     * Walks the server list from last to first and returns the first version the client supports,
     * e.g. server ["1","2","3"] with client ["1","2"] gives "2". Entries that can't be read are
     * skipped. The fallback needs a non-empty supported list.
     */
    public static String selectApiVersion(List<String> supportedApis, JSONArray jVersions) {
        // check if an array with supported versions is present
        if (jVersions != null && jVersions.length() > 0) {
            // select last version from server
            for (int i = jVersions.length() - 1; i >= 0; i--) {
                try {
                    // get the version of this index
                    String serverVersion = jVersions.getString(i);

                    // check if one of the supported versions is here
                    if (supportedApis.contains(serverVersion)) {
                        return serverVersion;
                    }
                } catch (JSONException ex) {
                    // simply catch to continue looking for supported versions. If none of the server versions map to an
                    // implemented version the default one (index 0) will be selected as final fallback
                }
            }
        }

        // if no supported array is present or none of the versions map to implemented features choose default
        return supportedApis.get(0);
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public void parseResponse(JSONObject content) throws JSONException {
        final JSONObject object = unwrapResponse(content);

        // A null unwrapped object leaves every field unchanged.
        if (object != null) {
            // device_id and url are required; getString throws JSONException when they are
            // missing.
            deviceId = object.getString("device_id");
            serverVersion = object.optString("server_version", "");
            url = object.getString("url");
            serverType = object.optString("server_type", "");
            endpointUuid = object.optString("endpoint_uuid", "");
            customerUuid = object.optString("customer_uuid", "");

            JSONObject scep = object.optJSONObject("scep");
            if (scep != null) {
                scepEnabled = true;
                scepChallenge = scep.getString("challenge");
                scepUrl = scep.getString("url");
                // optInt returns 0 when a key is absent, replacing the defaults of 0x3 and 2048.
                scepKeyUsage = scep.optInt("key_usage");
                scepKeySize = scep.optInt("key_size");

                JSONObject scepSubject = scep.optJSONObject("subject");
                if (scepSubject != null) {
                    certCommonName = scepSubject.getString("commonname");
                    certOrganization = scepSubject.getString("organization");
                }
            }

            platform = object.optString("platform");

            JSONArray jVersions = object.optJSONArray("supported_api_versions");

            // Chosen before the payload is applied, so applyExtraConfig can read getApiVersion.
            apiVersion = selectApiVersion(getSupportedApiVersions(), jVersions);

            JSONObject companyInfo = extractPayload(object);
            if (companyInfo != null) {
                applyExtraConfig(companyInfo);
            }
        }
    }

    @Override
    public String getApiVersion() {
        return apiVersion;
    }

    @Override
    public String getScepUrl() {
        return scepUrl;
    }

    @Override
    public String getCertCommonName() {
        return certCommonName;
    }

    @Override
    public String getCertOrganization() {
        return certOrganization;
    }

    @Override
    public boolean isScepEnabled() {
        return scepEnabled;
    }

    @Override
    public int getScepKeyUsage() {
        return scepKeyUsage;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getScepChallenge() {
        return scepChallenge;
    }

    @Override
    public String getPlatform() {
        return platform;
    }

    @Override
    public boolean isHomeServer() {
        return "home".equals(serverType);
    }

    @Override
    public boolean isCloudServer() {
        return "cloud".equals(serverType);
    }
}
