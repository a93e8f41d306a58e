/*
 * Full-screen gate shown before a protected activity, hosting either a fingerprint dialog or a PIN
 * dialog fragment, chosen at creation. Two static flags are shared across the process. authorized
 * is set from outside and cleared in onStop. suppressLock, when set, makes onPause skip bringing
 * the task back and onDestroy skip locking the device. Results for request code 1371 and
 * permission results are handed on to the recovery password dialog fragment when it is present.
 */
package com.dalvavio.smsec.plugin.jalberex.gui.blocking;

import android.app.ActivityManager;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.ui3.FinishBroadcasts;
import com.dalvavio.appprotectengine.interfaces.ProtectedApp;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import helper.ActivityHelper;

public final class AuthorizeActivity extends AppCompatActivity {

	ProtectedApp protectedApp;
	private String packageName;
	private String activityName;
	private BroadcastReceiver lockReceiver = null;
	/**
	 * Static, so the value is shared with AuthorizeActivityPattern and outlives any single
	 * instance.
	 */
	private static boolean authorized = false;
	/**
	 * Read in onPause but consumed only by the next onDestroy, which resets it to false.
	 */
	private static boolean suppressLock = false;
	private DialogFragment authorizeFragment;

	public AuthorizeActivity() {

	}

	public static synchronized boolean isAuthorized() {
		return authorized;
	}

	public static void setSuppressLock(boolean suppress) {
		suppressLock = suppress;
	}

	public static synchronized void setAuthorized(boolean authorized) {
		AuthorizeActivity.authorized = authorized;
	}

	public boolean isFingerprintUsable() {
		// Fingerprint is used only when the preference is on, the hardware is present and at least
		// one fingerprint is enrolled. Failing any of the three selects the PIN dialog.
		SmSecPreferences sharedPreferences = SmSecPreferences.getInstance(this);
		if (!sharedPreferences.getBoolean(SmSecPreferences.Preferences.PREF_APP_PROTECTED_USE_FINGERPRINT))
			return false;
		FingerprintManager fingerprintManager = (FingerprintManager) getSystemService("fingerprint");
		return fingerprintManager != null && fingerprintManager.isHardwareDetected()
				&& fingerprintManager.hasEnrolledFingerprints();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 1371) {
			final Fragment recoveryPasswordFragment = getSupportFragmentManager()
					.findFragmentByTag("RecoveryPasswordEnterDialog");
			if (recoveryPasswordFragment != null) {
				recoveryPasswordFragment.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Do nothing because the back button shouldn't do anything anyway...
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		ActivityHelper.prepare(this);
		// Requested before super.onCreate so the no-title feature is in place before any content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Both extras are required, and without either the screen closes at once. The onDestroy
		// that follows still locks the device unless suppressLock is set.
		if (!getIntent().hasExtra("protectedapp") || !getIntent().hasExtra("activity2authorize")) {
			finish();
			return;
		}
		protectedApp = (ProtectedApp) getIntent().getExtras().getSerializable("protectedapp");
		// A null ProtectedApp extra falls back to the system settings package name.
		if (protectedApp != null)
			packageName = protectedApp.getPackageName();
		else
			packageName = "com.android.settings";
		activityName = getIntent().getExtras().getString("activity2authorize");
		lockReceiver = FinishBroadcasts.registerManagedFinish(this);

		if (isFingerprintUsable()) {
			authorizeFragment = FingerprintAuthDialog.newInstance(packageName, activityName);
		} else {
			authorizeFragment = AuthorizePinDialog.create(packageName, activityName);
		}

		// On recreation the fragment manager restores the fragment added earlier, and the newly
		// built authorizeFragment is left unattached. Adding it again would show a second dialog.
		if (savedInstanceState == null) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(authorizeFragment, "AuthorizeActivityFragment");
			transaction.commit();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (suppressLock) {
			suppressLock = false;
			return;
		}
		DevicePolicyManager devicePolicyManager = (DevicePolicyManager) getSystemService("device_policy");
		if (devicePolicyManager != null)
			devicePolicyManager.lockNow();
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == 84)
			return true;
		else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (suppressLock)
			return;
		ActivityManager activityManager = (ActivityManager) getSystemService("activity");
		activityManager.moveTaskToFront(getTaskId(), ActivityManager.MOVE_TASK_WITH_HOME);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// super is not called, so only the recovery dialog receives permission results, and none
		// are delivered while finishing.
		final Fragment recoveryPasswordFragment = getSupportFragmentManager()
				.findFragmentByTag("RecoveryPasswordEnterDialog");
		if (null != recoveryPasswordFragment && !isFinishing()) {
			recoveryPasswordFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		setAuthorized(false);
	}

}
