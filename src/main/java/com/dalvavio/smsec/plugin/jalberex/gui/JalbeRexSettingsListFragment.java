/*
 * Drives the protection settings list: it builds a SettingsAdapter over the host activity's
 * protection settings and walks the user through usage-stats access, device-admin activation,
 * choosing a lock type and setting a secret. Each step runs in another activity or dialog, so
 * boolean flags record what should happen next and onResume carries it out when the user returns.
 * The lock-type choice arrives from SelectAuthTypeFragment as request 5, and the secret entry
 * screen returns as request 2. Adapter item 0 acts as the protection toggle and is switched back
 * off when a step fails.
 */
package com.dalvavio.smsec.plugin.jalberex.gui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.enabledeviceadmin.DeviceAdminHelper;
import com.dalvavio.smsec.core.resources.apprequirements.AppRequirementWizard;
import com.dalvavio.smsec.core.resources.apprequirements.UsageStatsSettingsRequirement;
import com.dalvavio.smsec.passwordtools.PasswordSessionManager;
import com.dalvavio.smsec.plugin.jalberex.PermissionHelper;
import com.dalvavio.smsec.plugin.jalberex.ProtectionManager;
import com.dalvavio.smsec.plugin.jalberex.ProtectionSession;
import com.dalvavio.smsec.plugin.jalberex.R;
import com.dalvavio.smsec.plugin.jalberex.RecoveryHelper;

/**
 * Fragment, that displays all {@link SettingItem}s contained in the {@link JalbeRexSettingsActivity}.
 * <p />
 * The {@link SettingItem}s are laid out in a ListView.
 */
public class JalbeRexSettingsListFragment extends ListFragment implements SettingItem.SettingItemListener, ProtectionCallbacks {
    private SettingsAdapter mAdapter;
    /**
     * Set when a secret was stored while the toggle was still off, so the next onProtectionChanged
     * skips reopening the lock-type dialog once.
     */
    private boolean skipAuthCheck = false;
    /**
     * Tells onResume to open the lock-type dialog after the usage-stats wizard returns; set true
     * only when device admin was already active.
     */
    private boolean flagSettingAuthType = false;
    /**
     * Tells onResume to launch DeviceAdminActivity after the usage-stats wizard returns, because
     * admin was not yet active.
     */
    private boolean flagDeviceAdmin = false;
    /**
     * Set whenever DeviceAdminActivity is launched; the next onResume checks whether admin got
     * enabled and either continues to lock-type selection or turns the toggle off.
     */
    private boolean mDeviceAdminInvoked = false;
    /**
     * Set when onResume itself opened the usage-stats wizard; once access is granted, the next
     * onResume recreates the activity and stops.
     */
    private boolean launchedWizard = false;




