/*
 * Hosts the web-filtering settings list and turns the adapter's callbacks into preference writes.
 * onCreate picks the adapter: a categories-only adapter when a web policy is present and the
 * device is home-managed, otherwise the full settings adapter, given whether a policy or profile
 * owner exists. onViewCreated then attaches that adapter to the RecyclerView. Turning filtering
 * off goes through a confirmation dialog whose answer returns through onActivityResult with
 * request code 1, where the stored accessibility and filtering flags are written. onPause
 * broadcasts a mode change and marks the list stale, and the next onResume rebuilds it.
 */
package com.dalvavio.smsec.plugin.webfiltering.ui;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialogs.ConfirmDialogFragment;

import com.dalvavio.general.tools.ReceiverUtils;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.resources.ui.DividerItemDecoration;
import com.dalvavio.smsec.plugin.webfiltering.AppSettings;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterHelper2;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterIds;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterLayouts;
import com.dalvavio.smsec.plugin.webfiltering.ManagedProfileUtils;
import com.dalvavio.smsec.plugin.webfiltering.requirement.WebFilterRequirement;
import com.dalvavio.smsec.plugin.webfiltering.requirement.WebFilterRequirements;
import decoration.AttestationItemDecoration;

public class WebfilterSettingsListFragment extends Fragment implements WebFilterSettingsAdapter.RecyclerViewListener {
    protected RecyclerView recyclerView;

    /**
     * Set by onPause and onSettingToggled, and cleared by onResume after a rebuild and by
     * onViewCreated. When set, the next onResume rebuilds the item list instead of only rebinding
     * it.
     */
    private boolean needsRefresh = false;
    private WebFilterSettingsAdapter adapter;

    private void sendWebFilterDisableBroadcast() {
        Intent intent = new Intent("SMSEC_WEB_FILTER_DISABLE");
        ReceiverUtils.sendBroadcastToOwnPackage(getActivity(), intent);
    }

    private boolean readBooleanPreference(SmSecPreferences.Preferences preferenceKey, Context context) {
        SmSecPreferences preferences = SmSecPreferences.getInstance(context);
        // When the preference is unset, this falls back to the boolean resource the key names as
        // its default.
        return preferences.getBoolean(preferenceKey, context.getResources().getBoolean(preferenceKey.getDefValueResId()));
    }

    private void showConfirmationDialog() {
        // The dialog appears only while the enabled preference is still set, so it is skipped when
        // filtering is already off.
        if (WebFilterHelper2.isEnabledPreference(getContext())) {
            ConfirmationDialogFragment dialogFragment = new ConfirmationDialogFragment();
            // Request code 1 routes the dialog's answer into the case 1 branch of
            // onActivityResult.
            dialogFragment.setTargetFragment(this, 1);

            if (getActivity() != null) {
                dialogFragment.show(getActivity().getSupportFragmentManager());
            }
        }
    }

    @Override
    public void onSwitchChanged(boolean enabled) {
        SmSecPreferences preferences = SmSecPreferences.getInstance(getContext());
        // Stored as the string "1" or "0"; ActionOnUnavailableItem shows every value except "0" as
        // on.
        preferences.putString(SmSecPreferences.Preferences.PREF_WEBFILTERING_ACTION_ON_UNAVAILABLE, enabled ? "1" : "0");
    }

    @Override
    public void onCategoryToggled(boolean enabled) {
        SmSecPreferences preferences = SmSecPreferences.getInstance(getContext());

        // Enabling writes the three flags first and then starts the requirements flow. The
        // accessibility flag stores the service's current state instead of assuming it.
        if (enabled) {
            if (getActivity() != null) {
                preferences.putBoolean(SmSecPreferences.Preferences.PREF_NO_ACCESSIBILITY_SERVICE, false);
                preferences.putBoolean(SmSecPreferences.Preferences.PREF_ACCESSIBILITY_SERVICE_ENABLED, WebFilterRequirement.isDalvavioAccessibilityServiceEnabled(getContext()));
                preferences.putBoolean(SmSecPreferences.Preferences.PREF_WEB_FILTERING_ENABLED, true);
                new WebFilterRequirements(getActivity().getApplicationContext()).showRequirements(getActivity());
            }
        } else {
            // Disabling does not write PREF_WEB_FILTERING_ENABLED here; that write happens when
            // the dialog's answer reaches onActivityResult.
            showConfirmationDialog();

            // if the filter was disabled Remove status bar icon and notification
            NotificationManager nm = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                // The same notification id is cancelled in onFeatureToggled.
                nm.cancel(12042022);
            }
        }

