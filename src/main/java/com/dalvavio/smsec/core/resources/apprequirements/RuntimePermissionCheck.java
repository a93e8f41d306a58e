package com.dalvavio.smsec.core.resources.apprequirements;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.provider.Settings;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.dalvavio.smsec.core.resources.dialog.ConfirmDialog;

import app.shared.utils.PermissionGroups;

import strings.StringIds;

public class RuntimePermissionCheck extends PermissionRequirement {

	private static final long serialVersionUID = 1L;

	/** Android API version where this check starts to work */
	private final int mAndroidVersionCode;
	private final int mRequestCode;
	private final int mPermissionTitleResourceId;
	private final int mDescriptionResourceId;
	private long mRequestStartTime;
	private final int mDisableWarningResourceId;
	private final int mNeverAllowMessageResourceId;

	public RuntimePermissionCheck(final String permission,
			final int requestCode, final int permissionTitleResourceId,
			final int descriptionResourceId,
			final int disableWarningResourceId,
			final int neverAllowMessageResourceId) {
		super(permission);
		mRequestCode = requestCode;
		mPermissionTitleResourceId = permissionTitleResourceId;
		mDescriptionResourceId = descriptionResourceId;
		mDisableWarningResourceId = disableWarningResourceId;
		mNeverAllowMessageResourceId = neverAllowMessageResourceId;
		// -1 makes isGranted always ask the superclass.
		mAndroidVersionCode = -1; // check on every version
	}

	public RuntimePermissionCheck(final String permission,
			final int androidVersionCode,
			final int requestCode, final int permissionTitleResourceId,
			final int descriptionResourceId,
			final int disableWarningResourceId,
			final int neverAllowMessageResourceId) {
		super(permission);
		mRequestCode = requestCode;
		mPermissionTitleResourceId = permissionTitleResourceId;
		mDescriptionResourceId = descriptionResourceId;
		mDisableWarningResourceId = disableWarningResourceId;
		mNeverAllowMessageResourceId = neverAllowMessageResourceId;
		mAndroidVersionCode = androidVersionCode;
	}

