/*
 * Models the optional fine-location step of the network security wizard. The step counts as
 * granted when the permission is held or when a stored preference records that the user skipped
 * it. A denial writes that skip preference, so later isGranted calls return true without the
 * permission. With the background flag set, a successful permission check also turns on the
 * background scans preference, so setForBackgroundChecks must be called before the check for that
 * to happen.
 */
package com.dalvavio.nge.networksec.ui.wizard;

import android.Manifest;
import android.content.Context;

import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.SmSecPreferences.Preferences;
import com.dalvavio.smsec.core.resources.apprequirements.OptionalPermissionRequirement;
import com.dalvavio.smsec.core.resources.apprequirements.PermissionRequirement;

import app.tracking.StringIds;

public class NetworkSecLocationOptionalPermission extends OptionalPermissionRequirement{

	private static final long serialVersionUID = 1L;
    /**
     * Read only by isPermissionOnlyGranted, and false until setForBackgroundChecks is called.
     */
    private boolean forBackgroundChecks = false;

	public NetworkSecLocationOptionalPermission() {
		super(Manifest.permission.ACCESS_FINE_LOCATION, StringIds.networkSecLocationPermission, StringIds.networkSecLocationPermission);
	}

    /**
     * Uses the same title and description ids as the default constructor and changes only the
     * permission key, so a caller can pass a background location permission string.
     */
    public NetworkSecLocationOptionalPermission(final String backgroundPermission) {
        super( backgroundPermission, StringIds.networkSecLocationPermission, StringIds.networkSecLocationPermission );
    }

	@Override
	public boolean isGranted(Context context) {
		SmSecPreferences pref = SmSecPreferences.getInstance(context);
		// The skip flag falls back to a boolean resource default, so before any denial the result
		// depends on that resource's value.
		boolean checkboxChecked = pref.getBoolean(Preferences.PREF_NETWORK_SECURITY_LOCATION_SKIPPED,
				context.getResources().getBoolean(Preferences.PREF_NETWORK_SECURITY_LOCATION_SKIPPED.getDefValueResId()));
		return isPermissionOnlyGranted(context) || checkboxChecked;
	}

	public boolean isPermissionOnlyGranted(Context context) {
		// Checks only the raw permission through a fresh PermissionRequirement and ignores the
		// skip preference that isGranted adds. A granted result with forBackgroundChecks set also
		// stores true for background scans as a side effect; nothing here ever sets it back to
		// false.
		if(new PermissionRequirement( getPermissionKey() ).isGranted( context ) ){
            if( forBackgroundChecks ){
                SmSecPreferences.getInstance(context).putBoolean( Preferences.PREF_NETWORK_SECURITY_BACKGROUND_SCANS_ENABLED, true );
            }
            return true;
        }
        return false;
    }

	@Override
	protected void onDenial(Context context) {
		// a denial marks the location step as skipped
		SmSecPreferences.getInstance(context).putBoolean(Preferences.PREF_NETWORK_SECURITY_LOCATION_SKIPPED, true);
	}
    
    public void setForBackgroundChecks( final boolean forBackgroundChecks ){
        this.forBackgroundChecks = forBackgroundChecks;
    }

}
