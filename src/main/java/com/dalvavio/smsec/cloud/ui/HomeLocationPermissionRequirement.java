/*
 * Fine-location requirement that counts as met when the device is not home-managed; for a
 * home-managed device, the permission must actually be granted.
 */
package com.dalvavio.smsec.cloud.ui;

import android.Manifest;
import android.content.Context;

import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.resources.apprequirements.PermissionRequirement;

import app.startup.ResourceIds;

public class HomeLocationPermissionRequirement extends PermissionRequirement{


	private static final long serialVersionUID = 1L;

	public HomeLocationPermissionRequirement(){
		super(Manifest.permission.ACCESS_FINE_LOCATION, ResourceIds.locationPermissionDescription);
	}

	@Override
	public boolean isGranted(Context context) {

		SmSecPreferences preferences = SmSecPreferences.getInstance(context);

		// A plain PermissionRequirement for the same key checks the real grant without this
		// override. For example, not managed and denied gives false || true, so true.
		boolean granted = new PermissionRequirement(getPermissionKey()).isGranted(context);

		boolean asManaged = preferences.isHomeManaged();

		return granted || !asManaged ;
	}
}
