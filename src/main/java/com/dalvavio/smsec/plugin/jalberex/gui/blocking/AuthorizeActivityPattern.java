/*
 * Pattern unlock screen placed in front of a protected activity, built on the patternlock
 * library's ConfirmPatternActivity. It reads the protected app and the target activity from the
 * intent and shows that activity's label and icon. The user can draw the pattern, choose whether
 * the trail is visible, open the recovery dialog or reach the emergency dialer. A correct pattern
 * authorizes the app's group in AuthorizationCache and sets unlocked. That flag alone lets onPause
 * skip bringing the task back and onDestroy skip locking the device.
 */
package com.dalvavio.smsec.plugin.jalberex.gui.blocking;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.Spannable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import app.install.PackageUtils;
import apps.AppHashHelper;
import app.ui3.FinishBroadcasts;
import com.dalvavio.appprotectengine.interfaces.ProtectedApp;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.resources.ui.ActivityUiKt;
import com.dalvavio.smsec.core.resources.ui.LinkClickableSpan;
import com.dalvavio.smsec.core.resources.ui.TextLinkifier;
import app.emergencycall.EmergencyDialerLauncher;
import helper.ActivityHelper;
import logging.TraceLog;
import app.protect.AuthorizationCache;
import app.protection.AppPassword;
import app.protection.LayoutIds;
import app.protection.RecoveryMail;
import app.protection.StringIds;
import app.protection.ViewIds;

import java.io.Serializable;
import java.util.List;

import me.zhanghai.android.patternlock.PatternView;

import org.apache.commons.lang3.StringUtils;

public final class AuthorizeActivityPattern extends me.zhanghai.android.patternlock.ConfirmPatternActivity {

	private BroadcastReceiver lockReceiver = null;
	private ProtectedApp protectedApp;
	private String packageName;
	private String activityName;
	/**
	 * Set when onCreate gives up on bad extras, so onDestroy skips the link cleanup on views that
	 * were never filled.
	 */
	private boolean finishedEarly = false;
	/**
	 * Set by a correct pattern or by the forgot link, and reset by the next onDestroy.
	 */
	private boolean unlocked = false;
	private SwitchCompat stealthSwitch;
	/**
	 * True means the pattern trail is drawn. The library's stealth mode is its inverse.
	 */
	private boolean showPattern;

	@Override
	protected int getContentLayoutId() {
		return LayoutIds.authorizePatternActivity;
	}


	@Override
	protected boolean isForgotPasswordEnabled() {
		// The forgot option is offered only once a recovery password is stored.
		return RecoveryMail.hasRecoveryPassword(this);
	}

	@Override
	protected boolean isPatternCorrect(List<PatternView.Cell> pattern) {
		boolean authenticated = AppPassword.verifyPatternPassword(pattern, this);
		if (authenticated) {
			// Only a verified pattern reaches the cache. A wrong one leaves both the cache and
			// unlocked unchanged.
			AuthorizationCache.getInstance().authorizeGroup(packageName);
			unlocked = true;
		}
		return authenticated;
	}


	@Override
	protected boolean isStealthModeEnabled() {
		return !showPattern;
	}


	@Override
	protected void onCancel() {
		// When the protected package is this app, other screens are told to finish and this app's
		// launch intent is started again. For any other package, such as the system settings, the
		// home screen is shown instead.
		if (packageName.equals(this.getPackageName())) {
			FinishBroadcasts.sendActivityFinish(this);
			startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
		} else {
			Intent startMain = new Intent(Intent.ACTION_MAIN);
			startMain.addCategory(Intent.CATEGORY_HOME);
			startActivity(startMain);
		}

		super.onCancel();
	}

	@Override
	protected void onForgotPassword() {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Tagged so that onActivityResult and onRequestPermissionsResult below can find the dialog
		// again.
		transaction.add(RecoveryPasswordEnterDialog.newInstance(packageName), "RecoveryPasswordEnterDialog");
		transaction.commit();
	}



	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 1371 is forwarded, while the super call above runs for every code.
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

