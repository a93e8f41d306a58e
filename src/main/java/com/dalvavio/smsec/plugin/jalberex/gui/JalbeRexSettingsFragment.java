/*
 * Hosts the app-protection settings list and runs the steps needed to turn protection on:
 * usage-stats access, then device admin, then password setup. The BasicSettingsAdapter built in
 * onCreate receives this fragment as both its SwitchItemListener and its SettingsUpdateListener.
 * onVerify starts whichever step is missing; the usage-stats and admin screens are started without
 * a result, so onResume reads the pending flags to continue or roll back. Password and fingerprint
 * screens return through onActivityResult, where request code 2 finishes enabling protection and
 * code 5 goes to handlePasswordResult. Item 1 of the adapter is treated as the protection switch.
 */
package com.dalvavio.smsec.plugin.jalberex.gui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.admin.DeviceAdminManager;
import app.dialogs.OkDialogFragment;
import app.protection.AppPassword;
import app.protection.ZaldeTraConfig;
import app.protection.LayoutIds;
import app.protection.RecoveryMail;
import app.protection.JalbeRexManager;
import app.protection.StringIds;
import app.protection.ViewIds;
import com.dalvavio.appprotectengine.interfaces.JalbeRexMode;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.enabledeviceadmin.DeviceAdminHelper;
import com.dalvavio.smsec.core.resources.apprequirements.AppRequirementWizard;
import com.dalvavio.smsec.core.resources.apprequirements.UsageStatsSettingsRequirement;
import com.dalvavio.smsec.core.resources.ui.ActivityUiKt;
import com.dalvavio.smsec.core.resources.ui.DividerItemDecoration;
import password.PasswordPolicy;
import decoration.AttestationItemDecoration;

public class JalbeRexSettingsFragment extends Fragment implements SwitchItem.SwitchItemListener, SettingsUpdateListener {

    private BasicSettingsAdapter adapter = null;
    protected RecyclerView recyclerView;

    /**
     * Set when the password result turns the protection switch on, so the next onVerify skips
     * opening password setup again. onVerify clears it whenever it reaches that branch.
     */
    private boolean skipConfigLaunch = false;
    /**
     * Holds whether device admin was already active when the usage-stats wizard started. If it
     * was, onResume goes straight to password setup once the permission is granted.
     */
    private boolean usageStatsPending = false;
    /**
     * Set when the wizard starts while device admin is inactive, so onResume asks for admin after
     * usage-stats access is granted. One onVerify call sets at most one of this flag and
     * usageStatsPending, because they test opposite admin states.
     */
    private boolean adminAfterUsageStats = false;
    /**
     * Marks that the admin screen was opened. The next onResume then continues to password setup
     * or turns protection off, depending on whether admin became active.
     */
    private boolean adminRequested = false;
    /**
     * Set when onResume opened the usage-stats wizard for a setup that already has admin and a
     * password. Once the permission is back, the activity is recreated.
     */
    private boolean recreatePending = false;

    private void launchPasswordSetup() {
        AuthorizeMethodDialog.show((AppCompatActivity) getActivity(), JalbeRexSettingsFragment.this);
    }

    @Override
    public void onReset() {
        // Clears the password policy, the recovery password and the stored password first. It then
        // sets the mode to NEVER, saves it and stops the manager, and finally disables the
        // dependent rows and the activity's protection state.
        PasswordPolicy.getInstance().reset();
        RecoveryMail.clearRecoveryPassword(getActivity());
        SmSecPreferences.getInstance(getActivity()).putString(SmSecPreferences.Preferences.PREF_APP_PROTECTION_PASSWORD, "");

        adapter.getConfig().setJalbeRexMode(JalbeRexMode.NEVER);
        adapter.saveConfig();
        JalbeRexManager.stop(getActivity());
        adapter.setPasswordSettingEnabled(false);
        adapter.setGracePeriodEnabled(false);
        adapter.notifyDataSetChanged();
        adapter.setLockSetting(false);
        adapter.setRecoveryEnabled(false);
        ((JalbeRexSettingsActivity) getActivity()).setProtectionEnabled(false);
    }

    @Override
    public void onRefresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateState() {
        if (adapter != null) {
            adapter.updateConfig();
        }
    }

    @Override
    public void updateEntries() {
        if (adapter != null) {
            adapter.saveConfig();
        }
    }

