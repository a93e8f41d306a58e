/*
 * Builds the fix for the encryption violation by branching on the storage encryption status
 * reported by DevicePolicyManager. When storage is encrypted with the default key, the title,
 * details and intent lead the user to set a password. Otherwise they lead to starting encryption.
 * Each getter queries the status again instead of caching it.
 */
package com.dalvavio.smsec.cloud.violationshandler;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import app.startup.ResourceIds;
import com.dalvavio.smsec.cloud.serverdata.ComplianceViolation;
import violation.ViolationAction;
import violation.ViolationActionFactory;

public class EncryptionViolationHandler extends ViolationHandler {

    EncryptionViolationHandler(ComplianceViolation violation) {
        super(violation);
    }

    /**
     * Only ENCRYPTION_STATUS_ACTIVE_DEFAULT_KEY yields true. Every other status, including
     * ENCRYPTION_STATUS_ACTIVE and ENCRYPTION_STATUS_INACTIVE, falls through to false, and so does
     * any exception from the service call.
     */
    private boolean isDeviceEncrypted(Context context) {
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService( Context.DEVICE_POLICY_SERVICE);
        try {
            int status = dpm.getStorageEncryptionStatus();
            if ( status == DevicePolicyManager.ENCRYPTION_STATUS_UNSUPPORTED){
                // could not get. just try to encrypt
                return false;
            }
            else if (status == DevicePolicyManager.ENCRYPTION_STATUS_ACTIVE_DEFAULT_KEY){
                return true;
            }
        }
        catch (Exception e) {
            // ignore, just try encrypt
        }
        // could not get. just try to encrypt
        return false;
    }

    @Override
    public Intent getFixIntent(Context context) {

        // The default-key case is treated as "encrypted but needs a password", so the fix moves
        // from encryption to credentials.
        if(isDeviceEncrypted(context)) {
            // on Samsung devices the security settings should be used for changing the password
            if ("samsung".equalsIgnoreCase(Build.MANUFACTURER)) {
                return new Intent(Settings.ACTION_SECURITY_SETTINGS);
            } else {
                return new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
            }
        } else {
            return new Intent(DevicePolicyManager.ACTION_START_ENCRYPTION);
        }
    }

    @Override
    public String getTitle(Context context) {
        // The title and details switch resources on the same status check as getFixIntent, so all
        // three describe the same path.
        if(isDeviceEncrypted(context)){
            return context.getString(ResourceIds.fix_it_info_encryption_password);
        }
        return context.getString(ResourceIds.fix_it_info_encryption);
    }

    @Override
    public boolean isRequired() {
        // This overrides the base default of false, marking the violation as one the user must
        // resolve.
        return true;
    }

    @Override
    public String getDetails(Context context) {
        if(isDeviceEncrypted(context)){
            return context.getString(ResourceIds.fix_it_encryption_password);
        }
        return context.getString(ResourceIds.fix_it_encryption);
    }

    /**
     * KEY_ANDROID_ENCRYPTION_ACTIVE references this factory.
     */
    public static class EncryptionViolationHandlerFactory implements ViolationActionFactory {
        @Override
        public ViolationAction createAction(ComplianceViolation violation) {
            return new EncryptionViolationHandler(violation);
        }
    }
}
