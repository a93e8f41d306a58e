/*
 * ServerConfig settings for this app: payload key smsec, v3 as the only supported API version, and
 * an applyExtraConfig that ignores its data.
 */
package app.cloud2;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import app.rest.ServerConfig;

public class SmsecRequestOptions extends ServerConfig {
    @Override
    public String getPayloadKey() {
        return "smsec";
    }

    @Override
    public List<String> getSupportedApiVersions() {
        return Arrays.asList("v3");
    }

    @Override
    public void applyExtraConfig(JSONObject data) {
    }
}
