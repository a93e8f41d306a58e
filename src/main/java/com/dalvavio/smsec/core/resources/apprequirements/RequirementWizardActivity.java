package com.dalvavio.smsec.core.resources.apprequirements;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.dalvavio.smsec.core.resources.dialog.ConfirmDialog;
import com.dalvavio.smsec.core.resources.ui.ActivityUiKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.Executors;

import app.shared.utils.AppUtils;
import app.shared.utils.PermissionGroups;

import logging.TraceLog;

import org.apache.commons.collections4.CollectionUtils;

import helper.ActivityHelper;

import android.SdkVersionChecker;

import res.IdRes;
import res.LayoutIds;
import res.StringIds;

/**
 * displays the app requirement wizard
 */
public final class RequirementWizardActivity extends AppCompatActivity {


    /**
     * button for denying an optional requirement
     */
    private Button denialButton;

    /**
     * button for requesting the needed permissions
     */
    private Button actionButton;

    /**
     * The app requirement wizard
     */
    private AppRequirementWizard requirementWizard;

    /**
     *  <code>true</code> if an user agreement checkbox is displayed
     */
    private boolean hasAgreementCheckBox;

    /**
     * agreement checkbox displayed above the OK button
     */
    private CheckBox agreementCheckBox;

    /**
     * timestamp of the last requested permissions
     *
     */
    private long lastRequestTime;

    /**
     * current timer if a timer is active (otherwise null)
     */
    private final Timer timer = null;

    private View loadingView;

    /**
     * depending on the enabled eula on an app it checks if the user accepted the eula on the dialog
     */
    private void checkEulaAndContinue() {
        // While a EULA requirement exists and is not accepted, the wizard does not advance.
        // showNextStep runs only once it is accepted or when there is no EULA.
        if (requirementWizard.getEulaRequirement()!= null
                && !requirementWizard.getEulaRequirement().isAccepted(getApplicationContext())) {
            return;
        } else {
            showNextStep();
        }
    }

    /**
     * Set up all views
     */
    private void initViews() {

        // Runs before every step and re-enables both buttons, which onPause disabled. It also
        // hides the agreement checkbox again.
        TextView lTitle = findViewById(IdRes.title);
        lTitle.setText(requirementWizard.getIntroductionResourceId());
        actionButton = findViewById(IdRes.actionButton);
        denialButton = findViewById(IdRes.denialButton);
        actionButton.setEnabled(true);
        denialButton.setEnabled(true);
        agreementCheckBox = findViewById( IdRes.agreementCheckbox );
        agreementCheckBox.setVisibility(View.GONE);
        hasAgreementCheckBox = false;

        // Shown by onBackPressed and hidden again in finishWizard.
        this.loadingView = findViewById(IdRes.loadingView);
    }

    private void handleBackgroundResult(boolean isOptionalDenial){
        // The denial flag is passed as onBackPressed, so any optional denial finishes the
        // activity. Otherwise shouldCallFinish decides between finishing and showing the home
        // screen.
        finishWizard(isOptionalDenial);
    }

    private void handleOptionalDenialsAndFinish(){
        // Settings denials are handled first, then permission denials; both always run.
        boolean permissionDenied = handleOptionalSettingsDenials();
        permissionDenied = handleOptionalPermissionDenials() || permissionDenied;

        final boolean isOptionalDenial = permissionDenied;

        // This method runs on the executor thread started in onBackPressed, so view changes and
        // finishing are posted back to the UI thread.
        this.runOnUiThread(() -> RequirementWizardActivity.this.handleBackgroundResult(isOptionalDenial));
    }

    /**
     * enables/disables the ok button if agreement is clicked
     * @param pView the checkbox view
     */
    private void onAgreementCheckChanged(View pView) {
        if (agreementCheckBox.isChecked()) {
            actionButton.setEnabled(true);
        } else {
            actionButton.setEnabled(false);
        }
    }