    @Override
    public void onVerify() {
        // The steps run in a fixed order, usage-stats access, then device admin, then password
        // setup, and each call starts only the first missing one.
        if (!UsageStatsSettingsRequirement.checkUsageStatsPermission(getContext())) {
            SmSecPreferences.getInstance(getContext()).putBoolean(SmSecPreferences.Preferences.PREF_SCANNER_USAGE_STATS, true);

            usageStatsPending = DeviceAdminManager.isAdminActive(getActivity().getApplicationContext());

            AppRequirementWizard wizard = new AppRequirementWizard(StringIds.usage_stats_wizard_header, StringIds.usage_stats_wizard_info);
            wizard.addOptionalRequirement(new JalbeRexUsageStatsRequirement());

            Intent i = wizard.getIntent(getContext());

            if (i != null) {
                // Ensure device admin is activated after usage stats if it isn't activated already
                if (!DeviceAdminManager.isAdminActive(getActivity().getApplicationContext())) {
                    adminAfterUsageStats = true;
                }

                // Started through the context rather than for a result, so the outcome is picked
                // up in onResume through the pending flags.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(i);
            }
        } else if (!DeviceAdminManager.isAdminActive(getActivity().getApplicationContext()) && !JalbeRexSettingsActivity.isRunningRobotium()) {
            adminRequested = true;
            // Bring up the Activity for the Admin
            Intent enableAdminIntent = DeviceAdminHelper.createEnableIntent(getActivity());
            enableAdminIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            // Launch the next screen
            startActivity(enableAdminIntent);
        } else {
            if (!skipConfigLaunch) {
                launchPasswordSetup();
            }
            skipConfigLaunch = false;
        }
    }

    protected void showInfoDialog() {
        new JalbeRexInfoDialog().show(getActivity().getSupportFragmentManager());
    }

