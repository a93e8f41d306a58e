package api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's answer to an enrolment check-in.
 */
public interface ServerResponse {

    void parseResponse(JSONObject content) throws JSONException;

    String getDeviceId();

    String getUrl();

    String getApiVersion();

    String getPlatform();

    boolean isScepEnabled();

    String getScepUrl();

    String getScepChallenge();

    int getScepKeyUsage();

    String getCertCommonName();

    String getCertOrganization();

    boolean isHomeServer();

    boolean isCloudServer();
}
