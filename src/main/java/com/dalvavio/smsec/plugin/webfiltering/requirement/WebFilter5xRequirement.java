/*
 * Web filter requirement variant that always reports itself as granted. Tracking is disabled. It
 * picks its description from whether a web policy is present, and its additional description from
 * the device brand. Its action intent still goes through the parent, so opening it keeps the
 * parent's side effects on the weak-encryption flag, the first-call state and the hint toast.
 */
package com.dalvavio.smsec.plugin.webfiltering.requirement;

import android.content.Context;
import android.content.Intent;

import com.dalvavio.general.tools.DeviceBrandUtils;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.plugin.webfiltering.AppSettings;

public final class WebFilter5xRequirement extends WebFilterRequirement {

	private static final long serialVersionUID = 1L;

	private static WebFilter5xRequirement INSTANCE = new WebFilter5xRequirement();

	public static synchronized WebFilter5xRequirement getInstance() {
		return INSTANCE;
	}

	@Override
	protected void doTracking(Context context) {
	}

	@Override
	public Intent getActionIntent(Context context) {
		// Delegates unchanged to the parent, including its preference writes and toast before the
		// accessibility settings intent is returned.
		return super.getActionIntent(context);
	}

	@Override
	public int getAdditionalDescriptionResourceId(Context context) {
		if (DeviceBrandUtils.matchesBrandOrManufacturer("samsung")) {
			return AppSettings.webFilterDescriptionSamsung;
		} else {
			return AppSettings.webFilterDescription;
		}
	}

	@Override
	public int getDescription(Context context) {
		SmSecPreferences pref = SmSecPreferences.getInstance(context);

		// The WEB_POLICY_PRESENT flag defaults to false, which selects the plain 5x description.
		boolean webIsolationEnabled = pref.getBoolean(SmSecPreferences.Preferences.WEB_POLICY_PRESENT, false);
		return webIsolationEnabled ? AppSettings.webFilter5xWebPolicyDescription : AppSettings.webFilter5xDescription;

	}

	@Override
	protected int getOnDenialWarning(Context context) {
		return AppSettings.webFilter5xDenialWarning;
	}

	@Override
	public boolean isGranted(Context context) {
		return true;
	}

}
