/*
 * Builds the setup wizard's requirement list once, at construction, choosing most entries from the
 * Android version, the stored preferences and whether web filtering is wanted, and then decides
 * whether to show the welcome screen or the wizard. Every requirement is added to the wizard. Only
 * the EULA, notification, storage and overlay requirements are also added to the local list that
 * allRequirementsGranted checks. showRequirementsIfNeeded runs checkEulaAndShowWelcome first and
 * then falls back to the wizard's own check. The wizard's welcome-shown flag, set before the
 * welcome screen opens, blocks a second request while that screen is up.
 */
package com.dalvavio.smsec;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import alertmanager.AlertManager;
import android.SdkVersionChecker;

import com.dalvavio.nge.networksec.ui.wizard.NetworkSecLocationOptionalPermission;
import com.dalvavio.smsec.cloud.ui.HomeLocationPermissionRequirement;
import com.dalvavio.smsec.core.apprequirements.SmsecSystemAlertWindowSettingsRequirement;
import com.dalvavio.smsec.core.apprequirements.SmsecUsageStatsRequirement;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.resources.apprequirements.AppRequirementWizard;
import com.dalvavio.smsec.core.resources.apprequirements.IRequirement;
import com.dalvavio.smsec.core.resources.apprequirements.ManageExternalStoragePermissionRequirement;
import com.dalvavio.smsec.core.resources.apprequirements.NotificationPermissionRequirement;
import com.dalvavio.smsec.core.resources.apprequirements.PermissionRequirement;
import com.dalvavio.smsec.core.resources.ui.ResourceMarker;
import com.dalvavio.smsec.core.smsecresources.ui.SMSecEulaRequirement;
import com.dalvavio.smsec.plugin.lostandtheft.ui.wizard.LtLocationOptionalPermissionRequirement;
import com.dalvavio.smsec.plugin.lostandtheft.ui.wizard.LtSMSOptionalPermissionRequirement;
import com.dalvavio.smsec.plugin.scanner.ScanStoragePermissionRequirement;
import com.dalvavio.smsec.plugin.spamprotection.SpContactsOptionalPermissionRequirement;
import com.dalvavio.smsec.plugin.spamprotection.SpPhoneOptionalPermissionRequirement;
import com.dalvavio.smsec.plugin.webfiltering.ManagedProfileUtils;
import com.dalvavio.smsec.plugin.webfiltering.requirement.WeakStorageEncryptionRequirement;
import com.dalvavio.smsec.plugin.webfiltering.requirement.WeakStorageEncryptionRequirementSamsung;
import com.dalvavio.smsec.plugin.webfiltering.requirement.WebFilter5xRequirement;
import com.dalvavio.smsec.plugin.webfiltering.requirement.WebFilterRequirement;
import com.dalvavio.smsec.ui.SMSecWelcomeActivity;
import com.dalvavio.smsec.ui.apprequirments.PhonePermissionRequirement;

import java.util.ArrayList;

public class AppRequirementManager {
    /**
     * The subset of the wizard's requirements that allRequirementsGranted walks. Requirements
     * added only to the wizard (phone, location, usage stats, the optional ones, web filtering and
     * any from addRequirement) are not checked here.
     */
    private final ArrayList<IRequirement> requirements;
    private final boolean includeWebFiltering;
    /**
     * Holds every requirement, required or optional, and the welcome-shown flag that the request
     * methods read and set.
     */
    private final AppRequirementWizard wizard;

    /**
     * Includes the web filtering requirements by default.
     */
    public AppRequirementManager(Context context) {
        this(context, true);
    }

    /**
     * Passes no resource marker, so the EULA requirement is built with null.
     */
    public AppRequirementManager(Context context, boolean includeWebFiltering) {
        this(context, null, includeWebFiltering);
    }

    private AppRequirementManager(Context context, ResourceMarker resourceMarker, boolean includeWebFiltering) {
        requirements = new ArrayList<>();
        // Must be assigned before addDefaultRequirements runs at the end of this constructor,
        // because that method reads it to decide whether web filtering requirements are added.
        this.includeWebFiltering = includeWebFiltering;
        // config application requirements

        String applicationName = context.getString(R.string.smsec_app_name);
        wizard = new AppRequirementWizard(applicationName, R.drawable.ic_smsec_logo_white, "", context.getString(R.string.eula_browse_privacy_policy_smsec));

        // backward compat for the wizard
        wizard.setBackwardCompat(R.string.wizard_list_view_header_summary, R.string.wizard_list_view_header_permission);

        // Registered before addDefaultRequirements runs, so the EULA requirement is added to both
        // collections ahead of every other requirement.
        final SMSecEulaRequirement eulaRequirement = new SMSecEulaRequirement(resourceMarker);
        wizard.addRequirement(eulaRequirement);
        requirements.add(eulaRequirement);
        addDefaultRequirements(context);
    }


