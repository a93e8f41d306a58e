/*
 * Shows the result of the update check delivered by AndroidUpdateViewModel, with buttons to open
 * the system update screen and to enable or disable the check. onCreateView wires the views, then
 * observes the view model's update data. Each emission picks one display: update available,
 * unsure, or no new version. A not-connected display is shown instead when the result is null and
 * there is no active network. The enable/disable button gives a confirm dialog a ResultReceiver,
 * which toggles the check on result code 10 and then redraws the host AndroidUpdateActivity.
 */
package com.dalvavio.smsec.ui.androidUpdate;

import logging.TraceLog;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.resources.dialog.ConfirmDialog;
import com.dalvavio.smsec.plugin.securityadvisor.ESecurityAdvisorCheck;
import com.dalvavio.smsec.plugin.securityadvisor.LayoutIds;
import com.dalvavio.smsec.plugin.securityadvisor.StringIds;
import com.dalvavio.smsec.plugin.securityadvisor.ViewIds;
import com.dalvavio.smsec.plugin.securityadvisor.check.ISecureSettingCheck.SecureState;
import com.dalvavio.smsec.util.intent.IntentUtil;

import java.text.SimpleDateFormat;

/**
 * A {@link Fragment} which shows the result of the Android update check provided by {@link AndroidUpdateViewModel}.
 * Sets up the fragment for the three different states of the update check: NotConnected, NoUpdate and Update
 */
public class AndroidUpdateFragment extends Fragment {

    /**
     * The same check the host activity reads its state from.
     */
    private ESecurityAdvisorCheck securityCheck = ESecurityAdvisorCheck.ANDROID_UPDATE;

    private TextView resultText;
    private TextView subtitleText;
    private TextView dateText;
    private Button checkButton;