    public void handlePasswordResult(final int resultCode, final Intent data) {

        // Result code 10 continues to the chosen input screen. selectionType 2 opens the pattern
        // screen; any other value opens the password entry screen and passes the type on. A null
        // intent defaults the type to 1.
        if (resultCode == 10) {
            int selectionType = 1;
            if (data != null) {
                selectionType = data.getExtras().getInt("selectionType", 1);
            }

            Intent intent;
            if (selectionType == 2) {
                intent = new Intent(getActivity().getApplicationContext(), PatternSetActivity.class);
            } else {
                intent = new Intent(getActivity().getApplicationContext(), PasswordEnterDialogActivity.class);
                intent.putExtra("selectionType", selectionType);
            }

            intent.setAction(Intent.ACTION_MAIN);
            // Launch the next screen
            startActivityForResult(intent, 2);
        } else if (!AppPassword.hasPassword(getContext())) {
            ((SwitchItem) adapter.getItem(1)).setChecked(false);
            ((JalbeRexSettingsActivity) getActivity()).setProtectionEnabled(false);
            // Any other result with no stored password rolls the protection switch and the
            // activity state back to off.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SwitchItem protectionToggle = (SwitchItem) adapter.getItem(1);

        // A cancelled password screen turns protection off only when no password exists, so
        // cancelling a change to an existing password keeps protection on.
        if (requestCode == 2 && resultCode == Activity.RESULT_CANCELED) {
            if (!AppPassword.hasPassword(getContext())) {
                protectionToggle.setChecked(false);
                ((JalbeRexSettingsActivity) getActivity()).setProtectionEnabled(false);
                adapter.notifyDataSetChanged();
            }
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {

            adapter.setPasswordSettingEnabled(true);
            if (!protectionToggle.isChecked()) {
                skipConfigLaunch = true;
                protectionToggle.setChecked(true);
            }

            ((JalbeRexSettingsActivity) getActivity()).setProtectionEnabled(true);
            // The engine locks the chosen apps only in a mode other than NEVER.
            adapter.getConfig().setJalbeRexMode(JalbeRexMode.ALWAYS);
            adapter.saveConfig();
            JalbeRexManager.start(getActivity());
            adapter.setRecoveryEnabled(true);
            adapter.setGracePeriodEnabled(true);
            adapter.notifyDataSetChanged();

            // Shown after protection has been started and the dependent rows enabled.
            showInfoDialog();
        } else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            // nothing to do here
        } else if (requestCode == 4) {
            // Request code 4 is the one FingerprintSwitchItem uses for the settings screens. Any
            // result code leads to setLockSetting(true).
            adapter.setLockSetting(true);
        } else if (requestCode == 5) {
            handlePasswordResult(resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getActivity() != null) {
            // The adapter is created only when an activity is attached. The fragment is passed as
            // both listeners, and the activity's config is shared with the adapter.
            adapter = new BasicSettingsAdapter(getActivity(), this, this, ((JalbeRexSettingsActivity) getActivity()).getConfig());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Registered under the key BS; onDestroyView unregisters the same key after notifying
        // resume.
        JalbeRexListeners.getInstance().register("BS", this);
        return inflater.inflate(LayoutIds.basic_settings_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        JalbeRexListeners.getInstance().notifyResumed();
        JalbeRexListeners.getInstance().unregister("BS");
        adapter.applyPasswordLock();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        JalbeRexListeners.getInstance().notifyResumed();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!UsageStatsSettingsRequirement.checkUsageStatsPermission(getContext())) {
            // This applies only to a setup that already has device admin active and a non-empty
            // stored password. The wizard is opened and onResume returns early; recreatePending
            // makes the next resume that has the permission recreate the activity.
            if (DeviceAdminManager.isAdminActive(getActivity().getApplicationContext()) && !SmSecPreferences.getInstance(getActivity()).getString(SmSecPreferences.Preferences.PREF_APP_PROTECTION_PASSWORD, "").equals("")) {
                final AppRequirementWizard wizard = new AppRequirementWizard(StringIds.usage_stats_wizard_info);
                wizard.addOptionalRequirement(new JalbeRexUsageStatsRequirement());

                Intent i = wizard.getIntent(getContext());
                if (i != null) {
                    startActivity(i);
                    recreatePending = true;
                    return;
                }
            }
        } else if (recreatePending) {
            recreatePending = false;
            // Returns right after recreate, so none of the steps below run on this instance.
            getActivity().recreate();
            return;
        }

        SwitchItem protectionToggle = (SwitchItem) adapter.getItem(1);

        // Without usage-stats access at this point, the switch and the activity's protection state
        // are turned off.
        if (!UsageStatsSettingsRequirement.checkUsageStatsPermission(getContext())) {
            protectionToggle.setChecked(false);
            ((JalbeRexSettingsActivity) getActivity()).setProtectionEnabled(false);
            adapter.notifyDataSetChanged();
        } else {
            // Example: admin was active at onVerify, so usageStatsPending is true, and after the
            // permission is granted this resume opens password setup.
            if (usageStatsPending) {
                usageStatsPending = false;
                // usage stats grant was pending, show password setup
                launchPasswordSetup();
            }

            // Example: admin was inactive at onVerify. After the permission is granted, this
            // resume opens the admin screen, sets adminRequested for the next resume, and returns
            // early after refreshing.
            if (adminAfterUsageStats) {
                adminAfterUsageStats = false;
                adminRequested = true;

                // Ensure that admin is activated after usage stats
                Intent i = DeviceAdminHelper.createEnableIntent(getActivity());
                i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                i.setAction(Intent.ACTION_MAIN);
                startActivity(i);
                adapter.refreshSettings();
                return;
            }
        }

        if (adminRequested) {
            adminRequested = false;
            // If admin was granted, the flow continues to password setup; if it was declined,
            // protection is rolled back.
            if (DeviceAdminManager.isAdminActive(getActivity().getApplicationContext())) {
                launchPasswordSetup();
            } else {
                protectionToggle.setChecked(false);
                ((JalbeRexSettingsActivity) getActivity()).setProtectionEnabled(false);
                adapter.notifyDataSetChanged();
            }
        }

        adapter.refreshSettings();
        // A set ZaldeTraConfig flag is consumed once: it is cleared and password setup is opened.
        if (ZaldeTraConfig.getInstance().isEnabled()) {
            ZaldeTraConfig.getInstance().setEnabled(false);
            launchPasswordSetup();
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getContext() != null) {
            recyclerView = view.findViewById(ViewIds.settings_list);

            if (recyclerView != null) {
                // Decorations draw in the order they are added: dividers first, then the
                // attestation decoration, which reads from the adapter.
                recyclerView.addItemDecoration(new DividerItemDecoration(getContext()));
                recyclerView.setAdapter(adapter);
                recyclerView.addItemDecoration(new AttestationItemDecoration(adapter));
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            }
        }
        ActivityUiKt.setBottomInsetListener(view);
    }

    @SuppressLint("ValidFragment")
    public static class JalbeRexInfoDialog extends OkDialogFragment {
        /**
         * The public no-argument constructor lets the framework recreate the dialog; the title and
         * message are fixed.
         */
        public JalbeRexInfoDialog() {
            super(StringIds.info_dialog_title, StringIds.info_dialog_message);
        }
    }

    public static class JalbeRexFragmentFactory implements FragmentFactory {
        @Override
        public Fragment create() {
            // Returns a new fragment on each call.
            return new JalbeRexSettingsFragment();
        }
    }
}
