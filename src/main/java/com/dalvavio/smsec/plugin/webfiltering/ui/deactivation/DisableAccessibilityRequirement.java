/*
 * Sends the user to the accessibility settings screen, and when that action is requested it also
 * stores two preference flags saying the accessibility service is not wanted. A denial writes the
 * opposite values. isGranted normally reads the live service state through WebFilterRequirement.
 * The one exception is the first call after onDenial, which reports granted. Every caller of
 * getInstance shares that one-shot flag.
 */
package com.dalvavio.smsec.plugin.webfiltering.ui.deactivation;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.resources.apprequirements.OptionalSettingsRequirement;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterIconIds;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterStrings2;
import com.dalvavio.smsec.plugin.webfiltering.requirement.WebFilterRequirement;

/**
 * Singleton requirement that counts as granted while the Dalvavio accessibility service is off. Its
 * action records the opt-out in preferences, and a denial reverses it.
 */
public final class DisableAccessibilityRequirement extends OptionalSettingsRequirement {

	private static final long serialVersionUID = 1L;

	private static final DisableAccessibilityRequirement sInstance = new DisableAccessibilityRequirement();

	/**
	 * Set by onDenial and cleared by the next isGranted call, so it affects exactly one check.
	 */
	private boolean mDenied = false;

	private DisableAccessibilityRequirement() {
		super(WebFilterStrings2.titleStringId,
				WebFilterStrings2.descriptionStringId,
				WebFilterStrings2.confirmationStringId);
	}

	public static DisableAccessibilityRequirement getInstance() {
		return sInstance;
	}

	@Override
	public int getActionButtonStringId(Context context) {
		return WebFilterStrings2.actionButtonStringId;
	}

	@Override
	public Intent getActionIntent(Context context) {
		final SmSecPreferences prefs = SmSecPreferences.getInstance(context);
		prefs.putBoolean(
				SmSecPreferences.Preferences.PREF_NO_ACCESSIBILITY_SERVICE,
				true);
		prefs.putBoolean(
				SmSecPreferences.Preferences.PREF_ACCESSIBILITY_SERVICE_ENABLED,
				false);

		// The flags are written and the toast is shown as soon as the intent is requested, before
		// any settings screen has opened.
		Toast.makeText(context, WebFilterStrings2.toastStringId,
				Toast.LENGTH_LONG).show();

		return new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
	}

	@Override
	public Intent getActionIntentFallback(Context context) {
		// Offers the general settings screen when the accessibility settings screen is not
		// available.
		return new Intent(Settings.ACTION_SETTINGS);
	}

	@Override
	public int getDescription(Context context) {
		return WebFilterStrings2.descriptionStringId;
	}

	@Override
	public Drawable getIcon(Context context) {
		return ContextCompat.getDrawable(context, WebFilterIconIds.iconAllowed);
	}

	@Override
	public int getUserAgreementCheckboxResourceId() {
		return -1;
	}

	@Override
	public boolean isGranted(Context context) {
		// A denial counts as granted only once: the flag is reset here, so the next call checks
		// the real service state again.
		if (mDenied) {
			mDenied = false;
			return true;
		}
		return !WebFilterRequirement.isDalvavioAccessibilityServiceEnabled(context);
	}

	@Override
	protected void onDenial(Context context) {
		mDenied = true;
		SmSecPreferences prefs = SmSecPreferences.getInstance(context);
		prefs.putBoolean(
				SmSecPreferences.Preferences.PREF_NO_ACCESSIBILITY_SERVICE,
				false);
		prefs.putBoolean(
				SmSecPreferences.Preferences.PREF_ACCESSIBILITY_SERVICE_ENABLED,
				true);
	}
}
