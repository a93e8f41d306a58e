/*
 * Optional requirement asking the user to enable the app's accessibility service for web
 * filtering. isGranted detects the service through AccessibilityManager by matching its settings
 * activity name. It also counts as granted once a stored no-service flag is set, either by
 * onDenial or when the device has a profile owner. mFirstCall is instance state: getActionIntent
 * clears it and a successful isGranted sets it again. While it is false, showMaybeNotSupported
 * compares two secure settings to decide whether the button and description should switch to the
 * not-supported texts.
 */
package com.dalvavio.smsec.plugin.webfiltering.requirement;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityManager;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import com.dalvavio.general.tools.DeviceBrandUtils;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.resources.apprequirements.OptionalSettingsRequirement;
import com.dalvavio.smsec.plugin.webfiltering.AppSettings;
import com.dalvavio.smsec.plugin.webfiltering.ManagedProfileUtils;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterIconIds;
import com.dalvavio.smsec.plugin.webfiltering.service.WebAccessibilityService;
import androidx.core.content.ContextCompat;
import logging.TraceLog;

import java.util.List;

public class WebFilterRequirement extends OptionalSettingsRequirement {

	private static final long serialVersionUID = 1L;

	/*
	 * When true, the accessibility service check is skipped and always
	 * reported as enabled.
	 */
	private final static Boolean ACCESSIBILITY_CHECK_DISABLED = false;
	private static final WebFilterRequirement INSTANCE = new WebFilterRequirement();

	/**
	 * False only between opening the accessibility settings and the next isGranted call that finds
	 * the service enabled. The not-supported texts can appear only in that window.
	 */
	private boolean mFirstCall = true;

	/**
	 * Returned unchanged by getUserAgreementCheckboxResourceId.
	 */
	private int mUserAggrementTestResourceId = AppSettings.webFilterUserAgreement;

	protected WebFilterRequirement() {
		super(AppSettings.webFilterTitle,
				DeviceBrandUtils.matchesBrandOrManufacturer("samsung") ? AppSettings.webFilterDescriptionSamsung
						: AppSettings.webFilterDescription, AppSettings.webFilterSummary);
	}

	public static WebFilterRequirement getInstance() {
		return INSTANCE;
	}

	/**
	 * Reads the global accessibility switch from secure settings. A missing setting leaves the
	 * value at 0, so only a stored 1 gives true, and profile-owner devices return false before any
	 * lookup.
	 */
	static public boolean hasAccessibilityEnabled(Context context) {
		if (ManagedProfileUtils.hasProfileOwner(context)) {
			return false;
		}
		int accessibilityEnabled = 0;
		boolean retVal = false;
		try {
			accessibilityEnabled = Settings.Secure.getInt(context
					.getApplicationContext().getContentResolver(),
					Settings.Secure.ACCESSIBILITY_ENABLED);
			TraceLog.logDebugWithTag("WebFiltering", "accessibilityEnabled = "
					+ accessibilityEnabled);
		} catch (Settings.SettingNotFoundException e) {
			TraceLog.logErrorWithTag("WebFiltering",
					"Error finding setting, default accessibility to not found: " + e.getMessage());
		}
		if (accessibilityEnabled == 1) {
			retVal = true;
		}
		return retVal;
	}

