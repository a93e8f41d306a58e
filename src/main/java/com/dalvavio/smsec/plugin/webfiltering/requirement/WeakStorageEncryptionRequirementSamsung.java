/*
 * Samsung variant of the weak-encryption requirement, with its own description and
 * additional-description resources. isGranted inverts the manufacturer check, so it applies only
 * on Samsung devices; otherwise it follows the parent's order: ignored flag, then the
 * accessibility conditions, then the status check. Opening the action marks the requirement as
 * ignored before sending the user to security settings.
 */
package com.dalvavio.smsec.plugin.webfiltering.requirement;

import android.annotation.SuppressLint;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.plugin.webfiltering.AppSettings;

public final class WeakStorageEncryptionRequirementSamsung extends
		WeakStorageEncryptionRequirement {

	private static final long serialVersionUID = 1L;

	/**
	 * Created through the private constructor, which passes the Samsung description resource to
	 * the parent.
	 */
	private static WeakStorageEncryptionRequirementSamsung INSTANCE = new WeakStorageEncryptionRequirementSamsung();

	private WeakStorageEncryptionRequirementSamsung() {
		super(AppSettings.weakEncryptionDescriptionSamsung);
	}

	public static WeakStorageEncryptionRequirementSamsung getInstance() {
		return INSTANCE;
	}

	/**
	 * Static, so it hides the parent's method rather than overriding it; which version runs
	 * depends on the class named at the call site. Unlike the parent's version, ACTIVE counts as
	 * weak here, and only UNSUPPORTED, INACTIVE and ACTIVE_PER_USER pass. A throwing status call
	 * counts as not weak.
	 */
	public static boolean isEncryptionStatusNotWeak(Context context) {
		DevicePolicyManager devicePolicyManager = (DevicePolicyManager) context
				.getSystemService(Context.DEVICE_POLICY_SERVICE);
		int encryptionStatus = 0;
		try {
			encryptionStatus = devicePolicyManager.getStorageEncryptionStatus();
		} catch (Exception e) {
			return true;
		}

		return ((encryptionStatus == DevicePolicyManager.ENCRYPTION_STATUS_UNSUPPORTED)
				|| (encryptionStatus == DevicePolicyManager.ENCRYPTION_STATUS_INACTIVE) || (encryptionStatus == DevicePolicyManager.ENCRYPTION_STATUS_ACTIVE_PER_USER));
	}

	@SuppressLint("ApplySharedPref")
	@Override
	public Intent getActionIntent(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				PREF_WEAK_STORAGE_ENCRYPTION_IGNORED, Context.MODE_PRIVATE);
		// always set to true so the requirement will be granted next time
		preferences.edit().putBoolean(PREF_WEAK_STORAGE_ENCRYPTION_IGNORED, true).commit();
		// This intent replaces the parent's password-setting intent, and no fallback override is
		// needed here.
		return new Intent(Settings.ACTION_SECURITY_SETTINGS);
	}

	@Override
	public int getAdditionalDescriptionResourceId(Context context) {
		return AppSettings.weakEncryptionAdditionalDescriptionSamsung;
	}

	@Override
	public boolean isGranted(Context context) {
		// On other manufacturers the requirement is always granted, leaving them to the parent
		// class.
		if (!SAMSUNG_STRING.equalsIgnoreCase(Build.MANUFACTURER)) {
			return true;
		}

		// Has the user ignored the storage encryption?
		SharedPreferences preferences = context.getSharedPreferences(
				PREF_WEAK_STORAGE_ENCRYPTION_IGNORED, Context.MODE_PRIVATE);
		if (preferences.getBoolean(PREF_WEAK_STORAGE_ENCRYPTION_IGNORED, false)) {
			return true;
		}

		// Condition for storage encryption status check:
		// own accessibility service is enabled AND
		// the accessibility service preference is set
		boolean webfilterEnabled = SmSecPreferences.getInstance(context)
				.getBoolean(SmSecPreferences.Preferences.PREF_ACCESSIBILITY_SERVICE_ENABLED,
						false);

		if (WebFilterRequirement.isDalvavioAccessibilityServiceEnabled(context)
				&& webfilterEnabled) {
			// Names the parent class explicitly, so the parent's status rules apply here and this
			// class's own static version is not used.
			return WeakStorageEncryptionRequirement.isEncryptionStatusNotWeak(context);

		} else {
			return true;
		}

	}
}
