package com.dalvavio.smsdkex.communication.smc;

import android.content.Context;

import com.dalvavio.cloud.core.communication.DataStoreUpdater;
import com.dalvavio.smsdkex.communication.rest.SdkRestConfig;

/**
 * The {@code ActivationDataSyncer} stores received certificate hashes in the
 * {@link com.dalvavio.smsdkex.communication.rest.SdkRestConfig}.
 */
public class ActivationDataSyncer extends DataStoreUpdater {

    private final Context mContext;

    /**
     * Create a new {@code ActivationDataSyncer} for retrieving the activation data.
     *
     * @param ctx the context.
     */
    public ActivationDataSyncer(final Context ctx) {
        super(ctx);
        mContext = ctx;
    }

    /**
     * Activation data reads return an empty string, not null; storing activation data does nothing
     * here.
     */
    @Override
    public String readActivationData() {
        return "";
    }

    @Override
    public String readNewServerData() {
        return "";
    }

    @Override
    public void storeActivationData(String s) {
    }

    @Override
    public void storeCertificateHashes(String rawCertificateHashes) {
        // The raw hashes are stored as received and replace any previous value.
        SdkRestConfig config = SdkRestConfig.getInstance(mContext);
        config.setRawSSLCertHash(rawCertificateHashes);
    }
}
