package com.dalvavio.smsec.core.resources.apprequirements;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.provider.Settings;
import android.transition.Slide;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalvavio.general.tools.ReceiverUtils;
import com.dalvavio.smsec.core.resources.dialog.ConfirmDialog;
import com.dalvavio.smsec.core.resources.ui.ActivityUiKt;

import helper.ActivityHelper;
import logging.TraceLog;
import android.SdkVersionChecker;
import app.shared.utils.AppUtils;
import app.shared.utils.PermissionGroups;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

import resources.LayoutIds;
import resources.StringIds;
import resources.ViewIds;

/**
 * This activity walks the user through a series of screens informing the user of what
 * privileges and settings are required to complete set-up.
 * <p>To use this, subclass the activity and override the {@link #onWizardReady(AppRequirementWizard)} method.
 * Also, don't forget to declare the activity in your {@code AndroidManifest.xml} file.</p>
 */
public abstract class WelcomeActivity extends AppCompatActivity implements BaseRequirementFragment.WizardHost {

	/**
	 * Set only in onCreate, from the intent extra or the saved state. If neither holds one, the
	 * activity finishes, so the other methods assume it is non-null.
	 */
	private AppRequirementWizard wizard;
	private BroadcastReceiver eulaReceiver;
	/**
	 * Holds work raised in a permission callback and runs it in onResumeFragments instead. This
	 * way fragment transactions and dialogs are not started while fragment state may still be
	 * saved.
	 */
	private Runnable pendingAction;

	/**
	 * Get the wizard driving this activity
	 *
	 * @return The wizard of this activity
	 */
	public AppRequirementWizard getWizard() {
		return wizard;
	}

	/**
	 * Get the layout id used to define this activity
	 *
	 * @return The layout resource id for the welcome activity
	 */
	public int getLayoutResId() {
		return LayoutIds.activity_welcome_wizard_intro;
	}

	/**
	 * Subclasses of {@code WelcomeActivity} can do their customization in this method.
	 * The wizard has been configured by the time this method is called.
	 *
	 * @param wizard The one and only wizard
	 */
	public void onWizardReady(AppRequirementWizard wizard) {
	}

	@Override
	public Button getSecondaryButton() {

		return null;
	}

	/**
	 * Show a message
	 *
	 * @param text String to show
	 */
	public abstract void showMessage(String text);

	/**
	 * Get the "next" button
	 *
	 * @return The button that causes the wizard to advance
	 */
	@Override
	public Button getNextButton() {

		return findViewById(ViewIds.btnIntro_next);
	}

	/**
	 * Shows the given text through {@link #showMessage(String)}.
	 *
	 * @param myTitle Text to show
	 */
	@Override
	public void setTitle(String myTitle) {

		showMessage(myTitle);
	}