        // The cast inside requires the host to be WebfilterSettingsActivity; any other host
        // activity throws ClassCastException.
        if (getActivity() != null) {
            ((WebfilterSettingsActivity) getActivity()).setHeaderState(enabled);
        }

        // The item list is regenerated for the new state before the RecyclerView rebinds. Without
        // rebuild, the old rows would simply be redrawn.
        adapter.rebuild();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFeatureToggled(boolean enabled) {
        SmSecPreferences preferences = SmSecPreferences.getInstance(getContext());
        preferences.putBoolean(SmSecPreferences.Preferences.PREF_WEB_FILTERING_NOTIFICATION_ENABLED, enabled);
        // Turning notifications off also removes any notification currently showing under that id.
        if (!enabled) {
            NotificationManager nm = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                nm.cancel(12042022);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 2:
                // Request 2 rebinds only when the result code is 10; other codes leave the list as
                // it is.
                if (resultCode == 10) {
                    adapter.notifyDataSetChanged();
                }
                return;
            case 22:
                // Request 22 comes from WhiteListItem's click. Counts are refreshed on every
                // return, whatever the result code, without a notifyDataSetChanged here.
                adapter.refreshCounts();
                break;
            case 1:
                // if yes is pressed PREF_WEB_FILTERING_ENABLED is set to false and we have to show requirements if we set it to true again
                if (resultCode == Activity.RESULT_OK) {
                    // This early return also skips the notifyDataSetChanged at the end of this
                    // case.
                    if (getActivity() == null) {
                        return;
                    }

                    // The disable broadcast goes out before the three flags are written to false.
                    sendWebFilterDisableBroadcast();
                    // Accessibility settings
                    SmSecPreferences preferences = SmSecPreferences.getInstance(getContext());
                    preferences.putBoolean(SmSecPreferences.Preferences.PREF_NO_ACCESSIBILITY_SERVICE, true);
                    preferences.putBoolean(SmSecPreferences.Preferences.PREF_ACCESSIBILITY_SERVICE_ENABLED, false);
                    preferences.putBoolean(SmSecPreferences.Preferences.PREF_WEB_FILTERING_ENABLED, false);

                    // Show toast informing that the Toggle is not available after Acc has been disabled
                    Handler handler = new Handler();
                    // After 1000 ms the runnable checks the accessibility service and shows a
                    // toast if it is off. The Handler posts to the looper of the thread that
                    // created it.
                    handler.postDelayed(new AccessibilityCheckRunnable(getContext()), 1000);
                } else if (resultCode == Activity.RESULT_CANCELED){
                    // if no is pressed, set PREF_WEB_FILTERING_ENABLED back to true
                    SmSecPreferences.getInstance(getContext()).putBoolean(SmSecPreferences.Preferences.PREF_WEB_FILTERING_ENABLED, true);
                }

                // Reached for RESULT_CANCELED and for other result codes as well. The null check
                // covers a fragment whose onCreate returned before creating an adapter.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() == null) {
            return;
        }

        // A profile owner sets the third adapter argument just as a web policy does.
        boolean domainProtectionEnabled = ManagedProfileUtils.hasProfileOwner(getActivity());
        SmSecPreferences preferences = SmSecPreferences.getInstance(getActivity());
        // WEB_POLICY_PRESENT defaults to false here rather than to a resource value.
        boolean managed = preferences.getBoolean(SmSecPreferences.Preferences.WEB_POLICY_PRESENT, false);

        // if we're managed and homemanaged we only show the categories
        if (managed && SmSecPreferences.getInstance(getActivity()).isHomeManaged()) {
            // This branch returns early, so the stored-flag check below is skipped for the
            // categories-only list.
            adapter = new WebFilterCategoriesAdapter((AppCompatActivity) getActivity(), this, true);
            return;
        }

        adapter = new WebFilterSettingsAdapter((AppCompatActivity) getActivity(), this, managed || domainProtectionEnabled);

        if (getContext() != null) {
            boolean noAccScService = readBooleanPreference(SmSecPreferences.Preferences.PREF_NO_ACCESSIBILITY_SERVICE, getContext());
            boolean accSrvEnabled = readBooleanPreference(SmSecPreferences.Preferences.PREF_ACCESSIBILITY_SERVICE_ENABLED, getContext());
            boolean webFilteringEnabled = readBooleanPreference(SmSecPreferences.Preferences.PREF_WEB_FILTERING_ENABLED, getContext());

            // re-send the disable broadcast when the stored flags show that filtering was turned off
            if (noAccScService && accSrvEnabled && !webFilteringEnabled) {
                sendWebFilterDisableBroadcast();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(WebFilterLayouts.SETTINGS_LIST, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (getActivity() != null) {
            Intent intent = new Intent("com.dalvavio.smsec.msg.webFilteringModeChanged");
            ReceiverUtils.sendBroadcast(getActivity(), intent, "com.dalvavio.smsec.PERMISSION");
        }

        // Every pause marks the list stale, so returning from any screen rebuilds it in onResume.
        needsRefresh = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (adapter != null) {
            if (needsRefresh) {
                // rebuild regenerates the items only when marked stale; the notifyDataSetChanged
                // below runs on every resume either way.
                adapter.rebuild();

                needsRefresh = false;
            }

            adapter.notifyDataSetChanged();
        }

        // finish activity if profile owner is detected in managed profile and show toast message that web filter has been disabled
        if (ManagedProfileUtils.hasProfileOwner(getActivity())) {

            Toast.makeText(getActivity(), AppSettings.WEB_FILTER_DISABLED_MESSAGE, Toast.LENGTH_LONG).show();
            getActivity().finish();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getContext() == null) {
            return;
        }

        RecyclerView rv = view.findViewById(WebFilterIds.RECYCLER_VIEW);
        recyclerView = rv;

        if (recyclerView == null) {
            return;
        }

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext()));
        // Unlike the divider decoration, this decoration is given the adapter itself.
        recyclerView.addItemDecoration(new AttestationItemDecoration(adapter));
        // Tells RecyclerView that its own size does not change with adapter contents, so item
        // changes do not trigger a full layout pass.
        recyclerView.setHasFixedSize(true);
        // A fresh view has just been given the current adapter, so the next onResume only needs to
        // rebind.
        needsRefresh = false;
    }

    @Override
    public void onSettingToggled(boolean enabled) {
        SmSecPreferences preferences = SmSecPreferences.getInstance(getContext());
        // Enabling resets both accessibility flags to false before the requirements flow, whereas
        // onCategoryToggled stores the service's actual state.
        if (enabled) {
            if (getActivity() != null) {
                // Show requirements for the accessibility service
                preferences.putBoolean(SmSecPreferences.Preferences.PREF_NO_ACCESSIBILITY_SERVICE, false); // Reset the flag!
                preferences.putBoolean(SmSecPreferences.Preferences.PREF_ACCESSIBILITY_SERVICE_ENABLED, false);
                new WebFilterRequirements(getActivity().getApplicationContext()).showRequirements(getActivity());
            }
        } else {
            // confirm disable
            if (WebFilterHelper2.isWebFilteringActive(getContext(), true)) {
                showConfirmationDialog();
            }
        }

        // The rebuild is deferred to the next onResume instead of being done here.
        needsRefresh = true;
    }

    /**
     * Runnable that checks if the Accessibility Service is enabled. If not  a Toast is shown
     */
    public static class AccessibilityCheckRunnable implements Runnable {
        /**
         * The context captured when the runnable is posted; run() uses it after the delay.
         */
        private final Context context;

        public AccessibilityCheckRunnable(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            // Checks the service's state when run executes, not when the runnable was posted.
            boolean accEnabled = WebFilterRequirement.isDalvavioAccessibilityServiceEnabled(context);
            if (!accEnabled) {
                Toast.makeText(context, AppSettings.ACCESSIBILITY_NOT_ENABLED_TOAST, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Confirmation dialog for disabling the filter. Reports the choice to the target fragment
     * as {@link Activity#RESULT_OK} for 'Yes' and {@link Activity#RESULT_CANCELED} for 'No'.
     */
    public static class ConfirmationDialogFragment extends ConfirmDialogFragment {

        public ConfirmationDialogFragment() {
            // Title and message come from fixed string resources.
            super(AppSettings.CONFIRM_TITLE, AppSettings.CONFIRM_MESSAGE);
        }

        @Override
        public void onYesPressed() {
            // The base handling runs first; then the answer is forwarded.
            super.onYesPressed();
            // Set "result" in the data intent. Null activity is checked too.
            if ((getTargetFragment() != null) && (getActivity() != null)) {
                // Calls the target's onActivityResult directly with the stored request code (1
                // from showConfirmationDialog) and the host activity's own intent as data. If the
                // target or the activity is gone, the answer is dropped.
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, getActivity().getIntent());
            }
        }

        @Override
        public void onNoPressed() {
            super.onNoPressed();

            // Set "result" in the data intent. Null activity is checked too.
            if ((getTargetFragment() != null) && (getActivity() != null)) {
                // Same forwarding as for Yes, with RESULT_CANCELED, which makes the fragment store
                // PREF_WEB_FILTERING_ENABLED as true again.
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, getActivity().getIntent());
            }
        }
    }
}
