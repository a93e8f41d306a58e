/*
 * Runs the wizard page where the user switches lost-and-theft features on and off, storing each
 * choice as a boolean in SmSecPreferences and refreshing the page header and FragmentRegistry
 * after each change. SIM change detection needs the phone state and SMS permissions (request codes
 * 103, then 104), locate needs fine location (101), and low battery asks for fine location under
 * its own code (102). When a permission is missing, the preference is written false and a request
 * starts. onRequestPermissionsResult then writes the final preference and checkbox state, while
 * onResume chains from the phone request to the SMS one and shows the owner dialog once both are
 * granted.
 */
package com.dalvavio.smsec.plugin.lostandtheft.ui.wizard;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.log.SMSecLog;
import com.dalvavio.smsec.core.resources.apprequirements.RuntimePermissionCheck;

public class LtWizardSelectFeaturesFragment extends Fragment implements WizardDialogListener {

    /**
     * Built in onCreateView, each with the request code that onRequestPermissionsResult matches
     * on: phone 103, SMS 104, location 101.
     */
    private RuntimePermissionCheck phonePermissionCheck;
    private RuntimePermissionCheck smsPermissionCheck;
    private RuntimePermissionCheck locationPermissionCheck;

    /**
     * Set when the SIM change box starts a phone or SMS request, so the next onResume, which
     * follows the system permission dialog, checks what was granted.
     */
    private boolean permissionRequested = false;
    /**
     * Marks that SMS was already requested in this round, so onResume does not request it again
     * after a denial.
     */
    private boolean smsPermissionRequested = false;
    /**
     * Defers showing the owner dialog to the end of onResume.
     */
    private boolean ownerDialogPending;

    /**
     * Returns true at the first feature whose stored preference is true, scanning every Features
     * value including SIMCHANGE and WIPE. UNLOCK is ignored on Android N and later because its
     * checkbox is disabled there; e.g. with only UNLOCK stored true on API 26 the result is false.
     */
    public static boolean isAnyFeatureEnabled(Context context) {
        boolean anyFeatureEnabled = false;
        for(Features feature : Features.values()) {
            if (SmSecPreferences.getInstance(context).getBoolean(feature.getPreference()) && !(feature.equals(Features.UNLOCK) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)) {
                anyFeatureEnabled = true;
                break;
            }
        }
        return anyFeatureEnabled;
    }

    /**
     * Lets the wizard ask for this page's state (0 when any feature is enabled, 1 when none is)
     * and create a new instance of it.
     */
    public static class SelectFeaturesFactory implements WizardPageFactory {
        @Override
        public int checkState(Context context) {
            return isAnyFeatureEnabled(context) ? 0 : 1;
        }

        @Override
        public Fragment createFragment() {
            return new LtWizardSelectFeaturesFragment();
        }
    }