    /**
     * The lint check is turned off because API-level constants such as ACCESS_BACKGROUND_LOCATION
     * are used only behind SdkVersionChecker guards.
     */
    @SuppressLint("InlinedApi")
    private void addDefaultRequirements(final Context context) {
        final SmSecPreferences preferences = SmSecPreferences.getInstance(context);
        // The runtime notification permission exists only from Android 13 (TIRAMISU) on, so below
        // that no notification requirement is added.
        if (SdkVersionChecker.isSdkAtLeast(Build.VERSION_CODES.TIRAMISU)) {
            final NotificationPermissionRequirement permissionRequirement = new NotificationPermissionRequirement(R.string.requirement_wizard_notification_permission_ixm);
            wizard.addRequirement(permissionRequirement);
            requirements.add(permissionRequirement);
        }

        // add requirement right to write in external memory, in Android 11 or more the permission is MANAGE_EXTERNAL_STORAGE
        if (SdkVersionChecker.isSdkAtLeast(Build.VERSION_CODES.R)) {
            // Exactly one of the two storage requirements is added, and it also goes into the
            // local list, so allRequirementsGranted fails until storage access is granted.
            final ManageExternalStoragePermissionRequirement storageRequirement = new ManageExternalStoragePermissionRequirement(R.string.requirement_manage_external_storage_title, R.string.requirement_manage_external_storage_description);
            wizard.addRequirement(storageRequirement);
            requirements.add(storageRequirement);
        } else {
            ScanStoragePermissionRequirement scanRequirement = new ScanStoragePermissionRequirement();
            wizard.addRequirement(scanRequirement);
            requirements.add(scanRequirement);
        }

        // The phone permission is required only on cloud-managed devices and is kept out of the
        // local list.
        if (preferences.isCloudManaged()) {
            wizard.addRequirement(new PhonePermissionRequirement());
        }

        // Network security location is considered only on Android 8.1 (O_MR1) and up, and only
        // when background scans are enabled. With both true but network security turned off, the
        // requirement is merely optional.
        if (SdkVersionChecker.isSdkAtLeast(Build.VERSION_CODES.O_MR1) && preferences.getBoolean(SmSecPreferences.Preferences.PREF_NETWORK_SECURITY_BACKGROUND_SCANS_ENABLED)) {
            // with network security enabled the location permission for background checks is required,
            // otherwise it is only optional
            if (preferences.getBoolean(SmSecPreferences.Preferences.PREF_NETWORK_SECURITY_ENABLED)) {
                NetworkSecLocationOptionalPermission networkSecLocationRequirement;
                // From Android 10 (Q) on, background location is a separate permission, so the
                // requirement asks for ACCESS_BACKGROUND_LOCATION; older versions use the default
                // constructor.
                if (SdkVersionChecker.isSdkAtLeast(Build.VERSION_CODES.Q)) {
                    networkSecLocationRequirement = new NetworkSecLocationOptionalPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                } else {
                    networkSecLocationRequirement = new NetworkSecLocationOptionalPermission();
                }
                networkSecLocationRequirement.setForBackgroundChecks(true);
                wizard.addRequirement(networkSecLocationRequirement);
            } else {
                wizard.addOptionalRequirement(new NetworkSecLocationOptionalPermission());
            }
        }

        if(preferences.isHomeManaged()){
            wizard.addRequirement(new HomeLocationPermissionRequirement());
        }

        // Usage stats access is always required, but only the wizard checks it, not
        // allRequirementsGranted.
        wizard.addRequirement(new SmsecUsageStatsRequirement());

        if (SdkVersionChecker.isSdkAtLeast(Build.VERSION_CODES.Q)) {
            // The overlay (system alert window) settings requirement is added only on Android 10
            // and up, and it is one of the local-list requirements that allRequirementsGranted
            // checks.
            final SmsecSystemAlertWindowSettingsRequirement systemAlertWindowSettingsRequirement = new SmsecSystemAlertWindowSettingsRequirement();
            wizard.addRequirement(systemAlertWindowSettingsRequirement);
            requirements.add(systemAlertWindowSettingsRequirement);
        }

        // Loss and theft and spam protection: each is met while its feature is off or its
        // permission is granted.
        wizard.addOptionalRequirement(new LtSMSOptionalPermissionRequirement());
        wizard.addOptionalRequirement(new LtLocationOptionalPermissionRequirement());
        wizard.addOptionalRequirement(new SpPhoneOptionalPermissionRequirement());
        wizard.addOptionalRequirement(new SpContactsOptionalPermissionRequirement());

        // The profile-owner check gates only the two web filter requirements; the weak storage
        // encryption ones are added whenever includeWebFiltering is true.
        if (includeWebFiltering) {
            // if a profile owner is present, the web filtering requirements are skipped
            if(!ManagedProfileUtils.hasProfileOwner(context)) {
                // A stored web policy makes web filtering mandatory; without one, the same
                // singleton is added as optional.
                if (preferences.getBoolean(SmSecPreferences.Preferences.WEB_POLICY_PRESENT)) {
                    wizard.addRequirement(WebFilterRequirement.getInstance());
                } else {
                    wizard.addOptionalRequirement(WebFilterRequirement.getInstance());
                }
                wizard.addOptionalRequirement(WebFilter5xRequirement.getInstance());
            }
            wizard.addOptionalRequirement(WeakStorageEncryptionRequirement.getInstance());
            wizard.addOptionalRequirement(WeakStorageEncryptionRequirementSamsung.getInstance());
        }
    }

