/*
 * Shows the cloud-management status screen: server name, last sync date, management mode,
 * per-policy status rows, a technical contact read from a server-info XML file, and a list of
 * compliance violations supplied by CloudViolationsAdapter. onCreateView builds the violations
 * list, and onActivityCreated then fills the status, policy and contact sections from
 * CloudSettings and SmSecPreferences. A sync started from the button or by a swipe first shows a
 * running state through ActivationFailureReporter, then starts synchronization and registers an
 * ActivationListener with CloudSync. That listener's result shows a toast and reruns the same fill
 * steps through RefreshAfterActivation. Views are looked up through getActivity(), so these
 * methods need the fragment attached and its layout already in the activity's hierarchy.
 */
package com.dalvavio.smsec.cloud.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import api.ActivationCallback;
import app.cloud2.ActivationHelper;
import app.cloud2.CloudSettings;
import command.CommandStarter;
import app.activation.EnrollmentManager;
import logging.TraceLog;
import app.shared.utils.ConnectivityState;
import app.startup.AppDrawables;
import app.startup.LayoutIds;
import app.startup.ResourceIds;
import app.startup.ViewIds;
import app.rest.CloudSync;
import app.ui4.ToastUtils;
import org.simpleframework.xml.core.Persister;

import com.dalvavio.nge.networksec.ui.NetworkSecurityActivity;
import com.dalvavio.smsec.cloud.serverdata.Serverinfo;
import com.dalvavio.smsec.cloud.serverdata.TechnicalContact;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.resources.ui.AccessibilityHelper;
import com.dalvavio.smsec.core.resources.ui.DividerItemDecoration;
import com.dalvavio.smsec.plugin.webfiltering.ui.WebfilterSettingsActivity;
import com.dalvavio.smsec.ui.SettingsActivity;

import java.io.File;

import org.simpleframework.xml.Serializer;