    /**
     * If the denial of the optional requirement is confirmed then call the denial method of the current requirement and finish the wizard
     * @param pRequirement the requirement
     * @param pView the confirm button
     */
    private void onDenialConfirmed(final OptionalSettingsRequirement pRequirement, View pView) {
        // onDenial runs before finish so the associated feature is reset while the activity is
        // still alive.
        pRequirement.onDenial(RequirementWizardActivity.this);
        finish();
    }

    /**
     * requests the permissions of the optional requirement
     * @param item the requirement for the current page
     * @param view the action button
     */
    private void requestOptionalPermission(OptionalPermissionRequirement item, View view) {
        // Requests every permission in the key's group, not only the key itself, and without a
        // granted check.
        requestPermissions(Arrays.asList(PermissionGroups.getGroupPermissions(item.getPermissionKey())));
    }

    /**
     * little helper for the actionButton.setOnClickListener so that it doesn't have to be an anonymous inner class
     * @param item the requirement for the current page
     * @param view the action button
     */
    private void requestRequirementPermission(PermissionRequirement item, View view) {
        List<String> permissionKeys = new ArrayList<>();

        // When the permission is already granted, nothing is requested and the wizard moves
        // straight to the next step.
        if (!item.isGranted(getApplicationContext())) {
            permissionKeys.addAll(Arrays.asList(PermissionGroups.getGroupPermissions(item.getPermissionKey())));
        }
        if(CollectionUtils.isNotEmpty(permissionKeys)) {
            requestPermissions(permissionKeys);
        } else {
            showNextStep();
        }
    }

    private void finishWizard(boolean onBackPressed){
        this.loadingView.setVisibility(View.GONE);
        if(onBackPressed || requirementWizard.shouldCallFinish()){
            finish();
        } else {
            AppUtils.showAndroidHomeScreen(this);
        }
    }

    /**
     * requests permissions to system
     * @param permissionKeys android permission keys
     */
    private void requestPermissions(List<String> permissionKeys) {
        // Read by onRequestPermissionsResult: a result arriving within 200 ms of this time is
        // taken as the system not having shown the dialog.
        lastRequestTime = System.currentTimeMillis();
        // Fine location is requested together with the full list. All requests here use code 34,
        // which onRequestPermissionsResult accepts along with 12.
        List<String> requestKeys = new ArrayList<>(permissionKeys);
        if (permissionKeys.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (SdkVersionChecker.isSdkAtLeast(Build.VERSION_CODES.Q)
                    && !requestKeys.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                // from Android 10 the background location is requested together with the fine location
                requestKeys.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
            }
        }
        // A single request covers the full list, including any location permission.
        ActivityCompat.requestPermissions(this, requestKeys.toArray(new String[0]), 34);
    }

    /**
     * If the user denies a requirement it's necessary to reset the feature associated with it for consistency
     * @return <code>true</code> if one or more optional requirements are denied
     */
    private boolean handleOptionalPermissionDenials() {
        // Perform the onDenial for all not granted optional permissions, after the last one the return value is true
        OptionalPermissionRequirement lOptionalPermission = requirementWizard.getNotGrantedOptionalPermission(getApplicationContext());

        // Repeats until the wizard reports no not-granted optional permission. Each onDenial must
        // make its requirement stop being reported, or the loop never ends. Returns true only if
        // at least one onDenial ran.
        while (lOptionalPermission != null) {
            lOptionalPermission.onDenial(this);
            lOptionalPermission = requirementWizard.getNotGrantedOptionalPermission(getApplicationContext());
            if (lOptionalPermission == null) {
                return true;
            }
        }
        return false;
    }