		// Uses the same routing as onCancel() but does not call the base implementation.
		if (packageName.equals(this.getPackageName())) {
			FinishBroadcasts.sendActivityFinish(this);
			startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
		} else {
			Intent startMain = new Intent(Intent.ACTION_MAIN);
			startMain.addCategory(Intent.CATEGORY_HOME);
			// A failure to start home is logged together with the resolved launcher package. A
			// failure while building that log line, such as no resolvable launcher, is swallowed.
			try {
				startActivity(startMain);
			} catch (Exception e) {
				try {
					PackageManager pm = getPackageManager();
					ResolveInfo resolveInfo = pm.resolveActivity(startMain, PackageManager.MATCH_DEFAULT_ONLY);
					TraceLog.logErrorWithThrowable("showAndroidHomeScreen crashed. Launcher=" + resolveInfo.activityInfo.packageName, e);
				} catch (Exception ex) {
					// ignore
				}
			}
		}
	}

	private void onForgotClicked(View v) {
		// unlocked is set before onCancel() so that leaving through "forgot" neither locks the device nor
		// pulls the task back.
		unlocked = true;
		onCancel();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityHelper.prepare(this);
		// Read first, so showPattern is set before the base class's onCreate runs. The default
		// comes from a boolean resource when the key has never been written.
		showPattern = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
			SmSecPreferences.Preferences.PREF_AP_UNLOCK_SHOW_PATTERN.getKey(),
				getResources().getBoolean(SmSecPreferences.Preferences.PREF_AP_UNLOCK_SHOW_PATTERN.getDefValueResId()));

		// Prevent screenshots while authorizing
		Window window = getWindow();
		if (window != null) {
			window.setFlags(WindowManager.LayoutParams.FLAG_SECURE,
					WindowManager.LayoutParams.FLAG_SECURE);
		}

		super.onCreate(savedInstanceState);

		ActivityUiKt.setWindowInsetsListener(this, findViewById(ViewIds.rootLayout));

		if (getIntent().getExtras() != null) {
			Serializable serializable = getIntent().getExtras().getSerializable("protectedapp");
			if (serializable instanceof ProtectedApp) {
				protectedApp = (ProtectedApp) serializable;
			}
			activityName = getIntent().getExtras().getString("activity2authorize");
		}
		// A missing or non-ProtectedApp extra, or a blank activity name, ends the screen here.
		// Since unlocked is still false, the following onDestroy locks the device.
		if (protectedApp == null || StringUtils.isBlank(activityName)) {
			finish();
			finishedEarly = true;
			return;
		}
		packageName = protectedApp.getPackageName();
		lockReceiver = FinishBroadcasts.registerManagedFinish(this);
		showAppInfo();

		// Forgot pattern listener
		TextView tv = findViewById(ViewIds.forgotPattern);
		if (tv != null) {
			tv.setOnClickListener(view -> onForgotClicked(view));
		}

		// Stealth switch
		stealthSwitch = findViewById(ViewIds.showPatternSwitch);
		if (stealthSwitch != null) {
			stealthSwitch.setChecked(showPattern);
			stealthSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@SuppressLint("ApplySharedPref")
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// commit writes synchronously, and the new value is also applied to the
					// visible pattern view at once.
					PreferenceManager.getDefaultSharedPreferences(AuthorizeActivityPattern.this).edit().putBoolean(
						SmSecPreferences.Preferences.PREF_AP_UNLOCK_SHOW_PATTERN.getKey(), isChecked).commit();
					showPattern = isChecked;
					if (mPatternView != null) {
						// normally b != null should always be true, but just in case ...
						mPatternView.setInStealthMode(!isChecked);
					}
				}
			});
		}
	}

	@Override
	protected void onDestroy() {

		if (!finishedEarly) {
			// Detach the link spans and click handling from the link text
			TextView tv = findViewById(ViewIds.emergencyCallLink);
			if (tv != null && tv.getVisibility() != View.GONE) {
				// Only a visible link was linkified in showAppInfo, so only then is the text
				// treated as Spannable.
				Spannable span = (Spannable) tv.getText();
				LinkClickableSpan[] remove =
						span.getSpans(0, span.length() - 1, LinkClickableSpan.class);
				for (LinkClickableSpan s : remove)
					span.removeSpan(s);
				tv.setOnClickListener(null);
				tv.setClickable(false);
				tv.setText(StringIds.emergencyCall);
			}
		}
		finishedEarly = false; // Re-initialize value for possible next call of onDestroy()

		super.onDestroy();
		// unlocked is consumed here. Without it, the device is locked and the activity finished.
		if (unlocked) {
			unlocked = false;
			return;
		}
		DevicePolicyManager devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
		if (devicePolicyManager != null)
			devicePolicyManager.lockNow();
		finish();
	}

	@Override
	public void onPause() {
		// authorized is cleared before super.onPause and set again in onResume, so from this
		// class's side it is true only between onResume and onPause.
		AuthorizeActivity.setAuthorized(false);
		super.onPause();
		if (unlocked)
			return;
		// Unless unlocked, the task is brought back to the front with home, so leaving without the
		// pattern returns to this screen.
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		activityManager.moveTaskToFront(getTaskId(), ActivityManager.MOVE_TASK_WITH_HOME);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		final Fragment recoveryPasswordFragment = getSupportFragmentManager()
				.findFragmentByTag("RecoveryPasswordEnterDialog");
		if (null != recoveryPasswordFragment && !isFinishing()) {
			recoveryPasswordFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onResume() {
		AuthorizeActivity.setAuthorized(true);
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		AuthorizeActivity.setAuthorized(false);
	}

	private void showAppInfo() {
		TextView appName = findViewById(ViewIds.appName);
		ImageView appIcon = findViewById(ViewIds.appIcon);
		PackageManager packageManager = getPackageManager();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN);
		mainIntent.setComponent(new ComponentName(packageName, activityName));
		ResolveInfo ri;
		// Resolving the explicit component gives the target activity's own label and icon. If it
		// does not resolve, the app label and app icon are used. A package that cannot be found
		// leaves the layout's default icon.
		ri = packageManager.resolveActivity(mainIntent, 0);
		if (ri != null) {
			appName.setText(ri.loadLabel(packageManager));
			appIcon.setImageDrawable(ri.loadIcon(packageManager));
		} else {
			appName.setText(AppHashHelper.getAppLabel(this, packageName));
			try {
				appIcon.setImageDrawable(getPackageManager().getApplicationIcon(packageName));
			} catch (PackageManager.NameNotFoundException e1) {
				TraceLog.logErrorWithThrowable("AuthorizeActivityPattern", e1);
			}
		}
		// The icon's spoken description is whichever name was set above.
		appIcon.setContentDescription(appName.getText());

		TextView textView = findViewById(ViewIds.emergencyCallLink);
		// No emergency link is shown for this app, the system settings or the package installer.
		// Every other package gets a clickable link.
		if (packageName.equals(getPackageName()) || packageName.equals("com.android.settings")
				|| packageName.equals("com.android.packageinstaller")) {
			textView.setVisibility(View.GONE);
		} else
			TextLinkifier.linkify(textView, getString(StringIds.emergencyCall), new LinkClickableSpan.ClickListener() {
				@Override
				public void onLinkClicked() {
					// Clicks are ignored once finishing, and the dialer is opened through the base
					// context.
					if (!isFinishing()) {
						EmergencyDialerLauncher.openEmergencyDialer(getBaseContext());
					}
				}
			});
	}

}
