/*
 * Checks on launch whether the app's setup requirements are met and shows a requirement wizard if
 * not. buildWizard assembles the wizard from stored preferences and device state. onCreate clears
 * the missing-requirement notification, evaluates the wizard, then finishes on both paths.
 */
package com.dalvavio.smsec.cloud.ui

import android.Manifest
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.startup.ResourceIds
import com.dalvavio.nge.networksec.ui.wizard.NetworkSecLocationOptionalPermission
import com.dalvavio.smsec.core.datastore.SmSecPreferences
import com.dalvavio.smsec.core.resources.apprequirements.AppRequirementWizard
import com.dalvavio.smsec.core.smsecresources.ui.NotificationDisplay
import com.dalvavio.smsec.plugin.webfiltering.ManagedProfileUtils
import com.dalvavio.smsec.plugin.webfiltering.requirement.WeakStorageEncryptionRequirement
import com.dalvavio.smsec.plugin.webfiltering.requirement.WeakStorageEncryptionRequirementSamsung
import com.dalvavio.smsec.plugin.webfiltering.requirement.WebFilter5xRequirement
import com.dalvavio.smsec.plugin.webfiltering.requirement.WebFilterRequirement
import helper.ActivityHelper
import logging.TraceLog

class AppRequirementsActivity : AppCompatActivity() {

    private fun buildWizard(): AppRequirementWizard {
        val prefs = SmSecPreferences.getInstance(this)
        val requirementWizard = AppRequirementWizard(
            ResourceIds.requirement_wizard_title,
            ResourceIds.requirement_wizard_description
        )
        // Background location is asked for only when network security and its background scans are
        // both enabled.
        if (prefs.getBoolean(SmSecPreferences.Preferences.PREF_NETWORK_SECURITY_BACKGROUND_SCANS_ENABLED) &&
            prefs.getBoolean(SmSecPreferences.Preferences.PREF_NETWORK_SECURITY_ENABLED)
        ) {
            // Above Android 9 (API 28) background location is its own permission, so it is named
            // explicitly; older versions use the default constructor.
            val locationPermission: NetworkSecLocationOptionalPermission = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                NetworkSecLocationOptionalPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            } else {
                NetworkSecLocationOptionalPermission()
            }
            locationPermission.setForBackgroundChecks(true)
            requirementWizard.addRequirement(
                locationPermission
            )
        }
        // Web filter requirements apply only without a profile owner and with a web policy
        // present; only the base web filter is mandatory, the other three are optional.
        if (!ManagedProfileUtils.hasProfileOwner(this)
            && prefs.getBoolean(SmSecPreferences.Preferences.WEB_POLICY_PRESENT)
        ) {
            requirementWizard.addRequirement(WebFilterRequirement.getInstance())
            requirementWizard.addOptionalRequirement(WebFilter5xRequirement.getInstance())
            requirementWizard.addOptionalRequirement(WeakStorageEncryptionRequirement.getInstance())
            requirementWizard.addOptionalRequirement(WeakStorageEncryptionRequirementSamsung.getInstance())
        }
        return requirementWizard
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityHelper.prepare(this)
        super.onCreate(savedInstanceState)
        NotificationDisplay.getInstance(this).removeNotification(NotificationDisplay.NotificationId.NOT_REQUIREMENT_MISSING)
        val wizard = buildWizard()
        // With no requirement missing, the wizard is skipped and only a debug line is logged.
        if (!wizard.requirementsMet(this)) {
            wizard.show(this)
        } else {
            TraceLog.logDebugWithTag(TAG, "All requirements are now met, no wizard needed")
        }
        // The activity finishes on both paths and has no screen of its own; the wizard is launched
        // from it before it closes.
        finish()
    }

    companion object {
        private const val TAG = "AppRequirementsActivity"
    }
}
