/*
 * Defines the alert shown when the device should be enrolled with the company portal or an
 * on-device management app. Unlike most of these providers, it is enabled and available. Its
 * status check runs a short chain: feature flag, cloud-managed preference, then installed-app and
 * admin checks. createIntent opens the activation screen limited to enrollment.
 */
package app.requirements;

import android.content.Context;
import android.content.Intent;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.cloud.azure.AzureAuthenticationHelper;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.ui.ActivationMethodsActivity;

import alertmanager.AlertStatusProvider;
import app.install.NetworkConfig;
import app.admin.DeviceAdminManager;

public class IntuneRequirement implements AlertStatusProvider {

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public int getIconResId() {
        return R.drawable.ic_microsoft_intune_32dp;
    }

    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public String getMessage(Context context, int matchedCount) {
        return context.getString(R.string.alert_connect_intune);
    }

    @Override
    public boolean isActive(Context context) {
        // With MTD turned off the requirement counts as met, and none of the later checks run.
        if (!NetworkConfig.isMtdEnabled()) {
            return true;
        }

        final SmSecPreferences prefs = SmSecPreferences.getInstance(context);
        // A cloud-managed device also passes, before any package lookups.
        if (prefs.isCloudManaged()) {
            return true;
        }
        // The result is false when either management path is fully in place: the portal package is
        // installed and is a device admin for the given package name, or the other app is
        // installed and isGCloudDPCOwner holds. For example, portal installed and admin gives
        // false && ..., so false; if neither app is installed, both groups are true and the result
        // is true.
        return (
                !AzureAuthenticationHelper.isMicrosoftCompanyPortalInstalled(context)
                        || !DeviceAdminManager.isDeviceAdmin(context, "com.microsoft.windowsintune.companyportal")
        ) && (
                !AzureAuthenticationHelper.isMicrosoftIntuneInstalled(context)
                        || !AzureAuthenticationHelper.isGCloudDPCOwner(context)
        );
    }

    @Override
    public boolean isAvailable(Context context) {
        return true;
    }

    @Override
    public Intent createIntent(Context context) {
        Intent settingsPage = new Intent(context, ActivationMethodsActivity.class);
        // Extra key read by ActivationMethodsActivity to show only the enrollment option; the
        // action is set to MAIN explicitly.
        settingsPage.putExtra("showMdtEnrollmentOnly", true);
        settingsPage.setAction("android.intent.action.MAIN");
        return settingsPage;
    }
}
