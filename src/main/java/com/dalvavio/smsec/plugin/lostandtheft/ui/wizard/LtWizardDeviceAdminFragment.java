/*
 * A wizard page that shows whether the app holds device administrator rights and lets the user
 * toggle them from a single button. Enabling goes through the system activation screen, and the
 * state is checked again in onActivityResult. Disabling goes through a confirmation dialog whose
 * Yes handler revokes the rights and notifies FragmentRegistry. The page registers with
 * FragmentRegistry under "DA" while its view exists, and its factory reports a missing-admin
 * warning id to the wizard's exit check.
 */
package com.dalvavio.smsec.plugin.lostandtheft.ui.wizard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AppCompatDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dalvavio.smsec.core.datastore.log.SMSecLog;
import com.dalvavio.smsec.core.enabledeviceadmin.DeviceAdminHelper;
import com.dalvavio.smsec.core.resources.messagebox.YesNoBox;
import logging.TraceLog;
import com.dalvavio.smsec.plugin.lostandtheft.R;

@SuppressLint("ValidFragment")
public class LtWizardDeviceAdminFragment extends Fragment implements View.OnClickListener, WizardDialogListener {

    // activity request code for Device Administrator activation
    protected static final int DEVICE_ADMIN_REQUEST_CODE = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.lt_guide_deviceadmin_fragment, container, false);

        // Enable device admin
        ((Button) rootView.findViewById(R.id.enableAdminRightsBtn)).setOnClickListener(this);

        FragmentRegistry.getInstance().register("DA", this);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        FragmentRegistry.getInstance().unregister("DA");
        super.onDestroyView();
    }

    /**
     * Check if Lost&Theft handler has device administrator rights and if not allow user to enable it.
     */
    public void enableDeviceAdmin() {
        // check if Device Administrator rights are available and prompt user to enable it
        if (DeviceAdminHelper.isDeviceAdminActive(getActivity().getApplicationContext())) {
            new DeviceAdminWarningBox(R.string.lt_plugin_name, R.string.lt_warning_disable_device_admin).showDialog(getFragmentManager());
        } else {
            Intent intent = DeviceAdminHelper.createEnableIntent(getActivity().getApplicationContext());
            startActivityForResult(intent, DEVICE_ADMIN_REQUEST_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the activation request is handled here. The event is logged only if the rights are
        // now active, but the status notification is sent even when the user cancelled.
        switch (requestCode) {
        case DEVICE_ADMIN_REQUEST_CODE:
            refreshAdminStatus();
            if (DeviceAdminHelper.isDeviceAdminActive(getActivity().getApplicationContext())) {
                SMSecLog.logEvent(SMSecLog.LogType.LOGTYPE_LOSTTHEFT, getString(R.string.log_lt_device_admin_activated));
            }
            FragmentRegistry.getInstance().notifyStatusChanged();
            break;
        }
    }

    @Override
    public void onClick(View view) {
        enableDeviceAdmin();
    }

    /**
     * Update status text and button to the current device administrator state.
     */
    private void refreshAdminStatus() {

        // Returns without doing anything when it is called before the view exists or after the
        // view is destroyed.
        if (getView() == null)
            return;
        TextView deviceAdminTextView = getView().findViewById(R.id.deviceAdminEnabled_Text);

        Button deviceAdminButton = getView().findViewById(R.id.enableAdminRightsBtn);

        if (DeviceAdminHelper.isDeviceAdminActive(getActivity().getApplicationContext())) {
            deviceAdminTextView.setText(getString(R.string.lt_info_deviceAdmin));
            deviceAdminTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_circle_green_32dp, 0, 0, 0);
            deviceAdminButton.setText(getString(R.string.lt_feature_disable_deviceAdmin_btn));
        } else {

            deviceAdminTextView.setText(getString(R.string.lt_info_no_deviceAdmin));
            deviceAdminTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_error_orange_32dp, 0, 0, 0);
            deviceAdminButton.setText(getString(R.string.lt_feature_enable_deviceAdmin_btn));
        }
    }

    @Override
    public void onResume() {
        // Refreshed on every resume, so the page shows the current administrator state after the
        // user returns from another screen.
        refreshAdminStatus();
        super.onResume();
    }

    /**
     * Lets the wizard create this page and query its configuration without needing an instance of
     * the page.
     */
    public static class DeviceAdminFragmentFactory implements WizardPageFactory {

        @Override
        public int checkConfiguration(Context context) {
            // Follows the wizard convention: 0 when the rights are active, otherwise the
            // not-active string id, which is shown as a warning line.
            return getAdminWarningResId(context);

        }

        @Override
        public Fragment newInstance() {
            return new LtWizardDeviceAdminFragment();
        }

    }

    public static class DeviceAdminWarningBox extends YesNoBox {
        public DeviceAdminWarningBox() {
        }

        /**
         * The title and message resource ids go to YesNoBox; the empty constructor above lets the
         * framework recreate the dialog.
         */
        @SuppressLint("ValidFragment")
        public DeviceAdminWarningBox(int title, int msg) {
            super(title, msg);
        }

        /**
         * Any Throwable from revoking the rights is logged and swallowed, and the deactivation
         * event and both notifications follow either way.
         */
        @Override
        public void onYesClicked() {
            try {
                DeviceAdminHelper.disableDeviceAdminRight(getActivity().getApplicationContext());
            } catch (Throwable e) {
                TraceLog.logErrorWithThrowable("EnableDeviceAdmin.disableDeviceAdminRight throwed an exception ", e);
            }
            SMSecLog.logEvent(SMSecLog.LogType.LOGTYPE_LOSTTHEFT, getString(R.string.log_lt_device_admin_deactivated));
            FragmentRegistry.getInstance().notifyDeviceAdminDisabled();
            FragmentRegistry.getInstance().notifyStatusChanged();
        }
    }

    @Override
    public void onDeviceAdminDisabled() {
        // Sets the not-active texts directly instead of querying DeviceAdminHelper, matching the
        // else branch of refreshAdminStatus.
        if (getView() == null) {
            return;
        }

        TextView deviceAdminTextView = getView().findViewById(R.id.deviceAdminEnabled_Text);
        Button deviceAdminButton = getView().findViewById(R.id.enableAdminRightsBtn);
        deviceAdminTextView.setText(getString(R.string.lt_info_no_deviceAdmin));
        deviceAdminTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_error_orange_32dp, 0, 0, 0);
        deviceAdminButton.setText(getString(R.string.lt_feature_enable_deviceAdmin_btn));
    }

    public static int getAdminWarningResId(Context context) {
        return DeviceAdminHelper.isDeviceAdminActive(context) ? 0 : R.string.lt_info_no_deviceAdmin;
    }

    /**
     * Returns null for every id; this page offers no dialogs through this path.
     */
    @Override
    public AppCompatDialog createDialog(int id) {
        return null;
    }

    /**
     * The remaining listener callbacks need no action on this page.
     */
    @Override
    public void onWizardExit() {
    }

    @Override
    public void onSettingsChanged() {
    }

    @Override
    public void onPermissionsChanged() {
    }

    @Override
    public void onStatusChanged() {
    }

}