    /**
     * The view already exists here, because onCreateView runs earlier, so the header gets its
     * first text and icon on display.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        updateHeader();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(com.dalvavio.smsec.plugin.lostandtheft.AppResources.LayoutRes.lt_guide_select_feature_fragment, container, false);
        // Each setup restores the checkbox state before attaching its listener, so loading stored
        // values does not trigger the change handlers.
        setupSimChangeCheckBox(view);
        setupWipeCheckBoxes(view);
        phonePermissionCheck = new RuntimePermissionCheck("android.permission.READ_PHONE_STATE", 103, com.dalvavio.smsec.plugin.lostandtheft.AppResources.StringRes.runtime_perm_necessary_permission, com.dalvavio.smsec.plugin.lostandtheft.AppResources.StringRes.lt_phone_permission_description, com.dalvavio.smsec.plugin.lostandtheft.AppResources.StringRes.lt_phone_permission_denial_warning, com.dalvavio.smsec.plugin.lostandtheft.AppResources.StringRes.lt_phone_permission_never_allow);
        locationPermissionCheck = new RuntimePermissionCheck("android.permission.ACCESS_FINE_LOCATION", 101, com.dalvavio.smsec.plugin.lostandtheft.AppResources.StringRes.runtime_perm_necessary_permission, com.dalvavio.smsec.plugin.lostandtheft.AppResources.StringRes.lt_location_permission_description, com.dalvavio.smsec.plugin.lostandtheft.AppResources.StringRes.lt_location_permission_denial_warning, com.dalvavio.smsec.plugin.lostandtheft.AppResources.StringRes.lt_location_permission_never_allow);
        smsPermissionCheck = new RuntimePermissionCheck("android.permission.READ_SMS", 104, com.dalvavio.smsec.plugin.lostandtheft.AppResources.StringRes.runtime_perm_necessary_permission, com.dalvavio.smsec.plugin.lostandtheft.AppResources.StringRes.lt_sms_permission_description, com.dalvavio.smsec.plugin.lostandtheft.AppResources.StringRes.lt_sms_permission_denial_warning, com.dalvavio.smsec.plugin.lostandtheft.AppResources.StringRes.lt_sms_permission_never_allow);
        // Runs after the permission checks are built, since its listeners use
        // locationPermissionCheck.
        setupFeatureCheckBoxes(view);
        // Registered under "SF" while the view exists; onDestroyView removes the same key.
        FragmentRegistry.getInstance().register("SF", this);
        return view;
    }

    @Override
    public void onDestroyView() {
        FragmentRegistry.getInstance().unregister("SF");
        super.onDestroyView();
    }

    /**
     * Skipped when detached. Any fragment already tagged "ownerdialog" is removed in the same
     * transaction, so repeated calls replace the dialog instead of stacking it. addToBackStack
     * lets Back pop the transaction.
     */
    private void showOwnerDialog() {
        if (getActivity() != null) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            Fragment prev = getFragmentManager().findFragmentByTag("ownerdialog");
            if (prev != null) {
                transaction.remove(prev);
            }
            transaction.addToBackStack(null);
            new OwnerDialog().show(transaction, "ownerdialog");
        }
    }

    /**
     * Returns early when detached or without a view, because listeners and permission callbacks
     * can call it at those times. Otherwise it shows a green check with lt_info_feature when
     * isAnyFeatureEnabled is true, and an orange error with lt_info_no_feature when it is false.
     */
    void updateHeader() {
        if(getActivity() == null || getView() == null) {
            return;
        }
        TextView header = getView().findViewById(com.dalvavio.smsec.plugin.lostandtheft.AppResources.IdRes.lt_header_select_feature_Text);
        if(isAnyFeatureEnabled(getActivity().getApplicationContext())) {
            header.setText(getString(com.dalvavio.smsec.plugin.lostandtheft.AppResources.StringRes.lt_info_feature));
            header.setCompoundDrawablesWithIntrinsicBounds(com.dalvavio.smsec.plugin.lostandtheft.AppResources.DrawableRes.ic_check_circle_green_32dp, 0, 0, 0);
        } else {
            header.setText(getString(com.dalvavio.smsec.plugin.lostandtheft.AppResources.StringRes.lt_info_no_feature));
            header.setCompoundDrawablesWithIntrinsicBounds(com.dalvavio.smsec.plugin.lostandtheft.AppResources.DrawableRes.ic_error_orange_32dp, 0, 0, 0);
        }
    }


    private void setupSimChangeCheckBox(View view) {
        final CheckBox simChangeCheckBox = view.findViewById(com.dalvavio.smsec.plugin.lostandtheft.AppResources.IdRes.lt_checkSimChange);
        if (simChangeCheckBox != null) {
            // Used when LT_DETECT_SIM_CHANGE was never stored. The default comes from the boolean
            // resource the preference points to.
            boolean defVal = getActivity().getApplicationContext().getResources().getBoolean(SmSecPreferences.Preferences.LT_DETECT_SIM_CHANGE.getDefValueResId());
            simChangeCheckBox.setChecked(SmSecPreferences.getInstance(getActivity().getApplicationContext()).getBoolean(SmSecPreferences.Preferences.LT_DETECT_SIM_CHANGE, defVal));
            simChangeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    SmSecPreferences prefs = SmSecPreferences.getInstance(getActivity().getApplicationContext());
                    // Phone state is checked before SMS. Each missing permission starts its own
                    // request and returns, so only one system dialog opens at a time.
                    if (isChecked) {
                        // SIM change detection needs the phone state and SMS permissions; request the missing one first
                        if (!phonePermissionCheck.isGranted(getContext())) {
                            // Stays false until the grant is confirmed. The return below skips the
                            // final putBoolean, which would otherwise store true, and leaves the
                            // box visually checked while the request runs.
                            SmSecPreferences.getInstance(getActivity().getApplicationContext()).putBoolean(SmSecPreferences.Preferences.LT_DETECT_SIM_CHANGE, false);
                            permissionRequested = true;
                            if(getActivity() instanceof AppCompatActivity) {
                                phonePermissionCheck.check((AppCompatActivity)getActivity());
                            } else {
                                phonePermissionCheck.check(getActivity());
                            }
                            return;
                        }
                        if (!smsPermissionCheck.isGranted(getContext())) {
                            SmSecPreferences.getInstance(getActivity().getApplicationContext()).putBoolean(SmSecPreferences.Preferences.LT_DETECT_SIM_CHANGE, false);
                            permissionRequested = true;
                            // Both flags are set, so onResume knows SMS was already asked and does
                            // not ask again.
                            smsPermissionRequested = true;
                            if(getActivity() instanceof AppCompatActivity) {
                                smsPermissionCheck.check((AppCompatActivity)getActivity());
                            } else {
                                smsPermissionCheck.check(getActivity());
                            }
                            return;
                        }
                        // The box is already checked here, so this setChecked does not re-enter
                        // the listener.
                        simChangeCheckBox.setChecked(true);
                        // Both permissions are already present, so the owner dialog opens at once
                        // instead of waiting for onResume.
                        showOwnerDialog();
                    } else {
                        // Unchecking needs no permission and only logs the deactivation with the
                        // feature's display name.
                        SMSecLog.logEvent(SMSecLog.LogType.LOGTYPE_LOSTTHEFT, String.format(getString(com.dalvavio.smsec.plugin.lostandtheft.AppResources.StringRes.log_lt_command_deactivated), getActivity().getResources().getString(com.dalvavio.smsec.plugin.lostandtheft.AppResources.StringRes.lt_select_enable_sim_change)));
                    }
                    // Reached only when both permissions exist or the box was unchecked, so true
                    // is never stored without them.
                    prefs.putBoolean(SmSecPreferences.Preferences.LT_DETECT_SIM_CHANGE, isChecked);
                    updateHeader();
                    FragmentRegistry.getInstance().refresh();
                }
            });
        }
    }

    private void setupFeatureCheckBoxes(View view) {
        // Only the default-handler list is set up here. SIMCHANGE and WIPE have their own setup
        // methods, and a feature whose checkbox is not in the layout is skipped.
        for (Features feature : Features.getUseDefaultFeatureHandler()) {
            final CheckBox checkbox = view.findViewById(feature.getCheckBoxId());
            if (checkbox != null) {
                // On N and later the UNLOCK box is forced unchecked and disabled with no listener.
                // Its stored preference is left as it is, and isAnyFeatureEnabled ignores it.
                if (feature.equals(Features.UNLOCK) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    checkbox.setChecked(false);
                    checkbox.setEnabled(false);
                } else {
                    checkbox.setChecked(SmSecPreferences.getInstance(getActivity().getApplicationContext()).getBoolean(feature.getPreference()));
                    checkbox.setOnCheckedChangeListener(new FeatureCheckListener(feature.getPreference(), feature.getFeatureName()));
                }
            }
        }
    }

    private void setupWipeCheckBoxes(View view) {
        CheckBox checkWipe = view.findViewById(com.dalvavio.smsec.plugin.lostandtheft.AppResources.IdRes.lt_checkBoxWipe);
        if (checkWipe != null) {
            // Falls back to the resource default when LT_ENABLE_WIPE was never stored.
            boolean defVal = getActivity().getApplicationContext().getResources().getBoolean(SmSecPreferences.Preferences.LT_ENABLE_WIPE.getDefValueResId());
            boolean enableWipe = SmSecPreferences.getInstance(getActivity().getApplicationContext()).getBoolean(SmSecPreferences.Preferences.LT_ENABLE_WIPE, defVal);
            checkWipe.setChecked(enableWipe);
            CheckBox checkWipeSdcard = view.findViewById(com.dalvavio.smsec.plugin.lostandtheft.AppResources.IdRes.lt_checkBoxSdCardWipe);
            // WIPESDCARD is also in the default-handler list, so setupFeatureCheckBoxes, which
            // runs later in onCreateView, replaces this checked state with LT_ENABLE_SDCARD_WIPE.
            // The enabled state set on the next line is kept.
            checkWipeSdcard.setChecked(enableWipe);
            checkWipeSdcard.setEnabled(enableWipe);
            // The SD card box is linked, so toggling wipe also enables and checks, or disables and
            // unchecks, the SD card box. That change fires the SD card box's own listener, which
            // stores LT_ENABLE_SDCARD_WIPE.
            checkWipe.setOnCheckedChangeListener(new FeatureCheckListener(SmSecPreferences.Preferences.LT_ENABLE_WIPE, com.dalvavio.smsec.plugin.lostandtheft.AppResources.StringRes.lt_select_enable_wipe, checkWipeSdcard));
        }
    }

    @Override
    public AppCompatDialog createDialog(int id) {
        // This page supplies no dialogs through the wizard interface. The owner dialog is shown
        // directly by showOwnerDialog.
        return null;
    }

    @Override
    public void onDialogShown() {

    }

    @Override
    public void onDialogDismissed() {

    }

    /**
     * The wizard's only notification this page reacts to; it re-evaluates the header from the
     * stored preferences.
     */
    @Override
    public void onStateChanged() {
        updateHeader();
    }

    @Override
    public void onFeatureChanged() {

    }

    @Override
    public void onSettingsSaved() {

    }

    /**
     * Runs when the system permission dialog closes. Traces: if phone is denied, the flags are
     * cleared and nothing more happens. If phone is granted and SMS was not yet asked, the SMS
     * request starts and the flags are set again for the next resume. If both are granted, the
     * owner dialog is queued. If SMS was asked and denied, the round ends.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (permissionRequested) {
            permissionRequested = false;
            // Captured before the flag is cleared, because the branch below re-sets it when it
            // starts the SMS request.
            boolean smsAsked = smsPermissionRequested;
            smsPermissionRequested = false;
            boolean phoneGranted = phonePermissionCheck.isGranted(getContext());
            boolean smsGranted = smsPermissionCheck.isGranted(getContext());
            if (phoneGranted && smsGranted) {
                ownerDialogPending = true;
            } else if(phoneGranted && !smsAsked) {
                // phone permission granted, continue with the SMS permission
                permissionRequested = true;
                smsPermissionRequested = true;
                if(getActivity() instanceof AppCompatActivity) {
                    smsPermissionCheck.check((AppCompatActivity)getActivity());
                } else {
                    smsPermissionCheck.check(getActivity());
                }
            }
        }
        // Checked on every resume. This is where the queued owner dialog appears once both SIM
        // change permissions are present.
        if(ownerDialogPending) {
            ownerDialogPending = false;
            showOwnerDialog();
        }
    }

    /**
     * Dispatches on the request code. The boolean from handlePermissionResult decides whether the
     * matching preference is stored true or false. Checkboxes are looked up through the activity,
     * and a missing one is tolerated. Codes other than 101 to 104 only refresh the header and
     * registry.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        SmSecPreferences prefs = SmSecPreferences.getInstance(getContext());
        if (requestCode == 101) {
            if (locationPermissionCheck.handlePermissionResult(getContext(), requestCode, permissions, grantResults)) {
                // Completes a locate activation that FeatureCheckListener deferred while it wrote
                // false and requested the permission.
                prefs.putBoolean(SmSecPreferences.Preferences.LT_ENABLE_LOCATE, true);
                CheckBox locateEnabled = getActivity().findViewById(com.dalvavio.smsec.plugin.lostandtheft.AppResources.IdRes.lt_checkBoxLocate);
                if (locateEnabled != null) {
                    locateEnabled.setChecked(true);
                }
            } else {
                prefs.putBoolean(SmSecPreferences.Preferences.LT_ENABLE_LOCATE, false);
                CheckBox locateEnabled = getActivity().findViewById(com.dalvavio.smsec.plugin.lostandtheft.AppResources.IdRes.lt_checkBoxLocate);
                if (locateEnabled != null) {
                    locateEnabled.setChecked(false);
                }
            }
        } else if (requestCode == 102) {
            // The low-battery listener does not keep its check object, so a new one with the same
            // permission and code 102 handles the result.
            RuntimePermissionCheck manualCheck = new RuntimePermissionCheck("android.permission.ACCESS_FINE_LOCATION", 102, com.dalvavio.smsec.plugin.lostandtheft.AppResources.StringRes.runtime_perm_necessary_permission, com.dalvavio.smsec.plugin.lostandtheft.AppResources.StringRes.lt_location_permission_description, com.dalvavio.smsec.plugin.lostandtheft.AppResources.StringRes.lt_location_permission_denial_warning, com.dalvavio.smsec.plugin.lostandtheft.AppResources.StringRes.lt_location_permission_never_allow);
            if (manualCheck.handlePermissionResult(getContext(), requestCode, permissions, grantResults)) {
                prefs.putBoolean(SmSecPreferences.Preferences.LT_ENABLE_BATTERY_LOW, true);
                CheckBox batteryEnabled = getActivity().findViewById(com.dalvavio.smsec.plugin.lostandtheft.AppResources.IdRes.lt_checkBoxLowBattery);
                if (batteryEnabled != null) {
                    batteryEnabled.setChecked(true);
                }
            } else {
                prefs.putBoolean(SmSecPreferences.Preferences.LT_ENABLE_BATTERY_LOW, false);
                CheckBox batteryEnabled = getActivity().findViewById(com.dalvavio.smsec.plugin.lostandtheft.AppResources.IdRes.lt_checkBoxLowBattery);
                if (batteryEnabled != null) {
                    batteryEnabled.setChecked(false);
                }
            }
        } else if (requestCode == 103) {
            CheckBox simchangeCheck = getActivity().findViewById(com.dalvavio.smsec.plugin.lostandtheft.AppResources.IdRes.lt_checkSimChange);
            if(phonePermissionCheck.handlePermissionResult(getContext(), requestCode, permissions, grantResults)) {
                // A phone grant alone stores true here and leaves the box checked; onResume then
                // goes on to request SMS if it is still missing.
                prefs.putBoolean(SmSecPreferences.Preferences.LT_DETECT_SIM_CHANGE, true);
            } else {
                prefs.putBoolean(SmSecPreferences.Preferences.LT_DETECT_SIM_CHANGE, false);
                if(simchangeCheck != null) {
                    // Unchecking fires the SIM change listener's else branch, which logs the
                    // deactivation, stores false again and refreshes the header and registry.
                    simchangeCheck.setChecked(false);
                }
            }
        } else if (requestCode == 104) {
            CheckBox simchangeCheck = getActivity().findViewById(com.dalvavio.smsec.plugin.lostandtheft.AppResources.IdRes.lt_checkSimChange);
            if(smsPermissionCheck.handlePermissionResult(getContext(), requestCode, permissions, grantResults)) {
                // A granted SMS result stores true; the box was left checked by the listener.
                prefs.putBoolean(SmSecPreferences.Preferences.LT_DETECT_SIM_CHANGE, true);
            } else {
                prefs.putBoolean(SmSecPreferences.Preferences.LT_DETECT_SIM_CHANGE, false);
                if(simchangeCheck != null) {
                    simchangeCheck.setChecked(false);
                }
            }
        }
        // Runs for every request code, because the header depends on all the feature preferences.
        updateHeader();
        FragmentRegistry.getInstance().refresh();
    }

    /**
     * Each feature ties a preference to its checkbox id, display name, info header, info text and
     * additional text. A value of 0 means the feature has no such text.
     */
    public enum Features {
        ALARM(SmSecPreferences.Preferences.LT_ENABLE_ALARM, com.dalvavio.smsec.plugin.lostandtheft.AppResources.IdRes.lt_checkBoxAlarm, com.dalvavio.smsec.plugin.lostandtheft.AppResources.StringRes.lt_select_enable_alarm, com.dalvavio.smsec.plugin.lostandtheft.AppResources.StringRes.lt_alarm_info_header, com.dalvavio.smsec.plugin.lostandtheft.AppResources.StringRes.lt_alarm_info_txt, 0),
        LOCATE(SmSecPreferences.Preferences.LT_ENABLE_LOCATE, com.dalvavio.smsec.plugin.lostandtheft.AppResources.IdRes.lt_checkBoxLocate, com.dalvavio.smsec.plugin.lostandtheft.AppResources.StringRes.lt_select_enable_locate, com.dalvavio.smsec.plugin.lostandtheft.AppResources.StringRes.lt_locate_info_header, com.dalvavio.smsec.plugin.lostandtheft.AppResources.StringRes.lt_locate_info_txt, 0),
        LOWBATTERY(SmSecPreferences.Preferences.LT_ENABLE_BATTERY_LOW, com.dalvavio.smsec.plugin.lostandtheft.AppResources.IdRes.lt_checkBoxLowBattery, com.dalvavio.smsec.plugin.lostandtheft.AppResources.StringRes.lt_select_enable_lowbattery, 0, 0, 0),
        LOCK(SmSecPreferences.Preferences.LT_ENABLE_LOCK, com.dalvavio.smsec.plugin.lostandtheft.AppResources.IdRes.lt_checkBoxLock, com.dalvavio.smsec.plugin.lostandtheft.AppResources.StringRes.lt_select_enable_lock, com.dalvavio.smsec.plugin.lostandtheft.AppResources.StringRes.lt_lock_info_header, com.dalvavio.smsec.plugin.lostandtheft.AppResources.StringRes.lt_lock_info_txt, com.dalvavio.smsec.plugin.lostandtheft.AppResources.StringRes.lt_message_explain_info_text),
        SIMCHANGE(SmSecPreferences.Preferences.LT_DETECT_SIM_CHANGE, com.dalvavio.smsec.plugin.lostandtheft.AppResources.IdRes.lt_checkSimChange, com.dalvavio.smsec.plugin.lostandtheft.AppResources.StringRes.lt_select_enable_sim_change, 0, 0, 0),
        UNLOCK(SmSecPreferences.Preferences.LT_ENABLE_UNLOCK, com.dalvavio.smsec.plugin.lostandtheft.AppResources.IdRes.lt_checkBoxUnlock, com.dalvavio.smsec.plugin.lostandtheft.AppResources.StringRes.lt_select_enable_unlock, com.dalvavio.smsec.plugin.lostandtheft.AppResources.StringRes.lt_unlock_info_header, com.dalvavio.smsec.plugin.lostandtheft.AppResources.StringRes.lt_unlock_info_txt, com.dalvavio.smsec.plugin.lostandtheft.AppResources.StringRes.lt_unlock_info_add_txt),
        UNLOCK_APP_PROTECTOR(SmSecPreferences.Preferences.LT_ENABLE_UNPROTECT, com.dalvavio.smsec.plugin.lostandtheft.AppResources.IdRes.lt_checkBoxJalbeRex, com.dalvavio.smsec.plugin.lostandtheft.AppResources.StringRes.lt_select_enable_ap_deactivation, com.dalvavio.smsec.plugin.lostandtheft.AppResources.StringRes.lt_app_protection_info_header, com.dalvavio.smsec.plugin.lostandtheft.AppResources.StringRes.lt_app_protection_txt, 0),
        WIPE(SmSecPreferences.Preferences.LT_ENABLE_WIPE, com.dalvavio.smsec.plugin.lostandtheft.AppResources.IdRes.lt_checkBoxWipe, com.dalvavio.smsec.plugin.lostandtheft.AppResources.StringRes.lt_select_enable_wipe, com.dalvavio.smsec.plugin.lostandtheft.AppResources.StringRes.lt_wipe_info_header, com.dalvavio.smsec.plugin.lostandtheft.AppResources.StringRes.lt_wipe_info_txt, 0),
        WIPESDCARD(SmSecPreferences.Preferences.LT_ENABLE_SDCARD_WIPE, com.dalvavio.smsec.plugin.lostandtheft.AppResources.IdRes.lt_checkBoxSdCardWipe, com.dalvavio.smsec.plugin.lostandtheft.AppResources.StringRes.lt_select_enable_sdcard_wipe, 0, 0, 0);

        /**
         * These are exactly the features with a non-zero info header and info text; LOWBATTERY,
         * SIMCHANGE and WIPESDCARD are left out.
         */
        private static final Features[] onlineHelpFeatures = new Features[] {ALARM, LOCATE, LOCK, UNLOCK, WIPE, UNLOCK_APP_PROTECTOR};
        /**
         * SIMCHANGE and WIPE are left out because this fragment gives them their own setup and
         * listeners.
         */
        private static final Features[] defaultHandlerFeatures = new Features[] {ALARM, LOCATE, LOWBATTERY, LOCK, UNLOCK, WIPESDCARD, UNLOCK_APP_PROTECTOR};

        private final SmSecPreferences.Preferences mPreference;
        private final int mCheckBoxId;
        private final int mFeatureName;
        private final int mFeatureInfoText;
        private final int mAddText;
        private final int mFeatureInfoName;

        /**
         * The fourth argument is the info header (mFeatureInfoName) and the fifth is the info
         * text, which is not the order the fields are declared in.
         */
        Features(SmSecPreferences.Preferences preference, int checkBoxId, int featureName, int featureInfoName, int featureInfoText, int addtext) {
            mPreference = preference;
            mCheckBoxId = checkBoxId;
            mFeatureName = featureName;
            mFeatureInfoText = featureInfoText;
            mAddText = addtext;
            mFeatureInfoName = featureInfoName;
        }

        public static Features[] getSendOnlinehelp() {
            return onlineHelpFeatures;
        }

        public static Features[] getUseDefaultFeatureHandler() {
            return defaultHandlerFeatures;
        }

        public SmSecPreferences.Preferences getPreference() {
            return mPreference;
        }

        public int getCheckBoxId() {
            return mCheckBoxId;
        }

        public int getFeatureName() {
            return mFeatureName;
        }

        public int getFeatureInfoText() {
            return mFeatureInfoText;
        }

        public int getAddText() {
            return mAddText;
        }

        public int getFeatureInfoName() {
            return mFeatureInfoName;
        }
    }

    /**
     * Shared change handler for the plain feature checkboxes. As an inner class it reaches the
     * fragment's activity, permission checks and header.
     */
    private class FeatureCheckListener implements CompoundButton.OnCheckedChangeListener {

        private final SmSecPreferences.Preferences preference;
        private final int featureNameId;
        private final CheckBox linkedCheckBox;

        /**
         * Used when no other checkbox follows this one.
         */
        public FeatureCheckListener(SmSecPreferences.Preferences featureEnabled, int feature) {
            preference = featureEnabled;
            featureNameId = feature;
            linkedCheckBox = null;
        }

        /**
         * The given checkbox is made to mirror this one's checked and enabled state.
         */
        public FeatureCheckListener(SmSecPreferences.Preferences featureEnabled, int feature, CheckBox linkedCheckBoxSdCard) {
            preference = featureEnabled;
            featureNameId = feature;
            linkedCheckBox = linkedCheckBoxSdCard;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The new state is stored first. The permission branches below overwrite it with false
            // when they defer.
            SmSecPreferences.getInstance(getActivity().getApplicationContext()).putBoolean(preference, isChecked);
            if (isChecked) {
                // The feature is told apart by its view id, since only locate and low battery need
                // a permission.
                int buttonId = buttonView.getId();

                if(buttonId == com.dalvavio.smsec.plugin.lostandtheft.AppResources.IdRes.lt_checkBoxLocate) {
                    // On a missing permission it writes false and requests with code 101. It
                    // returns before logging and refreshing, and onRequestPermissionsResult
                    // finishes the change.
                    if (!locationPermissionCheck.isGranted(getContext())) {
                        SmSecPreferences.getInstance(getActivity().getApplicationContext()).putBoolean(preference, false);
                        locationPermissionCheck.check(getActivity());
                        return;
                    }
                } else if (buttonId == com.dalvavio.smsec.plugin.lostandtheft.AppResources.IdRes.lt_checkBoxLowBattery) {
                    // low battery also needs the location permission, requested with its own request code
                    RuntimePermissionCheck permCheck = new RuntimePermissionCheck("android.permission.ACCESS_FINE_LOCATION", 102, com.dalvavio.smsec.plugin.lostandtheft.AppResources.StringRes.runtime_perm_necessary_permission, com.dalvavio.smsec.plugin.lostandtheft.AppResources.StringRes.lt_location_permission_description, com.dalvavio.smsec.plugin.lostandtheft.AppResources.StringRes.lt_location_permission_denial_warning, com.dalvavio.smsec.plugin.lostandtheft.AppResources.StringRes.lt_location_permission_never_allow);
                    // Same deferral as locate, but with code 102, so the result stores
                    // LT_ENABLE_BATTERY_LOW.
                    if (!permCheck.isGranted(getContext())) {
                        SmSecPreferences.getInstance(getActivity().getApplicationContext()).putBoolean(preference, false);
                        permCheck.check(getActivity());
                        return;
                    }
                }

                // Reached only when no permission was missing, so the log records an activation
                // that really took effect.
                SMSecLog.logEvent(SMSecLog.LogType.LOGTYPE_LOSTTHEFT, String.format(getString(com.dalvavio.smsec.plugin.lostandtheft.AppResources.StringRes.log_lt_command_activated), getActivity().getResources().getString(featureNameId)));
            } else {
                SMSecLog.logEvent(SMSecLog.LogType.LOGTYPE_LOSTTHEFT, String.format(getString(com.dalvavio.smsec.plugin.lostandtheft.AppResources.StringRes.log_lt_command_deactivated), getActivity().getResources().getString(featureNameId)));
            }
            // Applies to the wipe box. The linked SD card box follows even when wipe is unchecked,
            // which disables it and clears it.
            if (linkedCheckBox != null) {
                linkedCheckBox.setEnabled(isChecked);
                linkedCheckBox.setChecked(isChecked);
            }
            // Keeps the header and the other registered wizard pages in step with the stored
            // state.
            updateHeader();
            FragmentRegistry.getInstance().refresh();
        }
    }
}