	/**
	 * Enable or disable the next button on the screen
	 *
	 * @param enable whether to enable the next button
	 */
	@Override
	public void setNavigationEnabled(Boolean enable) {

		Button btn = getNextButton();
		btn.setEnabled(enable);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 12 comes from openNotGrantedSettings. Any other result is handled when
		// onResumeFragments checks the requirements again.
		if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
			advanceWizard(true);
		}
	}

	private void unregisterEulaReceiver() {
		ReceiverUtils.unregisterReceiverSafely(this, eulaReceiver);
	}

	/**
	 * Hook for subclasses to unregister the EULA receiver when the EULA page is shown.
	 * Does nothing by default.
	 *
	 * @param b BroadcastReceiver to unregister
	 */
	public void stopReceiver(BroadcastReceiver b) {
	}

	@Override
	public void onBackPressed() {

		// Each loop asks again until the wizard returns null. onDenial must therefore stop the
		// requirement from being reported as not granted, or the loop never ends.
		OptionalSettingsRequirement optionalSettingsWizard = wizard.getNotGrantedOptionalRequirement(this.getApplicationContext());
		boolean optionalRequirementFound = optionalSettingsWizard != null;

		while (optionalSettingsWizard != null) {
			optionalSettingsWizard.onDenial(this);
			optionalSettingsWizard = wizard.getNotGrantedOptionalRequirement(this.getApplicationContext());
		}

		OptionalPermissionRequirement optionalPermissionWizard = wizard.getNotGrantedOptionalPermission(this.getApplicationContext());
		optionalRequirementFound = optionalRequirementFound || optionalPermissionWizard != null;

		while (optionalPermissionWizard != null) {
			optionalPermissionWizard.onDenial(this);
			optionalPermissionWizard = wizard.getNotGrantedOptionalPermission(this.getApplicationContext());
		}

		// If any optional requirement was denied, the activity just finishes. Otherwise set-up is
		// still incomplete, so the home screen is shown instead of the previous screen.
		if (optionalRequirementFound) {
			finish();
		} else {
			// start android home app
			AppUtils.showAndroidHomeScreen(WelcomeActivity.this);
		}
	}

	/**
	 * Dynamically show the EULA page and set up the receivers.
	 */
	private void showEula() {
		EulaPageFragment eulaFragment = new EulaPageFragment();
		Bundle args = new Bundle();
		args.putString(EulaPageFragment.BUNDLE_KEY_APP_NAME, wizard.getAppName());
		args.putString(EulaPageFragment.BUNDLE_KEY_PRIVACY_URL, wizard.getPrivacyURL());
		args.putBoolean(EulaPageFragment.BUNDLE_KEY_SHOW_EULA_CHECKBOX,
			wizard.getEulaRequirement().showTrackingDataCheckBox(getApplicationContext()));
		eulaFragment.setArguments(args);

		// Forward is false, so the EULA page appears without the slide animation.
		showFragment(eulaFragment, false);
		// no need for the intermediate EULA receiver
		if (eulaReceiver != null) {
			stopReceiver(eulaReceiver);
		}
	}

	/**
	 * Go to the next fragment object in the ordered list of wizard fragments
	 *
	 * @param forward indicates whether or not the direction of progress is forward
	 */
	private void advanceWizard(boolean forward) {

		// The order is fixed: missing permissions first, then missing settings, then finishing.
		// Each requirement fragment gets the whole wizard under the same bundle key.
		if (!wizard.isPermissionRequirementsFulfilled(getApplicationContext())) {
			PermissionRequirementFragment permissionFragment = new PermissionRequirementFragment();
			Bundle args = new Bundle();
			args.putSerializable("BUNDLE_KEY_REQUIREMENTS_LIST", wizard);
			permissionFragment.setArguments(args);

			showFragment(permissionFragment, forward);
		} else if (!wizard.isSettingsRequirementsFulfilled(getApplicationContext())) {
			SettingRequirementFragment settingsFragment = new SettingRequirementFragment();
			Bundle args = new Bundle();
			args.putSerializable("BUNDLE_KEY_REQUIREMENTS_LIST", wizard);
			settingsFragment.setArguments(args);

			showFragment(settingsFragment, forward);
		} else {
			wizard.setWelcomeBeingShown(false);
			// Closes this task before starting the follow-up activity. A null or empty class name
			// means nothing else is started.
			finishAndRemoveTask();
			if (wizard.getActivityToStartAfterFinishing() != null && !wizard.getActivityToStartAfterFinishing().isEmpty()) {
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.setClassName(getApplicationContext(), wizard.getActivityToStartAfterFinishing());
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityHelper.prepare(this);
		super.onCreate(savedInstanceState);
		setContentView(getLayoutResId());

		ActivityUiKt.disableLightStatusBarIcons(this);

		// set up the EULA broadcast receiver
		eulaReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				onEulaAccepted();
			}
		};

		// An intent extra takes precedence over the saved instance state.
		if (getIntent() != null && getIntent().getExtras() != null
			&& getIntent().getExtras().containsKey("PermissionWizard_BUNDLE_KEY")) {
			wizard = (AppRequirementWizard) getIntent().getExtras().getSerializable("PermissionWizard_BUNDLE_KEY");
		} else if (wizard == null && savedInstanceState != null && savedInstanceState.containsKey("PermissionWizard_BUNDLE_KEY")) {
			wizard = (AppRequirementWizard) savedInstanceState.getSerializable("PermissionWizard_BUNDLE_KEY");
		}

		if (wizard != null) {
			onWizardReady(wizard);
			findViewById(ViewIds.main_content)
				.setFocusable(false);

		} else {
			TraceLog.logWarnWithTag("WelcomeActivity", "Could not initialize the welcome wizard");
			// With no wizard, onWizardReady is never called.
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		unregisterEulaReceiver();
		// Next stays disabled while paused. A fragment or the denied-permission dialog enables it
		// again.
		if (getNextButton() != null) {
			getNextButton().setEnabled(false);
		}
		super.onPause();
	}

	private void deferProceed() {
		pendingAction = new Runnable() {
			@Override
			public void run() {
				advanceWizard(false);
			}
		};
	}

	@Override
	public void onRequestPermissionsResult(
		int requestCode,
		String[] permissions,
		int[] grantResults) {
		// 12 and 34 are the request codes used in this class. Only the first entry of grantResults
		// decides the outcome. A grant advances later, with no animation.
		if (requestCode == 12 || requestCode == 34) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				deferProceed();
			} else {
				// Check whether permission is blocked (= denied permanently, information based on Android settings)
				// If this is the case, we show information to the user, informing him that he has to go to the app settings.
				// If the permission is denied normally (a rationale may still be shown), show no dialog
				boolean shouldShowRationale = permissions.length == 0
					|| grantResults.length == 0
					|| ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]);

				// The permission was denied but can still be asked for again, or the request was
				// cancelled, so no dialog is shown.
				if (shouldShowRationale) {
					return;
				}
				handlePermissionNotGranted();
			}
		}
	}

	private void handlePermissionNotGranted() {
		TraceLog.logInfoWithTag("WelcomeActivity", "handlePermissionNotGranted");
		// The dialog is deferred like any other pending action. Result code 10 opens this app's
		// details page in system settings. Any other result re-enables Next.
		pendingAction = new Runnable() {
			@Override
			public void run() {
				ConfirmDialog.newInstanceWithIdAndOk(
					StringIds.dialog_permission_denied_forever_title,
					StringIds.dialog_permission_denied_forever_positive,
					StringIds.dialog_permission_denied_forever_message, new ResultReceiver(new Handler()) {
						@Override
						protected void onReceiveResult(int resultCode, Bundle resultData) {
							if (resultCode == 10) {
								// Open the app settings
								startActivity(new Intent(
									Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
									Uri.parse("package:" + WelcomeActivity.this.getPackageName())));
							} else {
								getNextButton().setEnabled(true);
							}
						}
					}).showDialog(getSupportFragmentManager());
			}
		};
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
		if (pendingAction != null) {
			// The action is cleared before it runs, so an action that sets a new pending action is
			// neither lost nor run twice.
			final Runnable tmpAction = pendingAction;
			pendingAction = null;
			tmpAction.run();
		} else {
			// With no pending action, every resume checks the EULA and the requirements again.
			// Returning from system settings therefore picks up changes made there.
			checkEulaThenAdvance(false);
		}
	}

	/**
	 * Show the Eula page if it is not yet accepted, otherwise continue the wizard flow
	 *
	 * @param forward indicates whether or not the direction of progress is forward
	 */
	void checkEulaThenAdvance(boolean forward) {
		// A null EULA requirement means there is no EULA step.
		if (wizard.getEulaRequirement() != null
			&& !wizard.getEulaRequirement().isAccepted(getApplicationContext())) {
			showEula();
		} else {
			advanceWizard(forward);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Lets onCreate restore the wizard when the intent has no extra.
		outState.putSerializable("PermissionWizard_BUNDLE_KEY", wizard);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Replace the currently shown fragment with a new fragment. If necessary, indicate the direction
	 * of progress.
	 *
	 * @param newFragment new fragment
	 * @param forward     	indicates whether or not the direction of progress is forward
	 */
	private void showFragment(BaseRequirementFragment newFragment, boolean forward) {

		// A null fragment ends the wizard.
		if (newFragment == null) {
			// nothing to show
			finish();
			return;
		}

		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();

		Fragment currentFragment = manager.findFragmentById(ViewIds.fragmentContainer);

		// if necessary, play the animation for progressing forward
		if (currentFragment != null) {
			// Only forward steps slide in from the right. The old fragment is removed and not put
			// on the back stack, so Back reaches onBackPressed.
			if (forward) {
				currentFragment.setAllowEnterTransitionOverlap(true);
				newFragment.setEnterTransition(new Slide(Gravity.RIGHT));
			}
			ft.remove(currentFragment);
		}

		ft.add(ViewIds.fragmentContainer, newFragment);

		ft.commit();

		// update the header of the wizard view
		ImageView logo = findViewById(ViewIds.ivWizardLogo);
		if (logo != null) {
			// The logo is set again on every page change.
			logo.setImageResource(wizard.getLogo());
		}
	}

	@Override
	public void setNavigationVisible(boolean visible) {
		findViewById(ViewIds.wizard_navi_container).setVisibility(visible ? View.VISIBLE : View.GONE);
		if (!visible) {
			//Remove Margin from Content, because wizard_navi_container is not visible any more
			ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) findViewById(ViewIds.main_content).getLayoutParams();
			// Hiding the navigation also sets the bottom margin of the content to 0.
			marginParams.bottomMargin = 0;
		}
	}

	/**
	 * Request the given permissions, or advance the wizard if there are none
	 *
	 * @param permissions array of permission IDs
	 */
	private void requestPermissions(final List<String> permissions) {

		// A null or empty list advances the wizard. All requests use code 34.
		if (CollectionUtils.isNotEmpty(permissions)) {
			boolean withLoc = permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION);
			// When fine location is needed, only location is requested in this call; the rest are
			// requested on a later pass. On Android 10 and later, background location is added.
			if (withLoc) {
				if (SdkVersionChecker.isSdkAtLeast(Build.VERSION_CODES.Q)) {
					ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION},
						34);
				} else {
					ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 34);
				}
			} else {
				ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]), 34);
			}
		} else {
			advanceWizard(true);
		}
	}

	/**
	 * Called when the user accepted the EULA.
	 */
	void onEulaAccepted() {

		// getting the checkbox state
		boolean isCheckboxChecked = false;
		try {
			// An NPE here, for example when the switch view is absent, is reported. The choice
			// then counts as unchecked.
			isCheckboxChecked = ((SwitchCompat) findViewById(ViewIds.checkBoxEulaPrivacy)).isChecked();
		} catch (NullPointerException e) {
			TraceLog.reportException(e);
		}
		// Unregistering first stops a later EULA broadcast from calling this again.
		unregisterEulaReceiver();
		wizard.getEulaRequirement().eulaAccepted(getApplicationContext());
		// The tracking choice is stored only when the checkbox was offered.
		if (wizard.getEulaRequirement().showTrackingDataCheckBox(getApplicationContext())) {
			wizard.getEulaRequirement().trackingDataChecked(this, isCheckboxChecked);
		}
		checkEulaThenAdvance(true);
	}

	public void onPageChanged(int page) {
	}

	/** Request all permissions that are not yet granted. If there are no permission requirements then advance the wizard. */
	public void checkPermissions() {
		// Collects the platform permissions for every requirement not yet granted. One key can map
		// to several permissions, and duplicates are not removed.
		final List<String> permArray = new ArrayList<>();
		final List<PermissionRequirement> permList = wizard.getPermissionRequirements();

		if (permList != null && permList.size() > 0) {
            for (PermissionRequirement permSet : permList) {
                if (!permSet.isGranted(getApplicationContext())) {
                    permArray.addAll(Arrays.asList(PermissionGroups.getGroupPermissions(permSet.getPermissionKey())));
                }
            }
            requestPermissions(permArray);
        } else {
			advanceWizard(true);
		}
	}

	/** Activate the next "not yet granted" setting. If all settings are granted then advance the wizard. */
	public void openNotGrantedSettings () {
		// Handles one setting per call and uses request code 12 for onActivityResult. Any failure
		// of the main intent tries the fallback. A missing activity for the fallback shows a toast
		// and the wizard stays put.
		SettingsRequirement nextSetting = wizard.getNotGrantedRequirement(getApplicationContext());
		if (nextSetting != null) {
			try {
				startActivityForResult(nextSetting.getActionIntent(getApplicationContext()), 12);
			} catch (Exception e) {
				try {
					startActivityForResult(nextSetting.getActionIntentFallback(getApplicationContext()), 12);
				} catch (ActivityNotFoundException e1) {
					Toast.makeText(WelcomeActivity.this, getString(StringIds.error_notFound), Toast.LENGTH_LONG).show();
					TraceLog.reportException(e1);
				}
			}
		} else {
			advanceWizard(true);
		}
	}
}
