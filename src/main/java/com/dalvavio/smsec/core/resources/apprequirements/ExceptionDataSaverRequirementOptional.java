/*
 * Shows whether background data for this app is unrestricted, and sends the user to the system
 * screen where the app can be exempted from Data Saver. isGranted delegates to the static
 * checkIfGranted. That method asks ConnectivityManager on Android 7.0 (API 24) and later, and
 * treats older versions as granted. getActionIntent opens the settings screen for this package
 * only. The no-argument constructor passes the data-saver texts to the superclass.
 */
package com.dalvavio.smsec.core.resources.apprequirements;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.dalvavio.smsec.shared.resources.DrawableIds;
import com.dalvavio.smsec.shared.resources.StringIds;

public class ExceptionDataSaverRequirementOptional extends OptionalSettingsRequirement
{
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor
	 */
	public ExceptionDataSaverRequirementOptional()
	{
		// Supplies the data-saver title, description and denial string ids; the three-argument
		// constructor lets a caller pass other texts.
		super(StringIds.settings_exclude_data_saver_title,StringIds.settings_exclude_data_saver_description, StringIds.settings_exclude_data_saver_denial);
	}

	public ExceptionDataSaverRequirementOptional(int titleId, int descriptionId, int denialId)
	{
		super(titleId, descriptionId, denialId);
	}

	/**
	 * Checks if the app is excluded from data saver restrictions or data saver is disabled.
	 * 
	 * @param context context application context.
	 * @return true, if background data is not restricted for the app, otherwise false.
	 */
	public static boolean checkIfGranted(Context context)
	{
		// getRestrictBackgroundStatus exists only from API 24, so older versions skip the check
		// and reach the final return true.
		if(Build.VERSION.SDK_INT  >= Build.VERSION_CODES.N){

			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			int status = connectivityManager.getRestrictBackgroundStatus();
			// Counts as granted when the app is whitelisted or Data Saver is off; any other
			// status, such as enabled, gives false.
			if(status == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_WHITELISTED
					||status == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_DISABLED){

				return true;
			}else{
				return false;
			}


		}

		// for all other os versions this is allowed.
		return true;
	}

	@Override
	public Drawable getIcon(Context context)
	{
		return ContextCompat.getDrawable(context,DrawableIds.ic_refresh_black_32dp);
	}

	@Override
	public boolean isGranted(Context context)
	{
		// Shares the static check, so callers with or without an instance get the same answer.
		return checkIfGranted(context);
	}

	@Override
	public int getUserAgreementCheckboxResourceId()
	{
		return -1;
	}

	@Override
	protected void onDenial(Context context) { }

	@Override
	public Intent getActionIntent(Context context)
	{
		Intent intent = new Intent(Settings.ACTION_IGNORE_BACKGROUND_DATA_RESTRICTIONS_SETTINGS);
		// The "package:" URI points the settings screen at this app's own entry.
		Uri uri = Uri.parse("package:" + context.getPackageName());
		intent.setData(uri);
		return intent;
	}

	@Override
	public int getActionButtonStringId(Context context)
	{
		return StringIds.button_allow;
	}
}