    /**
     * Returns false at the first local requirement not granted and true when all are granted. An
     * empty list would also give true, but the constructor always adds the EULA requirement.
     */
    private boolean allRequirementsGranted(Context context) {
        for (IRequirement r : requirements) {
            if (!r.isGranted(context)) {
                return false;
            }
        }
        return true;
    }


    /**
     * Adds only to the wizard, so the requirement counts for requirementsMet and the wizard screen
     * but not for allRequirementsGranted.
     */
    public void addRequirement(PermissionRequirement req) {
        wizard.addRequirement(req);
    }

    /**
     * Delegates to the wizard, so required entries outside the local list are covered too.
     */
    public boolean requirementsMet(Context context) {
        return wizard.requirementsMet(context);
    }

    /**
     * True while the welcome screen that an earlier request opened is still up.
     */
    public boolean isRequestPending(Context context) {
        // Reads the flag that checkEulaAndShowWelcome sets; the context argument is not used.
        return wizard.isWelcomeBeingShown();
    }

    /**
     * Returns true only when this call opened a screen, and returns false at once if the welcome
     * screen is already up. Example: the EULA is accepted and all local requirements are granted,
     * but usage stats access is missing. checkEulaAndShowWelcome returns false,
     * wizard.requirementsMet returns false, the wizard is shown, and the result is true.
     */
    public boolean showRequirementsIfNeeded(Context context) {
        if (wizard.isWelcomeBeingShown()) {
            return false;
        }
        final boolean showingWelcome = checkEulaAndShowWelcome(context);
        if (!showingWelcome) {
            if (wizard.requirementsMet(context)) {
                // Everything is satisfied, so the alert state is refreshed instead of showing a
                // screen.
                AlertManager.notifyStateChanged(context);
                return false;
            } else {
                wizard.showWithOutChecking(context);
                return true;
            }

        }
        // Reached only when showingWelcome is true, so this line always returns true.
        return showingWelcome;
    }

    /**
     * Shows the welcome screen and returns true when the EULA is not accepted or any local
     * requirement is missing. The welcome flag is set first, so isRequestPending and later calls
     * see it. When the EULA is accepted and all local requirements are granted, it only notifies
     * AlertManager and returns false. Requirements held only by the wizard are not examined here.
     */
    public boolean checkEulaAndShowWelcome(Context context) {
        if (!wizard.isEulaRequirementFulfilled(context)) {
            wizard.setWelcomeBeingShown(true);
            wizard.showWelcomeWithOutChecking(context, SMSecWelcomeActivity.class.getName());
            return true;
        } else if (allRequirementsGranted(context)) {
            AlertManager.notifyStateChanged(context);
            return false;
        } else {
            wizard.setWelcomeBeingShown(true);
            wizard.showWelcomeWithOutChecking(context, SMSecWelcomeActivity.class.getName());
            return true;
        }
    }
}