    /**
     * The button is hidden when the device is cloud managed, or when the state is neither DISABLED
     * nor UNSECURE. When DISABLED it is labelled as an enable button, when UNSECURE as a disable
     * button. Each getSecureState call reads the state again.
     */
    private void setupDisableButton(View rootView) {
        Button button = rootView.findViewById(ViewIds.disable_button);

        if (SmSecPreferences.getInstance(getContext()).isCloudManaged() || !(securityCheck.getSecureState(
                getContext()).equals(SecureState.DISABLED) || securityCheck.getSecureState(
                getContext()).equals(SecureState.UNSECURE))) {
            button.setVisibility(View.GONE);
            return;
        }


        button.setText(securityCheck.getSecureState(getContext())
                .equals(SecureState.DISABLED) ? StringIds.sa_enable_button_text
                : StringIds.sa_disable_button_text);
        button.setVisibility(View.VISIBLE);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Which dialog appears depends on whether the check is enabled at click time, not
                // on the label set when the button was built.
                if (securityCheck.isCheckEnabled(getContext())) {
                    // Show disable dialog on button
                    DisableResultReceiver mReceiver = new DisableResultReceiver();

                    // The receiver is handed to the dialog, which reports the user's choice back
                    // through onReceiveResult.
                    ConfirmDialog.newInstanceWithId(StringIds.sa_disable_check_confirmation, mReceiver)
                            .showDialog(getFragmentManager());
                } else {
                    // Show enable dialog on button
                    EnableResultReceiver mReceiver = new EnableResultReceiver();

                    ConfirmDialog.newInstanceWithId(StringIds.sa_enable_check_confirmation, mReceiver)
                            .showDialog(getFragmentManager());
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.android_update_fragment, container, false);
        checkButton = rootView.findViewById(ViewIds.btnCheckUpdate);
        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchUpdateSettings(getContext());
            }
        });
        // Hidden until the observer has something to show.
        checkButton.setVisibility(View.GONE);

        resultText = rootView.findViewById(ViewIds.update_advisor_check_result);
        subtitleText = rootView.findViewById(ViewIds.update_advisor_check_subtitle);
        dateText = rootView.findViewById(ViewIds.update_advisor_check_date);

        if (getActivity() != null) {
            AndroidUpdateViewModel viewModel = new ViewModelProvider(this,
                    new AndroidUpdateViewModel.AndroidUpdateViewModelFactory(getActivity().getApplication())).get(
                    AndroidUpdateViewModel.class);
            // Runs on each emission while the view lifecycle is active. showNoNewVersion starts
            // true, and each branch that draws its own display clears it, so only unhandled cases
            // fall through to the no-new-version text at the end.
            viewModel.getUpdates().observe(getViewLifecycleOwner(), updateResult -> {
                boolean showNoNewVersion = true;

                if (updateResult != null) {
                    dateText.setVisibility(View.VISIBLE);
                    checkButton.setVisibility(View.VISIBLE);
                    TraceLog.logInfoWithTag("UPDCHK", "Received result, new fingerprint: "
                            + updateResult.getFingerprint() + " time: " + updateResult.getTime());
                    if (!TextUtils.isEmpty(updateResult.getFingerprint())) {
                        String text = updateResult.getFingerprint();
                        // More than 10 devices and more than 15 percent counts as an available
                        // update, e.g. 12 devices at 20 percent. Below that, at least 3 devices
                        // and at least 1 percent shows the unsure text, e.g. 5 devices at 8
                        // percent. Anything lower, or an empty fingerprint, ends in the
                        // no-new-version display.
                        if (updateResult.getDeviceCount() > 10 && updateResult.getPercent() > 15) {
                            try {
                                String current = updateResult.getFingerprint();
                                TraceLog.logInfoWithTag("UPDCHK", "current fingerprint: " + current);
                                // If parsing fails, text keeps the raw fingerprint, so the update
                                // display is still shown.
                                text = UpdateInfo.parse(current).describe(getContext());
                            } catch (Exception e) {
                                TraceLog.logErrorWithTagAndThrowable("UPDCHK", "could not parse update info", e);
                            }

                            showNoNewVersion = false;
                            subtitleText.setText(
                                    getString(StringIds.update_advisor_update_available));
                            subtitleText.setVisibility(View.VISIBLE);

                            // The percent fills the format argument of the new-version string,
                            // appended after a blank line.
                            text += "\n\n" + getString(StringIds.update_advisor_new_version,
                                    updateResult.getPercent());
                            resultText.setText(text);
                            resultText.setVisibility(View.VISIBLE);
                        } else if (updateResult.getDeviceCount() >= 3
                                && updateResult.getPercent() >= 1) {
                            TraceLog.logWarnWithTag("UPDCHK",
                                    "did not show the available update, to few devices, n: "
                                            + updateResult.getDeviceCount() + ", p: "
                                            + updateResult.getPercent());

                            showNoNewVersion = false;
                            text = getString(StringIds.update_advisor_unsure_new_version)
                                    + getString(StringIds.update_advisor_no_new_version_info);
                            resultText.setText(text);
                            resultText.setVisibility(View.VISIBLE);
                            subtitleText.setVisibility(View.GONE);
                        }
                    }
                    // A time of 0 leaves the date line unchanged. Otherwise the time is formatted
                    // in the default locale's date-time style.
                    if (updateResult.getTime() != 0) {
                        String date = SimpleDateFormat.getDateTimeInstance()
                                .format(updateResult.getTime());
                        dateText.setText(getString(StringIds.update_advisor_last_time, date));
                    }
                } else {
                    // With a null result and an active connection, isConnected turns true and
                    // showNoNewVersion stays true, so the no-new-version text is shown. Only
                    // without a connection does the date line show the could-not-check text.
                    boolean isConnected = false;
                    if (getContext() != null) {
                        ConnectivityManager cm = (ConnectivityManager) getContext()
                                .getSystemService(Context.CONNECTIVITY_SERVICE);
                        if (cm != null) {
                            NetworkInfo info = cm.getActiveNetworkInfo();
                            isConnected = info != null && info.isConnected();
                        }
                    }

                    if (!isConnected) {
                        // we were not connected
                        String notConnectedText = getString(
                                StringIds.update_advisor_could_not_check);
                        dateText.setVisibility(View.VISIBLE);
                        dateText.setText(
                                getString(StringIds.update_advisor_last_time, notConnectedText));
                        resultText.setVisibility(View.GONE);
                        subtitleText.setVisibility(View.GONE);
                        showNoNewVersion = false;
                    }
                }
                if (showNoNewVersion) {
                    String text = getString(StringIds.update_advisor_no_new_version)
                            + getString(StringIds.update_advisor_no_new_version_info);
                    resultText.setText(text);
                    resultText.setVisibility(View.VISIBLE);
                    subtitleText.setVisibility(View.GONE);
                    checkButton.setVisibility(View.VISIBLE);
                }
            });
            // refresh is called only when the fragment is recreated from saved state; a first
            // creation does not call it here.
            if (savedInstanceState != null) {
                viewModel.refresh();
            }
        }
        setupDisableButton(rootView);
        return rootView;
    }

    /**
     * Launches Android Update Settings
     *
     * falls back to the device info or the general settings if no update screen is available
     */
    private void launchUpdateSettings(final Context context) {
        // On OnePlus devices a vendor-specific action is tried, otherwise the standard system
        // update settings. If the chosen action cannot be resolved, it falls back to device info
        // and then to the general settings screen. That last screen is started without a further
        // resolvability check.
        Intent intent = new Intent();

        if ("OnePlus".equals(Build.MANUFACTURER)) { // OnePlus
            intent.setAction("oneplus.intent.action.CheckUpdate");
        } else
        {
            intent.setAction(Settings.ACTION_SYSTEM_UPDATE_SETTINGS);
        }

        if (!IntentUtil.isResolvable(context, intent)) {
            // fall back to device info in settings
            intent.setAction(Settings.ACTION_DEVICE_INFO_SETTINGS);
            if (!IntentUtil.isResolvable(context, intent)) {
                intent.setAction(Settings.ACTION_SETTINGS);
                TraceLog.logErrorWithTag("UPDCHK", "getFixItAction failed even with fallback");
            }
        }
        startActivity(intent);
    }

    /**
     * Inner Class for Handling Results from
     * {@link ConfirmDialog} See {@link
     * ESecurityAdvisorCheck#enableCheck(Context)}.
     */
    class EnableResultReceiver extends ResultReceiver {

        /**
         * new Handler() binds to the looper of the creating thread, here the main thread running
         * the click listener, so onReceiveResult may update views.
         */
        public EnableResultReceiver() {
            super(new Handler());
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // Only result code 10 acts; any other code leaves the check as it was. After enabling,
            // the button label is recomputed from the new state and the host activity redraws its
            // status. The host must be an AndroidUpdateActivity for the cast to succeed.
            if (resultCode == 10) {
                securityCheck.enableCheck(getContext());
                ((Button) getActivity().findViewById(ViewIds.disable_button)).setText(
                        securityCheck.getSecureState(getContext())
                                .equals(SecureState.DISABLED) ? StringIds.sa_enable_button_text
                                : StringIds.sa_disable_button_text);

                ((AndroidUpdateActivity) getActivity()).updateStatus();
            }
        }
    }


    /**
     * Inner Class for Handling Results from see  {@link
     * ConfirmDialog} See {@link
     * ESecurityAdvisorCheck#disableCheck(Context)}.
     */
    class DisableResultReceiver extends ResultReceiver {

        public DisableResultReceiver() {
            super(new Handler());
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // Same flow as the enable receiver, but disables the check before relabelling the
            // button and redrawing the host activity.
            if (resultCode == 10) {
                securityCheck.disableCheck(getContext());
                ((Button) getActivity().findViewById(ViewIds.disable_button)).setText(
                        securityCheck.getSecureState(getContext())
                                .equals(SecureState.DISABLED) ? StringIds.sa_enable_button_text
                                : StringIds.sa_disable_button_text);

                ((AndroidUpdateActivity) getActivity()).updateStatus();
            }
        }
    }
}