	/**
	 * The setting is a colon-separated list of package/class names. For a value such as
	 * "a/b.C:x/y.Z", each entry is compared case-insensitively with this app's package and the
	 * service's canonical name, and the first match returns true. A null setting gives false.
	 */
	static public boolean hasOwnAccessibilityServiceEnabled(Context context) {
		String enabledService = context.getPackageName() + "/" + WebAccessibilityService.class.getCanonicalName();
		TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
		String settingValue = Settings.Secure.getString(
				context.getApplicationContext().getContentResolver(),
				Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
		if (settingValue != null) {
			splitter.setString(settingValue);
			while (splitter.hasNext()) {
				String componentName = splitter.next();
				if (componentName
						.equalsIgnoreCase(enabledService)) {
					TraceLog.logDebugWithTag("WebFiltering", "We've found the correct setting - accessibility is switched on!");
					return true;
				}
			}
		}
		return false;
	}

	public static boolean isDalvavioAccessibilityServiceEnabled(Context context) {
		if (ACCESSIBILITY_CHECK_DISABLED){
			return true;
		}

		// accessibility service is not available on profile - owner profiles
		if (ManagedProfileUtils.hasProfileOwner(context)) {
			SmSecPreferences pref = SmSecPreferences
					.getInstance(context);
			pref.putBoolean(SmSecPreferences.Preferences.PREF_NO_ACCESSIBILITY_SERVICE,true);
			return false;
		}

		AccessibilityManager manager =
				(AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
		if (manager == null) {
			return false;
		}

		List<AccessibilityServiceInfo> enabledServices =
				manager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);

		// The service is identified by its settings activity name rather than by its component
		// name; entries that are null or have no settings activity are skipped.
		for (AccessibilityServiceInfo i : enabledServices) {
			if (i != null && i.getSettingsActivityName() != null &&
					"com.dalvavio.smsec.plugin.webfiltering.ui.WebfilterSettingsActivity".equals(i.getSettingsActivityName())) {
				return true;
			}
		}

		return false;
	}


	protected void doTracking(Context context) {
	}

	@Override
	public int getActionButtonStringId(Context context) {
		// Shows the not-supported label only after the action has been opened and the secure
		// settings disagree as described in showMaybeNotSupported.
		return !mFirstCall && showMaybeNotSupported(context) ?
				AppSettings.actionButtonNotSupportedText :
				AppSettings.actionButtonText;
	}

	@Override
	public Intent getActionIntent(Context context) {
		doTracking(context);
		// Before opening settings, the weak-encryption requirement is marked ignored when
		// encryption is neither active nor activating, and reset otherwise. The requirement
		// therefore follows the current encryption state.
		if (!WeakStorageEncryptionRequirement.isEncryptionStatusActive(context)) {
			WeakStorageEncryptionRequirement.setIgnored(context);
		} else {
			WeakStorageEncryptionRequirement.resetIgnored(context);
		}
		// Cleared before returning, so the following getDescription and getActionButtonStringId
		// calls may switch to the not-supported texts.
		mFirstCall = false;
		Toast.makeText(context, AppSettings.accessibilityHintToast, Toast.LENGTH_LONG)
				.show();
		return new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
	}

	@Override
	public Intent getActionIntentFallback(Context context) {
		return new Intent(Settings.ACTION_SETTINGS);
	}

	@Override
	public int getAdditionalDescriptionResourceId(Context context) {
		return -1;
	}

	@Override
	public int getDescription(Context context) {
		SmSecPreferences pref = SmSecPreferences.getInstance(context);
		// The service counts as granted when the stored PREF_ACCESSIBILITY_SERVICE_ENABLED key in
		// the default shared preferences is false, or when the service is listed in secure
		// settings.
		boolean accessibilityGranted = !PreferenceManager
				.getDefaultSharedPreferences(context)
				.getBoolean(
						SmSecPreferences.Preferences.PREF_ACCESSIBILITY_SERVICE_ENABLED.getKey(),
						false) || hasOwnAccessibilityServiceEnabled(context);
		boolean webIsolationEnabled = pref.getBoolean(SmSecPreferences.Preferences.WEB_POLICY_PRESENT,
				false);
		// The not-supported text takes priority; each remaining branch is then chosen by web
		// policy presence and brand. For example, on a Samsung device with a web policy and
		// granted accessibility, the result is webPolicyDescriptionSamsung.
		if (!mFirstCall && showMaybeNotSupported(context)) {
			return AppSettings.webFilterNotSupportedDescription;
		} else if (!accessibilityGranted) {

			if (webIsolationEnabled) {
				if (DeviceBrandUtils.matchesBrandOrManufacturer("samsung")) {
					return AppSettings.webPolicyServiceOffDescriptionSamsung;
				} else {
					return AppSettings.webPolicyServiceOffDescription;
				}
			} else {
				if (DeviceBrandUtils.matchesBrandOrManufacturer("samsung")) {
					return AppSettings.webFilterServiceOffDescriptionSamsung;
				} else {
					return AppSettings.webFilterServiceOffDescription;
				}
			}
		} else {

			if (webIsolationEnabled) {
				if (DeviceBrandUtils.matchesBrandOrManufacturer("samsung")) {
					return AppSettings.webPolicyDescriptionSamsung;
				} else {
					return AppSettings.webPolicyDescription;
				}
			} else {
				if (DeviceBrandUtils.matchesBrandOrManufacturer("samsung")) {
					return AppSettings.webFilterDescriptionSamsung;
				} else {
					return AppSettings.webFilterDescription;
				}
			}
		}
	}

	@Override
	public Drawable getIcon(Context context) {
		return ContextCompat.getDrawable(context, WebFilterIconIds.iconAllowed);
	}

	@Override
	public int getRequirementID() {
		return 0x83c9;
	}

	@Override
	public int getUserAgreementCheckboxResourceId() {
		return mUserAggrementTestResourceId;
	}

	public boolean isFirstCall() {
		return mFirstCall;
	}

	@Override
	public boolean isGranted(Context context) {

		SmSecPreferences pref = SmSecPreferences.getInstance(context);

		boolean noAccessibilityServiceExisting = pref
				.getBoolean(SmSecPreferences.Preferences.PREF_NO_ACCESSIBILITY_SERVICE);

		// This call can itself set the no-service flag on profile-owner devices. That flag was
		// read on the line above, so the effect shows only from the next call.
		boolean isAccessibilityServiceEnabled = isDalvavioAccessibilityServiceEnabled(context);

		// Finding the service enabled ends the first-call window and records the enabled state for
		// the weak-encryption checks.
		if (isAccessibilityServiceEnabled) {
			mFirstCall = true;
			pref.putBoolean(SmSecPreferences.Preferences.PREF_ACCESSIBILITY_SERVICE_ENABLED, true);
		}

		return isAccessibilityServiceEnabled || noAccessibilityServiceExisting;
	}

	@Override
	protected void onDenial(Context context) {
		SmSecPreferences pref = SmSecPreferences.getInstance(context);
		// Storing no-service as true makes later isGranted calls succeed even while the service
		// stays off. Clearing the enabled flag stops the weak-encryption requirements from
		// checking the encryption status.
		pref.putBoolean(SmSecPreferences.Preferences.PREF_NO_ACCESSIBILITY_SERVICE,
				true);
		pref.putBoolean(SmSecPreferences.Preferences.PREF_ACCESSIBILITY_SERVICE_ENABLED,
				false);
	}


	/**
	 * True only after the action was opened, when the global accessibility switch is not 1 while
	 * this app's service is still listed as enabled in secure settings.
	 */
	public boolean showMaybeNotSupported(Context context) {
		boolean accessibility = hasAccessibilityEnabled(context);
		boolean ownAccessibilityServiceEnabled = hasOwnAccessibilityServiceEnabled(context);

		return !mFirstCall &&
				!accessibility &&
				ownAccessibilityServiceEnabled;
	}
}
