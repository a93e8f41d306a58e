package com.dalvavio.smsec.core.resources.apprequirements;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import resources.DrawableIds;
import resources.StringIds;
import android.SdkVersionChecker;

/**
 * <p>
 * Title: IgnoreBatteryOptimizationRequirement
 * </p>
 * <p>
 * Description: Relevant on Android O+.<br/>
 * Asks the user to turn off battery optimization for the app.
 * </P>
 */
public class IgnoreBatteryOptimizationRequirement extends SettingsRequirement {
	/**
	 * Tracks the settings screen opens under "checkedBatteryOpt". It also records whether the
	 * exemption was ever active under "batteryOptWasEnabledOnce".
	 */
	private static final long serialVersionUID = 1L;
	protected static final String PREFS_NAME = "setting_requirement_prefs";

	/**
	 * Creates an IgnoreBatteryOptimizationRequirement with the default texts.
	 */
	public IgnoreBatteryOptimizationRequirement() {
		super(StringIds.batteryOptimizationStepTitle, StringIds.batteryOptimizationStepDescription);
	}

	/**
	 * Checks whether the app is exempt from battery optimization.
	 * Otherwise it counts as granted once the settings screen has been opened at least twice.
	 *
	 * @param context Context
	 * @return true, if granted, otherwise false
	 */
	@Override
	public boolean isGranted(final Context context) {
		return isGranted(context, true);
	}

	/**
	 * Creates an IgnoreBatteryOptimizationRequirement
	 * @param activateTitleStringId The resource Id of the title of the step.
	 * @param activateContentStringId The resource Id of the explanation of what the step does.
	 */
	public IgnoreBatteryOptimizationRequirement(int activateTitleStringId, int activateContentStringId) {
		super(activateTitleStringId, activateContentStringId);
	}
	
	/**
	 * @param checkBatteryOptCompletely if false, only an active exemption from battery optimization counts as granted
	 */
	@SuppressLint("NewApi")
	public boolean isGranted(final Context context, final boolean checkBatteryOptCompletely) {
		final SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// The counter is raised by getActionIntent and reset to 0 whenever the exemption is found
		// active.
		int checks = prefs.getInt("checkedBatteryOpt", 0);
		if (isRelevant(context)) {
			// we have Android O or higher
			final PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			// Guarded by isRelevant, which is why the NewApi lint warning is suppressed.
			if (pm.isIgnoringBatteryOptimizations(context.getPackageName())) {
				prefs.edit().putBoolean("batteryOptWasEnabledOnce", true).apply();
				// reset the counter
				clearBatteryOptCounter(context);
				return true;
			} else {
				// With the complete check, the requirement counts as granted after the screen has
				// been opened twice without an exemption. For example, the first open leaves the
				// counter at 1 (not granted) and the second at 2 (granted). With
				// checkBatteryOptCompletely false, only an active exemption counts.
				if (prefs.getBoolean("batteryOptWasEnabledOnce", false)) {
					// check the counter
					return (checkBatteryOptCompletely) && checks >= 2;
				} else {
					// never been activated
					return (checkBatteryOptCompletely) && checks >= 2;
				}
			}
		} else {
			// pre Android O - not supported
			return true;
		}
	}
	
	/**
	 * Resets the counter of opened settings screens.
	 */
	private void clearBatteryOptCounter(final Context context) {
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putInt("checkedBatteryOpt", 0).apply();
	}
	
	/**
	 * @return Whether the app is exempt from battery optimization; always true before Android O
	 */
	public static boolean isActive(Context context) {
		// Unlike isGranted, this neither reads nor changes the counter.
		if (isRelevant(context)) {
			final PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			if (pm.isIgnoringBatteryOptimizations(context.getPackageName())) {
				return true;
			} else {
				return false;
			}
		} else {
			// pre Android O - not supported
			return true;
		}
	}

	/**
	 * @return Whether step-by-step guide for battery optimization off should be displayed or not
	 */
	public static boolean isRelevant(Context context) {
		// The context argument is not consulted, so the result depends only on the SDK level (API
		// 26 and up).
		return SdkVersionChecker.isSdkAtLeast(Build.VERSION_CODES.O);
	}

	@Override
	public int getActionButtonStringId(Context context) {
		return StringIds.batteryOptimizationButton;
	}

	@Override
	public int getActivateStepDescriptionResourceId() {
		return StringIds.batteryOptimizationActivateStep;
	}

	@Override
	public Intent getActionIntent(final Context context) {
		final SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		int checks = prefs.getInt("checkedBatteryOpt", 0);
		// Each time the intent is built counts as one open, whether or not the user acts on the
		// screen.
		prefs.edit().putInt("checkedBatteryOpt", ++checks).apply();
	
		// Sending this action needs the REQUEST_IGNORE_BATTERY_OPTIMIZATIONS permission in the
		// manifest.
		final Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
		intent.setData(Uri.parse("package:" + getPackageName(context)));
		return intent;
	}

	@Override
	public Drawable getIcon(Context context) {
		return ContextCompat.getDrawable(context, DrawableIds.batteryOptimizationIcon);
	}

	@Override
	public int getRequirementID() {
		// This ID is also the key of this requirement's wizard page.
		return 35;
	}

	/**
	 * Hook that lets a subclass request the exemption for another package name.
	 */
	protected String getPackageName(Context context) {
		return context.getPackageName();
	}

}