public class CloudSettingsFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Set at the end of onActivityCreated, so it holds whichever fragment last reached that point
     * and stays null before any did.
     */
    private static CloudSettingsFragment instance = null;
    /**
     * Parsed in loadContactInfo and null until a parse succeeds; the email and call handlers do
     * nothing while it is null.
     */
    private TechnicalContact contact = null;
    private CloudViolationsAdapter adapter = null;
    /**
     * The listener registered with CloudSync for the latest sync request; onPause unregisters it,
     * and the listener clears this field itself once it receives a result.
     */
    private ActivationCallback activationCallback;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Treats the device as protected when either a sync URL is stored or a cloud policy flag is
     * set; updateStatus uses this to decide whether server name and last sync are shown at all.
     */
    private boolean isProtected() {
        return CloudSettings.getInstance(getActivity()).hasSyncUrl() ||
                SmSecPreferences.getInstance(getActivity()).isCloudPolicyPresent();
    }

    /**
     * Returns the static field, i.e. the fragment from the most recent onActivityCreated, which is
     * not necessarily one still on screen.
     */
    public static CloudSettingsFragment getInstance() {
        return instance;
    }

    public static CloudSettingsFragment newInstance() {
        return new CloudSettingsFragment();
    }

    /**
     * Writes the active or inactive text for the scanner, web and Wi-Fi policies, then wires each
     * row to onClick, which opens the matching settings screen.
     */
    private void updatePolicyItems() {
        updatePolicyStatus(
                SmSecPreferences.Preferences.SCANNER_POLICY_PRESENT,
                ViewIds.scannerPolicyStatus);
        updatePolicyStatus(
                SmSecPreferences.Preferences.WEB_POLICY_PRESENT,
                ViewIds.webPolicyStatus);
        updatePolicyStatus(
                SmSecPreferences.Preferences.WIFI_POLICY_PRESENT,
                ViewIds.wifiPolicyStatus);

        setupClickableRow(ViewIds.scannerPolicyRow);
        setupClickableRow(ViewIds.webPolicyRow);
        setupClickableRow(ViewIds.wifiPolicyRow);
    }

    /**
     * The contact section is shown only when ActivationHelper reports the version as supported;
     * the server-info file is then parsed with Simple XML and the name, email, phone and mobile
     * rows are filled.
     */
    private void loadContactInfo()
    {
        if (ActivationHelper.isVersionSupported(getContext())) {
            getActivity().findViewById(ViewIds.contactSection).setVisibility(View.VISIBLE);
            Serializer serializer = new Persister();
            File file = CloudSettings.getInstance(getContext()).getServerInfoFile();

            // The company info header and row start hidden and are shown again below only when the
            // contact has info text, so a rerun after a sync does not leave stale info visible.
            hideView(ViewIds.companyInfoHeader);
            hideView(ViewIds.companyInfoRow);

            // Any failure here, such as a missing or malformed file, is only logged and ends the
            // filling early, so rows set before the failure show new text and later rows keep what
            // they had.
            try {
                Serverinfo info = serializer.read(Serverinfo.class, file);
                contact = info.getContact();

                ((TextView) getActivity().findViewById(ViewIds.contactFirstName)).setText(contact.getFirstname());
                ((TextView) getActivity().findViewById(ViewIds.contactLastName)).setText(contact.getLastname());

                ((TextView) getActivity().findViewById(ViewIds.contactEmail)).setText(contact.getEmail());
                final View emailView = getActivity().findViewById(ViewIds.contactEmailRow);
                emailView.setOnClickListener(this);
                // Gives screen readers a click action with a descriptive "send email" label from
                // resources instead of the generic click description.
                ViewCompat.setAccessibilityDelegate(emailView, new androidx.core.view.AccessibilityDelegateCompat() {
                    @Override
                    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        CharSequence label = host.getResources().getText(ResourceIds.actionSendEmail);
                        AccessibilityNodeInfoCompat.AccessibilityActionCompat action = new AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                                AccessibilityNodeInfo.ACTION_CLICK, label);
                        info.addAction(action);
                    }
                });

                ((TextView) getActivity().findViewById(ViewIds.contactPhone)).setText(contact.getPhone());
                final View phoneView = getActivity().findViewById(ViewIds.contactPhoneRow);
                phoneView.setOnClickListener(this);
                ViewCompat.setAccessibilityDelegate(phoneView, new androidx.core.view.AccessibilityDelegateCompat() {
                    @Override
                    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        CharSequence label = host.getResources().getText(ResourceIds.actionCallContact);
                        AccessibilityNodeInfoCompat.AccessibilityActionCompat action = new AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                                AccessibilityNodeInfo.ACTION_CLICK, label);
                        info.addAction(action);
                    }
                });

                ((TextView) getActivity().findViewById(ViewIds.contactMobile)).setText(contact.getMobile());
                final View mobileView = getActivity().findViewById(ViewIds.contactMobileRow);
                mobileView.setOnClickListener(this);
                ViewCompat.setAccessibilityDelegate(mobileView, new androidx.core.view.AccessibilityDelegateCompat() {
                    @Override
                    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        CharSequence label = host.getResources().getText(ResourceIds.actionCallContact);
                        AccessibilityNodeInfoCompat.AccessibilityActionCompat action = new AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                                AccessibilityNodeInfo.ACTION_CLICK, label);
                        info.addAction(action);
                    }
                });

                // The company info row becomes clickable through this fragment, but onClick has no
                // branch for its id, so tapping it has no effect.
                if (!ActivationHelper.isNullOrEmpty(contact.getInfo())) {
                    showViewWithListenerStrict(ViewIds.companyInfoHeader, this);
                    showViewWithListener(ViewIds.companyInfoRow, this);
                    TextView infoView;
                    infoView = getActivity().findViewById(ViewIds.companyInfoText);
                    // Long info is cut to its first 500 characters plus " [...]"; for example, 620
                    // characters of info show as 500 characters followed by the marker.
                    if (contact.getInfo().length() > 500) {
                        infoView.setText(contact.getInfo().subSequence(0, 500) + " [...]");
                    } else {
                        infoView.setText(contact.getInfo());
                    }
                }
            } catch (Exception e) {
                TraceLog.logDebugWithTagAndThrowable("CloudSettings", "Parsing exception ", e);
            }
        } else { // not supported
            hideView(ViewIds.contactSection);
        }
    }

    /**
     * Ids missing from the current layout are skipped without error.
     */
    private void setupClickableRow(int id) {
        final View view = getActivity().findViewById(id);
        if(null != view) {
            view.setOnClickListener(this);
            ViewCompat.setAccessibilityDelegate(view, new androidx.core.view.AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    CharSequence label = host.getResources().getText(ResourceIds.actionOpenPolicySettings);
                    AccessibilityNodeInfoCompat.AccessibilityActionCompat action = new AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                            AccessibilityNodeInfo.ACTION_CLICK, label);
                    info.addAction(action);
                }
            });
        }
    }

    /**
     * The address is only checked for an '@'; without one, an invalid-address toast appears
     * instead of the chooser.
     */
    private void sendEmail() {
        if (contact != null) {
            if (contact.getEmail().contains("@")) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // EXTRA_EMAIL takes an array of recipient addresses, hence the one-element array.
                intent.putExtra(Intent.EXTRA_EMAIL, new String[] {contact.getEmail()}); //email addresses
                startActivity(Intent.createChooser(intent, getString(ResourceIds.sendEmailTitle)));
            } else {
                ToastUtils.showToastResource(getActivity(), AppDrawables.alertIcon, ResourceIds.invalidEmailAddress, Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * Chooses one of four strings: home-managed devices use the home variants and others the plain
     * ones, and within each pair the stored boolean for key selects active or inactive. For
     * example, a home-managed device with the web flag false gets homePolicyInactive.
     */
    private void updatePolicyStatus(
            SmSecPreferences.Preferences key,
            int textViewId) {

        boolean policyEnabled = SmSecPreferences.getInstance(getActivity()).getBoolean(key);

        String message;
        if (SmSecPreferences.getInstance(getActivity()).isHomeManaged()) {
            message = getString(ResourceIds.homePolicyInactive);
            if (policyEnabled) {
                message = getString(ResourceIds.homePolicyActive);
            }
        } else {
            message = getString(ResourceIds.policyInactive);
            if (policyEnabled) {
                message = getString(ResourceIds.policyActive);
            }
        }
        ((TextView) getActivity().findViewById(textViewId)).setText(message);
    }

    public void hideView(int id) {
        View view = getActivity().findViewById(id);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Fills management mode, last sync date, server name and device name, wires the sync button,
     * and shows the sync info row only when the version check passes.
     */
    public void updateStatus() {
        final SmSecPreferences prefs = SmSecPreferences.getInstance(getActivity());
        final CloudSettings settings = CloudSettings.getInstance(getActivity());
        // Both stay empty for an unprotected device, so the last-sync and server fields are
        // cleared on each run.
        String lastSync = "";
        String connectionType = "";
        String managementStr = getString(ResourceIds.managementDefault);

        if (isProtected()) {
            if (prefs.isHomeManaged()) {
                connectionType = getString(ResourceIds.homeServerName);
            } else {
                if (!CloudSettings.isHydraSyncUrl(getContext())) {
                    String syncUrl = CloudSettings.getInstance(getActivity()).getSyncUrl();
                    if (syncUrl != null && syncUrl.length() > 0) {
                        String[] arr = syncUrl.split("/");
                        if(arr.length >= 3) {
                            connectionType = arr[2];
                        } else {
                            connectionType = "---" ;
                        }
                    } else {
                        connectionType = "---" ;
                    }
                } else {
                    connectionType = getString(ResourceIds.cloudServerName);
                }

            }
            lastSync = prefs.getLastSuccessfulSyncDate();
        }
        String extId = settings.getExternalDeviceId();
        String extName = settings.getExternalDeviceName();
        // The checks run in order and the first match wins: an external id whose name starts with
        // "MTD_", then any external id, then an installed but unenrolled mobile-control app, then
        // plain protection; otherwise the default text remains.
        if (extId != null && !extId.isEmpty() && extName != null && extName.startsWith("MTD_")) {
            managementStr = getString(ResourceIds.managementMtd);
        } else if (extId != null && !extId.isEmpty()) {
            managementStr = getString(ResourceIds.managementMobileControl);
        } else if (ActivationHelper.isMobileControlInstalled(getContext())) {
            managementStr = getString(ResourceIds.managementMobileControlNotEnrolled);
        } else if (isProtected()) {
            managementStr = getString(ResourceIds.managementMtd);
        }
        ((TextView) getActivity().findViewById(ViewIds.managementStatus)).setText(managementStr);
        ((TextView) getActivity().findViewById(ViewIds.lastSyncStatus)).setText(lastSync);
        ((TextView) getActivity().findViewById(ViewIds.serverName)).setText(connectionType);
        View button = getActivity().findViewById(ViewIds.syncButton);
        if ( null != button) {
            button.setOnClickListener(this);
            ViewCompat.setAccessibilityDelegate(button, new androidx.core.view.AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    CharSequence label = host.getResources().getText(ResourceIds.actionSynchronize);
                    AccessibilityNodeInfoCompat.AccessibilityActionCompat action = new AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                            AccessibilityNodeInfo.ACTION_CLICK, label);
                    info.addAction(action);
                }
            });
        }

        ((TextView) getActivity().findViewById(ViewIds.deviceName)).setText(CloudSettings.getInstance(getContext()).getDeviceName());

        if(ActivationHelper.isVersionSupportedCheck(getContext())) {
            getActivity().findViewById(ViewIds.syncInfoRow).setVisibility(View.VISIBLE);
        } else {
            getActivity().findViewById(ViewIds.syncInfoRow).setVisibility(View.GONE);
        }
    }

    /**
     * Runs once the activity's views exist, which every findViewById call made through
     * getActivity() here depends on.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        updateStatus();

        updatePolicyItems();

        loadContactInfo();

        // An activity started with the "activationTriggered" extra shows the sync-running state
        // immediately; RefreshAfterActivation removes the extra after a sync result.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            if (intent.hasExtra("activationTriggered")) {
                startActivation(getActivity());
            }
        }

        // The listener is attached to the refresh layout only here, so onRefresh cannot fire
        // before the status sections have been filled once.
        refreshLayout = (SwipeRefreshLayout) getActivity().findViewById(ViewIds.swipeRefresh);
        refreshLayout.setOnRefreshListener(this);

        instance = this;
    }

    /**
     * Dispatches on the clicked view's id. The call rows need a parsed contact and a connection
     * reported by ConnectivityState, and are otherwise ignored without any feedback.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.contactPhoneRow) {
            if (contact != null) {
                if (ConnectivityState.getInstance(getContext()).isConnected()) {
                    showCallDialog(contact.getPhone());
                }
            }
        } else if (v.getId() == ViewIds.contactMobileRow) {
            if (contact != null) {
                if (ConnectivityState.getInstance(getContext()).isConnected()) {
                    showCallDialog(contact.getMobile());
                }
            }
        } else if (v.getId() == ViewIds.contactEmailRow) {
            sendEmail();
        } else if (v.getId() == ViewIds.scannerPolicyRow) {
            try {
                // The class is looked up by its own name at runtime, and a ClassNotFoundException
                // is only logged.
                Class<?> settingsActivity = Class.forName(SettingsActivity.class.getName());
                // FLAG_ACTIVITY_NO_HISTORY keeps the settings screen out of the back stack once
                // the user leaves it.
                startActivity(
                        new Intent(getActivity(), settingsActivity)
                                .addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                                .setAction("android.intent.action.MAIN")
                );
            } catch (ClassNotFoundException e) {
                TraceLog.logErrorWithTag("CloudSettings", "SettingsActivity not found");
            }
        } else if (v.getId() == ViewIds.webPolicyRow) {
            Class<? extends Activity> targetActivity = null;
            targetActivity = WebfilterSettingsActivity.class;
            startActivity(
                    new Intent(getActivity(), targetActivity)
                            .setAction("android.intent.action.MAIN"));
        } else if (v.getId() == ViewIds.wifiPolicyRow) {
            Class<? extends Activity> targetActivity = null;
            targetActivity = NetworkSecurityActivity.class;
            startActivity(
                    new Intent(getActivity(), targetActivity)
                            .setAction("android.intent.action.MAIN"));
        } else if (v.getId() == ViewIds.syncButton) {
            // Follows the same sequence as onRefresh apart from the spinner timer: show the
            // running state, start the sync command, ask EnrollmentManager to sync the named
            // package, then listen for the result.
            startActivation(getActivity());
            CommandStarter.startSynchronize(getContext());
            EnrollmentManager.getInstance(getContext()).triggerSync("com.dalvavio.mobilecontrol.client.android");
            activationCallback = new ActivationListener();
            CloudSync.addPostProcessor(activationCallback);

        }
    }

    /**
     * The adapter reads and sorts the violations in its constructor, so the list has content as
     * soon as the view is created.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutIds.cloudSettingsFragment, null);
        RecyclerView recyclerView = v.findViewById(ViewIds.violationsList);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setReverseLayout(false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new CloudViolationsAdapter(getContext(), getActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext()));

        return v;
    }

    /**
     * Unregisters the pending listener, so a sync that finishes while paused shows no toast and
     * triggers no refresh through it.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (activationCallback != null) {
            CloudSync.removePostProcessor(activationCallback);
            activationCallback = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The spinner is hidden after a fixed 1000 ms, however long the sync takes; the actual result
     * arrives later through ActivationListener.
     */
    @Override
    public void onRefresh() {
        startActivation(getActivity());
        CommandStarter.startSynchronize(getContext());
        EnrollmentManager.getInstance(getContext()).triggerSync("com.dalvavio.mobilecontrol.client.android");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() { refreshLayout.setRefreshing(false); }
        }, 1000);
        activationCallback = new ActivationListener();
        CloudSync.addPostProcessor(activationCallback);
    }

    /**
     * Passes CloudSync's result to the main thread: onResult stores the code and posts this object
     * to a Handler bound to the looper of the thread that created the listener, so run can touch
     * views and show toasts.
     */
    protected class ActivationListener implements ActivationCallback, Runnable {
        private final Handler handler = new Handler();

        /**
         * Error code from onResult: 0 means success, and any other value shows the failure toast.
         */
        private int result;

        @Override
        public void onResult(int errorCode) {
            result = errorCode;
            handler.post(this);
            // Unregisters after one result, so each listener reports only once; the field is
            // cleared only when it still points at this listener, so a newer registration is kept.
            CloudSync.removePostProcessor(this);
            if (activationCallback == this) {
                activationCallback = null;
            }
        }

        @Override
        public void run() {
            // When the fragment is detached the toast is skipped, and refreshOnUiThread then
            // receives a null activity and returns.
            if (getContext() != null) {
                if (result == 0) {
                    Toast.makeText(getContext(), ResourceIds.syncSucceeded, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getContext(), ResourceIds.syncFailed, Toast.LENGTH_LONG).show();
                }
            }
            refreshOnUiThread(getActivity());
        }
    }

    /**
     * Tolerates a missing view; the strict variant below has no null check, so its id must exist
     * in the layout.
     */
    public void showViewWithListener(int id, View.OnClickListener listener) {
        View view = getActivity().findViewById(id);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(listener);
        }
    }

    public void showViewWithListenerStrict(int id, View.OnClickListener listener) {
        getActivity().findViewById(id).setVisibility(View.VISIBLE);
        getActivity().findViewById(id).setOnClickListener(listener);
    }

    /**
     * Returns without doing anything when the activity is null, for example after the fragment has
     * been detached.
     */
    public void refreshOnUiThread(Activity activity) {

        if (activity == null)
            return;

        activity.runOnUiThread(new RefreshAfterActivation());
    }

    /**
     * Reruns every fill step and reloads the violations only while the fragment is attached and
     * visible; a hidden fragment keeps its old data until it is filled again.
     */
    public final class RefreshAfterActivation implements Runnable {

        @Override
        public void run() {
            if (getActivity() != null && isVisible()) {
                Intent intent = getActivity().getIntent();
                if (intent != null) {
                    if (intent.hasExtra("activationTriggered")) {
                        // Clearing the extra stops onActivityCreated from showing the running
                        // state again when the fragment is recreated with the same intent.
                        intent.removeExtra("activationTriggered");
                    }
                }
                updateStatus();
                updatePolicyItems();
                loadContactInfo();
                adapter.refreshViolations();
            }

        }
    }

    /**
     * The number must be non-empty both as given and with separators stripped, so input made only
     * of separators gets the invalid-number toast. The dialog names the contact when both first
     * and last names are non-empty and otherwise shows the number itself.
     */
    protected void showCallDialog(String phoneNumber) {
        if (contact != null) {
            if (!ActivationHelper.isNullOrEmpty(phoneNumber) && !ActivationHelper.isNullOrEmpty(PhoneNumberUtils.stripSeparators(phoneNumber))) {
                String name = phoneNumber;
                if (contact.getFirstname().length()>0 && contact.getLastname().length()>0) {
                    name = contact.getFirstname() + " " + contact.getLastname();
                }

                // callContactMessage is a format string whose placeholder receives the name chosen
                // above.
                String message = String.format(getResources().getString(ResourceIds.callContactMessage), name);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder
                        .setTitle(ResourceIds.callContactTitle)
                        .setIcon(AppDrawables.alertIcon)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(ResourceIds.callButton, new CallNumberListener(phoneNumber))
                        .setNegativeButton(ResourceIds.cancelButton, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Close dialog
                            }
                        })
                        .create().show();
            } else {
                ToastUtils.showToastResource(getActivity(), AppDrawables.alertIcon, ResourceIds.invalidPhoneNumber, Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call, so no
     * call permission is needed.
     */
    private class CallNumberListener implements DialogInterface.OnClickListener {
        private final String phoneNumber;

        CallNumberListener(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Removes formatting characters: "+1 (555) 123-4567" becomes "+15551234567".
            String cleanedUpPhoneNumber = PhoneNumberUtils.stripSeparators(phoneNumber);
            startActivity(new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + cleanedUpPhoneNumber)));
        }
    }

    /**
     * Posts the running-state update to the UI thread, so this can be called from any thread; a
     * null activity is ignored.
     */
    public void startActivation(Activity activity) {
        if (activity == null)
            return;

        activity.runOnUiThread(new CloudSettingsFragment.ActivationFailureReporter());

    }

    /**
     * Shows the sync-in-progress state: refreshes the policy and contact sections, puts the
     * running text into the last-sync field, announces it for accessibility, and makes the sync
     * info row visible even when updateStatus had hidden it.
     */
    public final class ActivationFailureReporter implements Runnable {

        @Override
        public void run() {
            updatePolicyItems();
            loadContactInfo();
            if (getActivity() != null) {
                TextView statusText = getActivity().findViewById(ViewIds.lastSyncStatus);
                String message=getString(ResourceIds.syncRunning);
                statusText.setText(message);
                AccessibilityHelper.announceForClass(ActivationFailureReporter.class, message, getActivity());
                getActivity().findViewById(ViewIds.syncInfoRow).setVisibility(View.VISIBLE);
            }
        }
    }
}
