package com.dalvavio.smsdkex.communication.smc;

import android.content.Context;
import android.util.Log;

import logging.Logger;

import com.dalvavio.cloud.core.communication.ActivationSettings;
import com.dalvavio.smsdkex.communication.SdkPreferences;
import com.dalvavio.smsdkex.communication.rest.SdkRestConfig;
import com.dalvavio.smsdkex.core.PolicyManager;

import keyring.KeyRingStorage;

import org.json.JSONException;

/**
 * The {@code ActivationDataPersister} reads settings from and writes them onto the
 * {@link com.dalvavio.smsdkex.communication.rest.SdkRestConfig}.
 */
public final class ActivationDataPersister {

    private static final String SETTINGS_FILE = "smc_settings.json";



    private static final String TAG = "ActivationData";

    /**
     * Disabled empty constructor.
     */
    private ActivationDataPersister() {
    }

    /**
     * Retrieve the activation data.
     *
     * @return the activation data as a String, or an empty String on failure.
     */
    public static String readSettings(final Context context) {
        // Any failure, including loading the keyring, is logged and turned into an empty string
        // instead of being thrown.
        try {
            final SdkRestConfig config = SdkRestConfig.getInstance(context);

            // create the activation data
            final ActivationSettings settings = new ActivationSettings();

            // reusable activation parameters
            settings.setEmail(config.getActivationEmail());
            settings.setSecCode(config.getActivationSecCode());
            settings.setServer(config.getActivationServer());
            // CN and O also select the keyring loaded below, so they must be set before that load.
            settings.setCertificateCn(config.getCertificateSubjectCn());
            settings.setCertificateO(config.getCertificateSubjectO());

            // non-reusable activation parameters
            settings.setDeviceId(config.getDeviceId());
            settings.setRawSslCertHash(config.getRawSSLCertHash());
            settings.setUniqueDeviceId(config.getUniqueDeviceId());
            settings.setUniqueAppId(config.getUniqueAppId());

            // load the keyring
            settings.setKeyRing(KeyRingStorage.load(context,
                    settings.getCertificateCn(),
                    settings.getCertificateO()));

            return settings.toJson();

        } catch (Exception ex) {
            Logger.error(TAG, "cannot handle GET_ACTIVATION_DATA", ex);
        }

        return "";
    }

    /**
     * Receives data from the server and writes them onto the {@link com.dalvavio.smsdkex.communication.rest.SdkRestConfig}.
     *
     * @param newServerDataAsBase64 the new server data.
     */
    public static void writeNewServerData(final Context ctx, String newServerDataAsBase64) {
        // The policy sync runs only after the server data was written; a failure in either step
        // blocks the keyring sync instead of propagating.
        try {
            writeNewServerDataInternal(ctx, newServerDataAsBase64);
            PolicyManager.sync(ctx);
        } catch (Exception ex) {
            Logger.error(TAG, "cannot handle new server data", ex);
            SdkPreferences.setSgnKeyringSyncBlocked(ctx, true);
        }
    }

    /**
     * Unlike writeNewServerData, this throws on unparsable data and triggers no sync. Only the
     * sync URL, device id, SSL mode and certificate hash change; email, security code and
     * certificate subject are kept.
     */
    public static void writeNewServerDataInternal(final Context context, String newServerDataAsJson)
            throws JSONException {
        final ActivationSettings settings = ActivationSettings.parseServerData(newServerDataAsJson);

        final SdkRestConfig config = SdkRestConfig.getInstance(context);
        Logger.info("TAG", "write new server data");

        final String urlSuffix;
        // The sync path depends on the host package: com.dalvavio.smenc uses ssw, every other
        // package sse, e.g. server S becomes S/sse.
        if (context.getPackageName().equals("com.dalvavio.smenc")) {
            urlSuffix = "ssw";
        } else {
            urlSuffix = "sse";
        }

        config.setSyncUrl(settings.getServer() + "/" + urlSuffix);

        config.setDeviceId(settings.getDeviceId());
        config.setUseUnsecureSSL(settings.isUseUnsecureSsl());
        config.setRawSSLCertHash(settings.getRawSslCertHash());
    }

    /**
     * Receives activation data, reads them from {@link ActivationSettings} object and writes them
     * onto the {@link com.dalvavio.smsdkex.communication.rest.SdkRestConfig}.
     *
     * @param newSettingsAsBase64 the new activation data.
     */
    public static void writeSettings(final Context context, String newSettingsAsBase64) {
        try {
            final ActivationSettings settings = ActivationSettings.parse(newSettingsAsBase64);

            final SdkRestConfig config = SdkRestConfig.getInstance(context);

            // reusable activation parameters
            config.setActivationEmail(settings.getEmail());
            config.setActivationSecCode(settings.getSecCode());
            config.setActivationServer(settings.getServer());
            config.setCertificateSubjectCn(settings.getCertificateCn());
            config.setCertificateSubjectO(settings.getCertificateO());

            // non-reusable activation parameters
            config.setDeviceId(settings.getDeviceId());
            config.setUseUnsecureSSL(settings.isUseUnsecureSsl());
            config.setUniqueAppId(settings.getUniqueAppId());

            // An absent or empty unique device id keeps the stored one; the other fields are
            // copied without this check.
            if (settings.getUniqueDeviceId()!=null && !settings.getUniqueDeviceId().isEmpty()) {
                config.setUniqueDeviceId(settings.getUniqueDeviceId());
            }

            config.setRawSSLCertHash(settings.getRawSslCertHash());

            // store them onto the keyring
            KeyRingStorage.store(context,
                    settings.getKeyRing(),
                    settings.getCertificateCn(),
                    settings.getCertificateO());

            // The app is marked managed only after config and keyring were stored; an earlier
            // failure leaves it unmanaged and blocks keyring sync.
            SdkPreferences.setManaged(context, true);

            Log.d(TAG, "trigger PolicyManager.check(...)");
            PolicyManager.check(context);

        } catch (Exception ex) {
            Logger.error(TAG, "cannot handle SET_ACTIVATION_DATA", ex);
            SdkPreferences.setSgnKeyringSyncBlocked(context, true);
        }
    }
}