    /**
     * If the user denies a requirement it's necessary to reset the feature associated with it for consistency
     * @return <code>true</code> if one or more optional requirements are denied
     */
    private boolean handleOptionalSettingsDenials() {
        // Perform the onDenial for all not granted optional settings, after the last one the return value is true
        OptionalSettingsRequirement lOptionalSettings = requirementWizard.getNotGrantedOptionalRequirement(getApplicationContext());

        // Same rule as for optional permissions: each onDenial must stop its requirement being
        // reported as not granted, or the loop never ends.
        while (lOptionalSettings != null) {
            lOptionalSettings.onDenial(this);
            lOptionalSettings = requirementWizard.getNotGrantedOptionalRequirement(getApplicationContext());
            if (lOptionalSettings == null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fill views bound to the optional permission
     */
    private void showOptionalPermissionStep() {
        TextView title = findViewById(IdRes.title);
        TextView description = findViewById(IdRes.description);
        TextView addDescription = findViewById( IdRes.additionalDescription);
        // Optional permissions offer no deny button on this page.
        denialButton.setVisibility(View.INVISIBLE);

        actionButton.setText(StringIds.grantButton);

        final OptionalPermissionRequirement item = requirementWizard.getNotGrantedOptionalPermission(getApplicationContext());
        if(item != null) {
            title.setText(item.getTitle(getApplicationContext()));
            description.setText(item.getDescription(getApplicationContext()));

            // -1 means no additional description, so the text view is left unchanged.
            if(item.getAdditionalDescriptionResourceId(getApplicationContext()) != -1) {
                addDescription.setText(item.getAdditionalDescriptionResourceId(getApplicationContext()));
            }

            actionButton.setOnClickListener(view -> requestOptionalPermission(item, view));
        }
    }

    /**
     * Fill views corresponding to the optional settings requirement
     */
    private void showOptionalSettingsStep() {
        // Fetched again on each call. Null means no optional setting is left, and the page keeps
        // what initViews set.
        final SettingsRequirement item = requirementWizard.getNotGrantedOptionalRequirement(getApplicationContext());
        if (item == null) {
            TraceLog.logWarnWithTag("RWA", "Settings requirement not available.");
            return;
        }
        bindRequirementInfo(item);

        // The deny button stays visible only if bindUserAgreementCheckbox showed it for a
        // checkbox.
        if(!hasAgreementCheckBox) {
            denialButton.setVisibility(View.INVISIBLE);
        }

        // Immediately overwritten by the requirement's own button label.
        actionButton.setText(StringIds.settingsButton);
        actionButton.setText(item.getActionButtonStringId(getApplicationContext()));

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = item.getActionIntent(getApplicationContext());

                // Tries the primary intent, then the fallback, then the general settings screen,
                // each only if an activity resolves. Coming back from settings triggers onResume,
                // which re-evaluates the steps.
                if (intent != null && intent.resolveActivityInfo(getPackageManager(), 0) != null) {
                    try {
                        // A SecurityException here only shows a toast, and the user stays on this
                        // step.
                        startActivityForResult(intent, 12);
                    } catch (final SecurityException e) {
                        Toast.makeText(RequirementWizardActivity.this, getString(StringIds.openSettingsError), Toast.LENGTH_LONG).show();
                    }

                } else {
                    final Intent intentFallback = item.getActionIntentFallback(getApplicationContext());
                    if(intentFallback != null && intentFallback.resolveActivityInfo(getPackageManager(), 0) != null) {
                        startActivityForResult(intentFallback, 12);
                    } else {
                        try {
                            startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 12);
                        } catch (final ActivityNotFoundException | SecurityException e) {
                            Toast.makeText(RequirementWizardActivity.this, getString(StringIds.openSettingsError), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Fill views bound to the permissionrequirement
     */
    private void showPermissionStep() {
        TextView title = findViewById(IdRes.title);
        TextView description = findViewById(IdRes.description);
        TextView addDescription = findViewById( IdRes.additionalDescription);

        // Rebuilt from the wizard every time. Only the first not-granted requirement, in list
        // order, is shown.
        List<PermissionRequirement> notGrantedPermissions = new ArrayList<>();

        for(PermissionRequirement permission : requirementWizard.getPermissionRequirements()) {

            if (!permission.isGranted(getApplicationContext())) {
                notGrantedPermissions.add(permission);
            }
        }

        if(!notGrantedPermissions.isEmpty()) {
            final PermissionRequirement item = notGrantedPermissions.get(0);
            title.setText(notGrantedPermissions.get(0).getTitle(getApplicationContext()));
            description.setText(notGrantedPermissions.get(0).getDescription(getApplicationContext()));
            if(notGrantedPermissions.get(0).getAdditionalDescriptionResourceId(getApplicationContext()) != -1) {
                addDescription.setText(notGrantedPermissions.get(0).getAdditionalDescriptionResourceId(getApplicationContext()));
            }

            denialButton.setVisibility(View.INVISIBLE);
            actionButton.setText(StringIds.grantButton);
            actionButton.setOnClickListener(view -> requestRequirementPermission(item, view));
        }
    }

    /**
     * Shows all available steps or closes the wizard if no steps are left.
     */
    private void showNextStep() {

        // Fixed order: required permissions, optional permissions, required settings, optional
        // settings. Each branch first resets the shared views with initViews.
        if (!requirementWizard.isPermissionRequirementsFulfilled(getApplicationContext())) {

            initViews();
            showPermissionStep();

        } else if (!requirementWizard.isOptionalPermissionRequirementsFulfilled(getApplicationContext())) {
            initViews();
            showOptionalPermissionStep();

        } else if (!requirementWizard.isSettingsRequirementsFulfilled(getApplicationContext())) {
            initViews();
            showSettingsStep();

        } else if (!requirementWizard.isOptionalSettingsRequirementsFulfilled(getApplicationContext())) {

            initViews();
            showOptionalSettingsStep();

        } else {
            // User has completed all steps
            finishAndRemoveTask();
        }
    }

    /**
     * Fill views bound not optional SETTINGS STEP
     */
    private void showSettingsStep() {
        // May be null; bindRequirementInfo and the click listener both guard against that.
        final SettingsRequirement lSettingsRequirement = requirementWizard.getNotGrantedRequirement(getApplicationContext());
        bindRequirementInfo(lSettingsRequirement);

        denialButton.setVisibility(View.INVISIBLE);
        actionButton.setText(StringIds.settingsButton);
        if(lSettingsRequirement != null) {
            actionButton.setText(lSettingsRequirement.getActionButtonStringId(getApplicationContext()));
        }

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lSettingsRequirement != null) {
                    try {
                        // Any exception from the primary intent falls back to
                        // getActionIntentFallback. An exception thrown by the fallback is not
                        // caught here.
                        startActivityForResult(lSettingsRequirement.getActionIntent(getApplicationContext()), 12);
                    } catch (Exception e) {
                        startActivityForResult(lSettingsRequirement.getActionIntentFallback(getApplicationContext()), 12);
                    }
                }
            }
        });
    }

    /**
     * Extracts information about the requirement and fills views appropriately
     * @param requirement the settings requirement
     */
    private void bindRequirementInfo(final SettingsRequirement requirement){
        // With a null requirement, the views keep their current content.
        if (requirement != null) {
            findViewById(IdRes.title).setVisibility(View.VISIBLE);
            findViewById(IdRes.description).setVisibility(View.VISIBLE);

            ((TextView) findViewById(IdRes.title)).setText(requirement.getTitle(getApplicationContext()));
            if (requirement.getDescription(getApplicationContext()) != -1) {
                ((TextView) findViewById(IdRes.description)).setText(requirement.getDescription(getApplicationContext()));
            }

            if (requirement.getAdditionalDescriptionResourceId(getApplicationContext()) != -1) {
                final TextView additionalDescriptionView = findViewById(IdRes.additionalDescription);
                additionalDescriptionView.setVisibility(View.VISIBLE);
                additionalDescriptionView.setText(requirement.getAdditionalDescriptionResourceId(getApplicationContext()));
            } else {
                findViewById(IdRes.additionalDescription).setVisibility(View.GONE);
            }

            if(requirement instanceof OptionalSettingsRequirement) {
                bindUserAgreementCheckbox((OptionalSettingsRequirement)requirement);
            }
        }
    }

    protected void bindUserAgreementCheckbox(final OptionalSettingsRequirement requirement) {
        // -1 means no checkbox. Otherwise the action button stays disabled until the box is
        // checked, and a decline button appears.
        if (requirement.getUserAgreementCheckboxResourceId() != -1) {

            agreementCheckBox.setVisibility(View.VISIBLE);
            agreementCheckBox.setText(requirement.getUserAgreementCheckboxResourceId());
            actionButton.setEnabled(false);
            agreementCheckBox.setOnClickListener(this::onAgreementCheckChanged);
            hasAgreementCheckBox = true;
            denialButton.setVisibility(View.VISIBLE);
            denialButton.setText(StringIds.declineButton);
            denialButton.setOnClickListener(view -> onDenialConfirmed(requirement, view));
        }
    }

    @Override
    public void onBackPressed() {
        // Denial handling runs off the UI thread while the loading view is shown.
        // super.onBackPressed is not called; leaving goes through finishWizard.
        this.loadingView.setVisibility(View.VISIBLE);
        Executors.newSingleThreadExecutor().execute(this::handleOptionalDenialsAndFinish);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHelper.prepare(this);
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.requirementWizard);
        this.loadingView = findViewById(IdRes.loadingView);
        ActivityUiKt.setupToolbarForPackage(this, false);
        ActivityUiKt.setWindowInsetsListener(this, findViewById(IdRes.rootView));

        // The intent extra takes precedence. requirementWizard is still null at this point, so the
        // saved state is used only when the intent lacks the key.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("PermissionWizard_BUNDLE_KEY")) {
            requirementWizard = (AppRequirementWizard) getIntent().getExtras().getSerializable("PermissionWizard_BUNDLE_KEY");
        } else if (requirementWizard == null && savedInstanceState != null &&
                savedInstanceState.containsKey("PermissionWizard_BUNDLE_KEY")) {
            requirementWizard = (AppRequirementWizard) savedInstanceState.getSerializable("PermissionWizard_BUNDLE_KEY");
        }

        if (requirementWizard == null) {
            TraceLog.logErrorWithTag("RWA", "Could not initialize the requirement wizard");
            // Calling finish() inside onCreate makes Android skip onStart and onResume, so
            // checkEulaAndContinue never runs with a null wizard.
            finish();
        }
    }

    @Override
    protected void onPause() {
        if(timer != null) {
            timer.cancel();
        }

        // Buttons are disabled while paused, and initViews re-enables them once showNextStep runs
        // after resume.
        if(actionButton != null) {
            actionButton.setEnabled(false);
        }

        if(denialButton != null) {
            denialButton.setEnabled(false);
        }

        super.onPause();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        /*
         * if the result arrives right after the request, the system did not show the request.
         * In that case offer to open the app settings instead.
         */
        if (requestCode == 12 || requestCode == 34) {
            // Example: lastRequestTime 1000 and result at 1150 gives 950 < 1000, so the dialog is
            // shown. A result at 1250 gives 1050, so it is not shown.
            if (System.currentTimeMillis() - 200 < lastRequestTime) {
                ConfirmDialog.newInstanceWithIdAndOk(StringIds.permissionDialogTitle,
                        StringIds.permissionDialogMessage,
                        StringIds.permissionDialogButton,
                        new ResultReceiver(new Handler()) {
                            @Override
                            protected void onReceiveResult(int resultCode, Bundle resultData) {
                                if (resultCode == 10) {
                                    startActivity(new Intent(
                                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                            Uri.parse("package:" +
                                                    RequirementWizardActivity
                                                            .this.getPackageName())));
                                }
                            }
                        }).showDialog(getSupportFragmentManager());
            }
            // Advances whatever was granted; a still-missing required permission is simply shown
            // again.
            showNextStep();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from a settings screen or permission dialog,
        // so the current step is recomputed.
        checkEulaAndContinue();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        // Saved under the same key onCreate reads, so the wizard survives activity recreation.
        outState.putSerializable("PermissionWizard_BUNDLE_KEY", requirementWizard);

        super.onSaveInstanceState(outState);
    }
}