	@Deprecated
	public void check(final Activity activity) {
		// Does nothing if the permission is already granted. No callback follows in that case.
		if (!isGranted(activity.getApplicationContext())) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(activity, getPermissionKey())) { // explain
				// before asking again
				final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setPositiveButton(activity.getString(StringIds.permissionDialogButton),
						new DialogInterface.OnClickListener() {

							public void onClick(final DialogInterface dialog,
									final int which) {
								mRequestStartTime = System.currentTimeMillis();
								ActivityCompat.requestPermissions(
										activity,
										PermissionGroups
												.getGroupPermissions(getPermissionKey()),
										mRequestCode);
							}
						});
				builder.setTitle(activity
						.getString(mPermissionTitleResourceId));
				builder.setMessage(activity.getString(mDescriptionResourceId));
				builder.create().show();
				return;
			}
			// The timestamp must precede the request so the 150 ms test in handlePermissionResult
			// sees real elapsed time.
			mRequestStartTime = System.currentTimeMillis();
			ActivityCompat.requestPermissions(activity,
					PermissionGroups.getGroupPermissions(getPermissionKey()), mRequestCode);
		}
	}

	public void check(final FragmentActivity activity) {
		check(activity, 0, false);
	}

	public void check(final FragmentActivity activity, final boolean userInitiatedRequest) {
		check(activity, 0, userInitiatedRequest);
	}

	public void check(final FragmentActivity activity, final int permissionDescriptionResourceId) {
		check(activity, permissionDescriptionResourceId, false);
	}

	/**
	 * Check if permission is granted or dialog for permission request can be shown. In case of success nothing
	 * will happen and you will get a return value in {@link RuntimePermissionCheck#handlePermissionResult} in
	 * your onRequestPermissionsResult - implementation.
	 *
	 * In case that the shown dialog awaits user feedback you will have to do some deeper checking. See the
	 * onReceiveResult sources and simplify accordingly.
	 *
	 * @param activity appropriate activity
	 * @param permissionDescriptionResourceId a string representing the permission. Can be 0 but should be a proper value to guide the user.
	 * @param userInitiatedRequest if user initiated the request send true on subsequent calls or false otherwise
	 */
	public void check(final FragmentActivity activity, final int permissionDescriptionResourceId, final boolean userInitiatedRequest) {
		if (!isGranted(activity.getApplicationContext())) {
			if (userInitiatedRequest || ActivityCompat.shouldShowRequestPermissionRationale(activity, getPermissionKey())) { // explain before asking
				// Shown when the system would explain the permission, or always when the user
				// started the request, so the user confirms before the system prompt appears.
				final ConfirmDialog confirmDialog = ConfirmDialog.newInstanceWithStyle(
						mPermissionTitleResourceId,
						mDescriptionResourceId,
						new ResultReceiver(new Handler()) {
							@Override
							protected void onReceiveResult(int resultCode, Bundle resultData) {
								// Result 10 starts the system request and 20 reports a denial. Any
								// other code does nothing and leaves the permission unrequested.
								if (resultCode == 10) {
									mRequestStartTime = System.currentTimeMillis();
									ActivityCompat.requestPermissions(
											activity,
											PermissionGroups.getGroupPermissions(getPermissionKey()),
											mRequestCode);
								} else if (resultCode == 20) {
                                    // pass a denied result to the requesting activity
                                    activity.onRequestPermissionsResult(mRequestCode, new String[]{ getPermissionKey() }, new int[] { PackageManager.PERMISSION_DENIED });
                                }
							}
						},
						permissionDescriptionResourceId
				);
				// Not cancelable, so the dialog can only close through a button that sends one of
				// the results above.
				confirmDialog.setCancelable(false);
				confirmDialog.showDialog(activity.getSupportFragmentManager());
			} else {
				// The timestamp must be set just before the request, because
				// handlePermissionResult measures its 150 ms window from here.
				mRequestStartTime = System.currentTimeMillis();
				ActivityCompat.requestPermissions(activity,
						PermissionGroups.getGroupPermissions(getPermissionKey()), mRequestCode);
			}
		}
	}

	/**
	 * Checks the return value for the check made in {@link RuntimePermissionCheck#check}.
	 *
	 * @param context for showing the toast
	 * @param requestCode the one we send
	 * @param permissions what they say
	 * @param grantResults what the user says
	 * @return true or false depending on the user granting the permission. If unknown or not the proper request code, false
	 */
	public boolean handlePermissionResult(final Context context, final int requestCode, final String[] permissions,
										  final int[] grantResults) {
		if (requestCode == mRequestCode) {
			// The system answers right away, without a prompt, when the user has blocked further
			// requests. A result within 150 ms of the request is taken to mean that, so the user
			// is pointed to the app settings instead. Before any request mRequestStartTime is 0,
			// so the difference is huge and this dialog never shows.
			if (System.currentTimeMillis() - mRequestStartTime <= 150) {
				final AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setPositiveButton(StringIds.permissionDialogButton,
						new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog,
												final int which) {
								// start AppInfo page
								try {
									final Intent intent = new Intent(
											Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
									intent.setData(Uri
											.parse("package:"
													+ context.getApplicationContext()
													.getPackageName()));
									// Opens this app's own details page, where the permission can
									// be switched on by hand.
									context.startActivity(intent);
								} catch (final ActivityNotFoundException e) {
									// fall back to AppList
									final Intent intent = new Intent(
											Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
									context.startActivity(intent);
								}
							}
						});
				builder.setTitle(context.getString(mPermissionTitleResourceId));
				builder.setMessage(context.getString(mNeverAllowMessageResourceId));
				final AlertDialog dialog = builder.create();
				dialog.show();
			}

			// An empty grantResults means the interaction was cancelled. The result is then false
			// and no toast is shown.
			if (grantResults.length >= 1) {
				for (int i = 0; i < permissions.length; i++) {
					// Only this check's permission counts. Its grant result is matched by index,
					// so permissions and grantResults must line up. If the permission is absent
					// the result is false.
					if (getPermissionKey().equals(permissions[i])) {
						boolean permissionGranted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
						if (!permissionGranted) {
							Toast.makeText(
									context,
									context.getString(mDisableWarningResourceId),
									Toast.LENGTH_LONG).show();
						}
						return permissionGranted;
					}
				}
			}
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see com.dalvavio.smsec.core.resources.apprequirements.PermissionRequirement#isGranted(android.content.Context)
	 */
	@Override
	public boolean isGranted(final Context context) {
		// With the default -1, SDK_INT is always at least -1, so the real check runs on every
		// version. With 23, devices on 22 or lower report it as granted.
		if (Build.VERSION.SDK_INT >= mAndroidVersionCode) {
			return super.isGranted(context);
		} else {
			// permission is granted by default until runtime permissions are introduced
			return true;
		}
	}
	
}
