/*
 * Resolves a compliance violation by opening the Play Store listing of one fixed package. The
 * nested Factory lets code that holds a ComplianceViolation get this action through the
 * ViolationActionFactory interface.
 */
package com.dalvavio.smsec.cloud.violationshandler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dalvavio.smsec.cloud.serverdata.ComplianceViolation;

import violation.ViolationAction;
import violation.ViolationActionFactory;

public class PlayStoreViolationAction extends ViolationHandler
{
	PlayStoreViolationAction(ComplianceViolation complianceViolation)
	{
		super(complianceViolation);
	}

	@Override
	public Intent getFixIntent(Context context)
	{
		// The intent carries no flags or extras, and the context argument is not used to build it.
		Uri uri = Uri.parse("market://details?id=com.dalvavio.mobilecontrol.client.android");
		
		return new Intent(Intent.ACTION_VIEW, uri);
	}
	
	public static class Factory implements ViolationActionFactory
	{
		@Override
		public ViolationAction createAction(ComplianceViolation complianceViolation)
		{
			return new PlayStoreViolationAction(complianceViolation);
		}
	}
}
