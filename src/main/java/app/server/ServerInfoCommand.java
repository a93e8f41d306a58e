/*
 * Overrides CloudSettings' device id and server URL with constructor values, so
 * ChangeServerCommand can sync against a server other than the stored one.
 */
package app.server;

import android.content.Context;

import app.cloud2.CloudSettings;

public class ServerInfoCommand extends CloudSettings {

    final String serverUrl;
    final String deviceId;

    public ServerInfoCommand(Context ctxt, String serverUrl, String deviceId) {
        super(ctxt);
        this.serverUrl = serverUrl;
        this.deviceId = deviceId;
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public String getServerUrl() {
        return serverUrl;
    }
}
