package api;

import java.io.File;

/**
 * The settings that the REST calls of enrolment, sync and results read: the activation data typed
 * or scanned, the server and device ids the server handed out, and the key that signs requests.
 */
public interface RestConfig {

    String getActivationEmail();

    String getActivationCode();

    String getActivationServer();

    String getActivationCn();

    String getActivationO();

    String getServerDeviceId();

    String getDeviceId();

    String getSyncUrl();

    String getServerUrl();

    String getBaseUrl();

    String getSupportedProto();

    String getUserAgent();

    String getUniqueAppId();

    File getTempFile();

    File getCommandDirectory();

    String getKeyStorePath();

    String getKeyStorePassword();

    String getKeyAlias();
}
