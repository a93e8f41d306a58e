/*
 * Optional requirement that reports whether device storage encryption is weak. It offers a
 * password-setting screen, with security settings as the fallback. A user's dismissal is kept as a
 * boolean in a private preferences file whose file name and key are the same string; setIgnored,
 * resetIgnored and onDenial write that flag synchronously with commit. isGranted checks the
 * encryption status only when the app's accessibility service is enabled and the accessibility
 * preference is set. Samsung devices are left to the Samsung subclass. The singleton and the
 * resource-id constructor let that subclass reuse the checks with its own description.
 */
package com.dalvavio.smsec.plugin.webfiltering.requirement;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;

import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.resources.apprequirements.OptionalSettingsRequirement;
import com.dalvavio.smsec.plugin.webfiltering.AppSettings;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterIconIds;
import androidx.core.content.ContextCompat;

public class WeakStorageEncryptionRequirement extends OptionalSettingsRequirement {

	private static final long serialVersionUID = 1L;

	private static final WeakStorageEncryptionRequirement INSTANCE = new WeakStorageEncryptionRequirement();

	public final static String PREF_WEAK_STORAGE_ENCRYPTION_IGNORED = "weak_storage_encryption_ignored";

    public static final String SAMSUNG_STRING = "samsung";

	/**
	 * Lets a subclass replace only the description resource, while keeping the title and summary.
	 */
	protected WeakStorageEncryptionRequirement(int resId) {
        super(AppSettings.weakEncryptionTitle, resId, AppSettings.weakEncryptionSummary);
    }

	protected WeakStorageEncryptionRequirement() {
		super(AppSettings.weakEncryptionTitle, AppSettings.weakEncryptionDescription, AppSettings.weakEncryptionSummary);
	}

	public static WeakStorageEncryptionRequirement getInstance() {
		return INSTANCE;
	}

	/**
	 * Counts both ACTIVE and ACTIVATING as active. If the status call throws, encryption is
	 * treated as not active.
	 */
	public static boolean isEncryptionStatusActive(Context context) {
		DevicePolicyManager devicePolicyManager = (DevicePolicyManager) context
				.getSystemService(Context.DEVICE_POLICY_SERVICE);
		int encryptionStatus = 0;
		try {
			encryptionStatus = devicePolicyManager.getStorageEncryptionStatus();
		} catch (Exception e) {
			return false;
		}
		// Any other status, such as INACTIVE or UNSUPPORTED, returns false.
		return (encryptionStatus == DevicePolicyManager.ENCRYPTION_STATUS_ACTIVE || encryptionStatus == DevicePolicyManager.ENCRYPTION_STATUS_ACTIVATING);
	}

	/**
	 * Note that the fallback here is the opposite of isEncryptionStatusActive: a failing status
	 * call returns true, meaning not weak.
	 */
	public static boolean isEncryptionStatusNotWeak(Context context) {
		DevicePolicyManager devicePolicyManager = (DevicePolicyManager) context
				.getSystemService(Context.DEVICE_POLICY_SERVICE);
		int encryptionStatus = 0;
		try {
			encryptionStatus = devicePolicyManager.getStorageEncryptionStatus();

			// UNSUPPORTED, INACTIVE, ACTIVE and ACTIVE_PER_USER pass. Other statuses, for example
			// ACTIVATING or ACTIVE_DEFAULT_KEY, fall to the else branch and count as weak.
			if ((encryptionStatus == DevicePolicyManager.ENCRYPTION_STATUS_UNSUPPORTED)
					|| (encryptionStatus == DevicePolicyManager.ENCRYPTION_STATUS_INACTIVE)
					|| (encryptionStatus == DevicePolicyManager.ENCRYPTION_STATUS_ACTIVE)
					|| (encryptionStatus == DevicePolicyManager.ENCRYPTION_STATUS_ACTIVE_PER_USER)) {
				return true;
			}

			else {
				return false;
			}
		} catch (Exception e) {
			return true;
		}
	}

	public static void resetIgnored(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREF_WEAK_STORAGE_ENCRYPTION_IGNORED,
				Context.MODE_PRIVATE);
		// commit writes synchronously, so a following isGranted call already sees the cleared
		// flag.
		preferences.edit().putBoolean(PREF_WEAK_STORAGE_ENCRYPTION_IGNORED, false).commit();
	}

	public static void setIgnored(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREF_WEAK_STORAGE_ENCRYPTION_IGNORED,
				Context.MODE_PRIVATE);
		preferences.edit().putBoolean(PREF_WEAK_STORAGE_ENCRYPTION_IGNORED, true).commit();
	}

	@Override
	public int getActionButtonStringId(Context context) {
		return AppSettings.actionButtonText;
	}

	@Override
	public Intent getActionIntent(Context context) {
		return new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
	}

	@Override
	public Intent getActionIntentFallback(Context context) {
		return new Intent(Settings.ACTION_SECURITY_SETTINGS);
	}

	@Override
	public int getAdditionalDescriptionResourceId(Context context) {
		return AppSettings.weakEncryptionAdditionalDescription;
	}

	@Override
	public Drawable getIcon(Context context) {
		return ContextCompat.getDrawable(context, WebFilterIconIds.iconAllowed);
	}

	@Override
	public int getUserAgreementCheckboxResourceId() {
		// Returns -1 where the parent class expects a checkbox resource id.
		return -1;
	}

	@Override
	public boolean isGranted(Context context) {
		// Is samsung?
		if (SAMSUNG_STRING.equalsIgnoreCase(Build.MANUFACTURER)) {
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

		// If either condition fails, the requirement counts as granted without reading the
		// encryption status.
		if (WebFilterRequirement.isDalvavioAccessibilityServiceEnabled(context)
				&& webfilterEnabled) {
			return isEncryptionStatusNotWeak(context);

		} else {
			return true;
		}

	}

	@Override
	protected void onDenial(Context context) {
		// Denial stores the same flag as setIgnored, so later isGranted calls return true until
		// resetIgnored runs.
		SharedPreferences preferences = context.getSharedPreferences(
				PREF_WEAK_STORAGE_ENCRYPTION_IGNORED, Context.MODE_PRIVATE);
		preferences.edit().putBoolean(PREF_WEAK_STORAGE_ENCRYPTION_IGNORED, true).commit();
	}
}
