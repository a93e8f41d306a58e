/*
 * Holds one device's activation details and converts them to and from JSON nested under an
 * "activation" key. The string fields default to empty and the certificate is stored as raw bytes,
 * carried in JSON as Base64 text. fromJson and readFromJson require six keys and treat the rest as
 * optional, while parsePartialJson and readPartialJson read only url, deviceId and isCertWeak.
 * toJson writes the layout that readFromJson reads back.
 */
package activation;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class holds the activation related data, stored as JSON under the "activation" key.
 *
 */
public class ActivationData {

    /**
     * With these empty defaults, a new object passed to toJson writes "" for each string key.
     */
    private String token = "";
    private String email = "";
    private String url = "";
    private String subject = "";
    private String organization = "";
    private String deviceId = "";
    private String serialNumber = "";
    private boolean certWeak = false;
    /**
     * Stays null until it is set or decoded; while it is null, toJson leaves out the "certificate"
     * key.
     */
    private byte[] certificate;
    private String uniqueAppId = "";

    public static ActivationData fromJson(String jsonString) throws JSONException {

        ActivationData data = new ActivationData();
        // A null or empty input fails with the same JSONException type as malformed JSON, so
        // callers need only one catch.
        if (jsonString == null || jsonString.length() <= 0) {
            throw new JSONException("empty string");
        } else {
            data.readFromJson(new JSONObject(jsonString));
            return data;
        }
    }

    /**
     * Only url, deviceId and certWeak are filled in; every other field keeps its empty default.
     */
    public static ActivationData parsePartialJson(String jsonString) throws JSONException {
        ActivationData data = new ActivationData();
        if (jsonString == null || jsonString.length() <= 0) {
            throw new JSONException("empty string");
        } else {
            data.readPartialJson(new JSONObject(jsonString));
            return data;
        }
    }

    public String toJson() throws JSONException {

        JSONObject json = new JSONObject();
        JSONObject actData = new JSONObject();
        actData.put("email", email);
        actData.put("token", token);
        actData.put("url", url);
        actData.put("organization", organization);
        actData.put("subject", subject);
        actData.put("deviceId", deviceId);
        actData.put("serialNumber", serialNumber);
        // Written under "isCertWeak", the key that both read methods use.
        actData.put("isCertWeak", certWeak);
        actData.put("uniqueAppId",uniqueAppId);

        if (certificate != null) {
            // Base64.DEFAULT may insert line breaks, and decoding with DEFAULT in readFromJson
            // accepts them, so the bytes round-trip.
            actData.put("certificate", Base64.encodeToString(certificate, Base64.DEFAULT));
        }

        // Example output: {"activation":{"email":"","token":"",...}}.
        json.put("activation", actData);

        return json.toString();
    }

    public byte[] getCertificate() {
        return certificate;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getEmail() {
        return email;
    }

    public String getOrganization() {
        return organization;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getSubject() {
        return subject;
    }

    public String getToken() {
        return token;
    }

    public String getUniqueAppId() {
        return uniqueAppId;
    }

    public String getUrl() {
        return url;
    }

    public void readFromJson(JSONObject rootJson) throws JSONException {

        JSONObject json;
        // A missing object or any of the six getString keys throws JSONException, possibly after
        // some fields have already been overwritten.
        json = rootJson.getJSONObject("activation");
        email = json.getString("email");
        token = json.getString("token");
        url = json.getString("url");
        organization = json.getString("organization");
        subject = json.getString("subject");
        deviceId = json.getString("deviceId");
        serialNumber = json.optString("serialNumber", "");
        certWeak = json.optBoolean("isCertWeak",false);
        uniqueAppId = json.optString("uniqueAppId","");
        // optString gives "" for an absent key, so the certificate keeps its previous value, which
        // is null on a fresh object.
        String encodedCert = json.optString("certificate");
        if (encodedCert != null && encodedCert.length() > 0) {
            certificate = Base64.decode(encodedCert, Base64.DEFAULT);
        }
    }

    public void readPartialJson(JSONObject rootJson) throws JSONException {
        JSONObject json = rootJson.getJSONObject("activation");
        url = json.getString("url");
        deviceId = json.getString("deviceId");
        // When the key is absent, this resets certWeak to false instead of keeping the current
        // value.
        certWeak = json.optBoolean("isCertWeak",false);
    }

    public void setCertificate(byte[] certificate) {
        this.certificate = certificate;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUniqueAppId(String uniqueAppId) {this.uniqueAppId = uniqueAppId;  }

    public void setUrl(String url) {
        this.url = url;
    }

}