    // ---- Lifecycle methods ----

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getActivity() != null) {
            // The host must be an JalbeRexSettingsActivity. The adapter is built only when
            // the fragment is attached, which is why several callbacks below check mAdapter for
            // null.
            mAdapter = new SettingsAdapter(getActivity(), this, this, ((JalbeRexSettingsActivity) getActivity()).getProtectionSettings());
            setListAdapter(mAdapter);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        super.onCreateView(inflater, container, savedInstanceState);
        // Registers this fragment under the key "BS" for as long as its view exists; onDestroyView
        // removes it.
        ReceiverRegistry.getInstance().register("BS", this);
        return inflater.inflate(R.layout.generic_list_layout, container, false);
    }

    @Override
    public void onDestroyView() {
        ReceiverRegistry.getInstance().clearPending();
        ReceiverRegistry.getInstance().unregister("BS");
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        getListView().setDividerHeight(0);
        getListView().setDivider(null);

        // Usage-stats access is missing, yet device admin is on and a password is stored, so
        // protection was set up earlier; the user is sent to the wizard to grant access again and
        // the rest of onResume waits.
        if (!UsageStatsSettingsRequirement.checkUsageStatsPermission(getContext())) {

            boolean adminIsAvailable = DeviceAdminHelper.isDeviceAdminEnabled(getActivity().getApplicationContext());

            if (adminIsAvailable && !SmSecPreferences.getPreferences(getActivity())
                    .getString(SmSecPreferences.Preferences.PREF_APP_PROTECTION_PASSWORD, "").equals("")) {
                AppRequirementWizard wiz = new AppRequirementWizard(R.string.wizard_list_view_header_permission);
                wiz.addOptionalRequirement(new JalbeRexUsageStatsRequirement());
                Intent intent = wiz.getIntent(this.getContext());
                // getIntent can return null, in which case onResume carries on normally.
                if (intent != null) {
                    startActivity(intent);
                    launchedWizard = true;
                    return;
                }
            }
        }
        else {
            // Back from that wizard with access granted: the activity is rebuilt and this call
            // ends, and the new fragment starts with every flag false.
            if (launchedWizard) {
                launchedWizard = false;
                getActivity().recreate();
                return;
            }
        }

        // Item 0 is treated as the protection toggle; the cast expects it to be a SettingItem.
        SettingItem setting = (SettingItem) mAdapter.getItem(0);
        //check again if Usage Stats Access is granted
        if (!UsageStatsSettingsRequirement.checkUsageStatsPermission(this.getContext())) {
            //if not change the setting back
            setting.onRecoveryStateChanged(false);
            mAdapter.notifyDataSetChanged();
        }
        else {
            // Access is now granted, so the chain started in onProtectionChanged continues here.
            if (flagSettingAuthType) {
                flagSettingAuthType = false;
                startAuthTypeSelection();
            }

            // Device admin still needs turning on: it is launched, settings are loaded and the
            // method returns, leaving mDeviceAdminInvoked set so the following onResume checks the
            // outcome.
            if (flagDeviceAdmin) {
                flagDeviceAdmin = false;
                mDeviceAdminInvoked = true;
                Intent intent = new Intent(getActivity(), DeviceAdminActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);

                getListView().setOnItemClickListener(mAdapter);
                // init/load settings
                mAdapter.loadSettings();
                return;
            }
        }

        // Back from DeviceAdminActivity: with admin enabled the lock-type dialog opens, otherwise
        // the toggle goes off.
        if (mDeviceAdminInvoked) {
            mDeviceAdminInvoked = false;
            boolean enabled = DeviceAdminHelper.isDeviceAdminEnabled(getActivity().getApplicationContext());
            if (enabled) {
                startAuthTypeSelection();
            } else {
                setting.onRecoveryStateChanged(false);
                mAdapter.notifyDataSetChanged();
            }
        }

        getListView().setOnItemClickListener(mAdapter);
        // init/load settings
        mAdapter.loadSettings();
        // A selection requested through ProtectionSession is consumed once here, after settings
        // have loaded.
        if (ProtectionSession.getInstance().isSelectionPending()) {
            ProtectionSession.getInstance().setSelectionPending(false);
            startAuthTypeSelection();
        }
    }

    @Override
	public void onProtectionChanged(){
        // Without usage-stats access, the wizard opens and the next step is left for onResume:
        // lock-type selection if admin is already on, otherwise device-admin activation (flagged
        // only when a wizard intent exists).
        if (!UsageStatsSettingsRequirement.checkUsageStatsPermission(this.getContext()))
		{
			SmSecPreferences.getPreferences(getContext()).setBoolean(SmSecPreferences.Preferences.PREF_SCANNER_USAGE_STATS, true);
            if (DeviceAdminHelper.isDeviceAdminEnabled(getActivity().getApplicationContext()))
                flagSettingAuthType = true;
            else
                flagSettingAuthType = false;



            AppRequirementWizard wiz = new AppRequirementWizard(R.string.wizard_list_view_header_summary, R.string.wizard_list_view_header_permission);
            wiz.addOptionalRequirement(new JalbeRexUsageStatsRequirement());


            Intent intent = wiz.getIntent(getContext());
            if (intent != null) {
                if (!DeviceAdminHelper.isDeviceAdminEnabled(getActivity().getApplicationContext()))
                    flagDeviceAdmin = true;
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
		}
		else
		{
            // With access present, device admin is requested first unless the host marks it
            // optional; otherwise the lock-type dialog opens unless skipAuthCheck suppresses it.
            if (!DeviceAdminHelper.isDeviceAdminEnabled(getActivity().getApplicationContext()) &&
                    !JalbeRexSettingsActivity.isDeviceAdminOptional())
            {
                mDeviceAdminInvoked = true;
                Intent intent = new Intent(getActivity(), DeviceAdminActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
			}
			else
			{
                if (!skipAuthCheck) {
                    startAuthTypeSelection();
                }
                // Cleared every time this branch runs, so the suppression covers one call only.
                skipAuthCheck = false;
            }
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SettingItem setting = (SettingItem) mAdapter.getItem(0);

        // Request 2 is the secret entry screen; on cancel the toggle goes off only if
        // PermissionHelper reports no access.
        if(requestCode == 2 && resultCode == Activity.RESULT_CANCELED ) {
            if(!PermissionHelper.isAccessGranted(this.getContext())) {
                setting.onRecoveryStateChanged(false);
                mAdapter.notifyDataSetChanged();
            }
        }

        else if(requestCode == 2 && resultCode == Activity.RESULT_OK) {
            // On success protection and its options are switched on and stored; a toggle that is
            // still off is switched on with skipAuthCheck set, so the resulting change does not
            // reopen the lock-type dialog.
            mAdapter.setProtectionActive(true);
            if (! setting.isChecked()) {
                skipAuthCheck = true;
                setting.onRecoveryStateChanged(true);
            }
            mAdapter.setRecoveryAvailable(true);
            mAdapter.setOptionsEnabled(true);
            mAdapter.storeSettings();
            mAdapter.notifyDataSetChanged();
        }

        else if(requestCode == 4) {
            // Request 4 turns app selection back on whatever the result code.
            mAdapter.setAppSelectionEnabled(true);
        }else
        // result of authentication type selection, to set a new password
        if(requestCode == 5) {
            onSelectionTypeResult(resultCode, data);
        }

    }

    private void startAuthTypeSelection() {
        SelectAuthTypeFragment.showAuthTypeDialog((AppCompatActivity)getActivity(), this);
    }

    @Override
    public void onPasswordCleared() {
        // The stored password is set to empty, which onResume reads as protection never having
        // been set up.
        PasswordSessionManager.getInstance().clear();
        RecoveryHelper.removeRecovery(getActivity());
        SmSecPreferences.getPreferences(getActivity()).setString(SmSecPreferences.Preferences.PREF_APP_PROTECTION_PASSWORD, "");
        ProtectionManager.disableProtection(getActivity());

        mAdapter.setProtectionActive(false);
        mAdapter.setOptionsEnabled(false);
        mAdapter.notifyDataSetChanged();
        mAdapter.setAppSelectionEnabled(false);
        mAdapter.setRecoveryAvailable(false);
        mAdapter.resetSettings();
    }

    @Override
    public void onDataInvalidated() {
        // mAdapter is null if there was no activity in onCreate, so this and the similar callbacks
        // below do nothing then.
        if (mAdapter != null) {
            mAdapter.notifyDataSetInvalidated();
        }
    }


    public void onSelectionTypeResult(int resultCode, Intent data) {
        // Result 10 is a lock-type choice: selectionType 2 opens pattern setup, and any other
        // value (0 password, 1 PIN, 1 by default) opens text entry with the type passed along.
        // Both return as request 2.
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

            startActivityForResult(intent, 2);
        } else {
            // Any other result, such as 20 for cancel, turns the toggle off unless access is
            // already granted.
            boolean grantedAccess = PermissionHelper.isAccessGranted(this.getContext());
            if (!grantedAccess) {
                //change the toggle back
                SettingItem setting = (SettingItem) mAdapter.getItem(0);
                setting.onRecoveryStateChanged(false);
                mAdapter.notifyDataSetChanged();
            }
        }
    }




    @Override
    public void updateAdapterState() {
        if (mAdapter != null) {
            mAdapter.updateState();
        }
    }

    @Override
    public void onPause() {
        // Pending registry entries are dropped on every pause, not only when the view is
        // destroyed.
        ReceiverRegistry.getInstance().clearPending();
        super.onPause();
    }

    @Override
    public void onSettingsRefreshed() {
        if (mAdapter != null) {
            mAdapter.refreshSettings();
        }
    }

    /**
     * Factory that returns a new fragment on each call.
     */
    public static class FragmentCreator implements FragmentFactory {
        @Override
        public Fragment create() {
            return new JalbeRexSettingsListFragment();
        }
    }
}
