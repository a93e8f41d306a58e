/*
 * Lets the user start device activation, either by scanning a QR code or by going on to the manual
 * activation screen, and asks for runtime permissions before either path. The scan path checks
 * connectivity first, then the phone permission, then the camera permission, and then launches
 * CaptureActivity with request code 37. onActivityResult checks the scanned text with
 * ActivationHelper; on success it starts the "preActivation" REST command and finishes the host
 * with RESULT_OK. Permission answers for codes 42 (camera) and 43 (phone) resume whichever path
 * was started, and activateAfterPhonePermission records which one. The host activity must be an
 * ActivationActivity, because the fragment casts to it.
 */
package com.dalvavio.smsec.cloud.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.snackbar.Snackbar;
import com.google.zxing.client.android.CaptureActivity;
import com.dalvavio.mobilecontrol.client.android.command.definition.CommandRest;
import com.dalvavio.smsec.core.resources.apprequirements.CameraRuntimePermissionCheck;
import com.dalvavio.smsec.core.resources.apprequirements.PhoneRuntimePermissionCheck;
import com.dalvavio.smsec.core.resources.apprequirements.RuntimePermissionCheck;

import app.shared.utils.ConnectivityState;
import app.startup.LayoutIds;
import app.startup.ResourceIds;
import app.startup.ViewIds;

import app.cloud2.ActivationHelper;
import app.ui4.BaseFragment;
import command.CommandStarter;
import logging.TraceLog;

public class ActivationFragment extends BaseFragment {
  private RuntimePermissionCheck cameraPermission;
  private RuntimePermissionCheck phonePermission;
  /**
   * True only while a phone permission request started by the activate button is pending, so that
   * a grant opens the activation screen instead of continuing to the scanner; every permission
   * result clears it.
   */
  private boolean activateAfterPhonePermission = false;

  /**
   * Returns true only when the content is non-null and ActivationHelper accepts it; otherwise the
   * host shows the invalid-code dialog and no command is sent.
   */
  private boolean handleScannedCode(String qrContent) {
    // false, if content coudn't be decoded successfully
    if (qrContent == null || !ActivationHelper.handleScannedContent(qrContent, getActivity())) {
      ((ActivationActivity) getActivity()).showMessageDialog(ResourceIds.activation_code_invalid);
      return false;
    }
    sendPreActivationCommand(getActivity());
    return true;
  }

  /**
   * Static so that any Context can trigger the same REST command named "preActivation" through
   * CommandStarter.
   */
  public static void sendPreActivationCommand(Context context) {
    CommandStarter.startCommand(context, new CommandRest("preActivation"));
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    // 37 is the request code used for every scanner launch in this class; -1 and 0 are the values
    // of Activity.RESULT_OK and RESULT_CANCELED.
    if (requestCode == 37) {
      if (resultCode == -1) {
        String result = intent.getStringExtra("SCAN_RESULT");
        if (handleScannedCode(result)) {
          // The host closes only after a valid code; an invalid code leaves this screen open
          // behind the error dialog.
          getActivity().setResult(Activity.RESULT_OK, null);
          getActivity().finish();
        }
      } else if (resultCode == 0) {
        // Scan aborted
        Snackbar.make(getActivity().findViewById(ViewIds.activation_root), ResourceIds.scan_cancelled, Snackbar.LENGTH_LONG).show();
      }
    }
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == ViewIds.scan_button) {
      // Connectivity is checked before any permission, so an offline device gets the dialog and no
      // permission prompt.
      if (!ConnectivityState.getInstance(getActivity()).isConnected()) {
        ((ActivationActivity) getActivity()).showMessageDialog(ResourceIds.no_connection);
      } else {
        // A missing phone permission is requested first; its result arrives with code 43 and,
        // because the flag is false here, goes on to the camera check or the scan.
        if (!phonePermission.isGranted(getContext())) {
          phonePermission.check(getActivity());
          return;
        }
        if (cameraPermission.isGranted(getContext())) {
          Intent intent = new Intent(getContext(), CaptureActivity.class);
          intent.setAction("com.google.zxing.client.android.SCAN");
          intent.setPackage(this.getContext().getPackageName());
          intent.addFlags(65536);
          intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
          intent.putExtra("enrollment_mode", true);
          startActivityForResult(intent, 37);
        } else {
          cameraPermission.check(getActivity());
        }
      }
    } else if (v.getId() == ViewIds.activate_button) {
      // Set before the permission check so that the code 43 result knows to open the activation
      // screen.
      activateAfterPhonePermission = true;
      if (!phonePermission.isGranted(getContext())) {
        phonePermission.check(getActivity());
        return;
      }
      ((ActivationActivity) getActivity()).showActivationFragment();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    ViewGroup rootView = (ViewGroup) inflater.inflate(LayoutIds.fragment_activation,
        container, false);
    rootView.findViewById(ViewIds.scan_button).setOnClickListener(this);
    rootView.findViewById(ViewIds.activate_button).setOnClickListener(this);
    return rootView;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode,
                                         String[] permissions, int[] grantResults) {
    // 42 is the camera check's request code from onStart; scanning also needs the phone
    // permission, so it is requested here if missing.
    if (requestCode == 42) {
      TraceLog.logInfoWithTag("ActivationFragment", "Received response for Camera permission request.");
      if (cameraPermission.handlePermissionResult(getContext(), requestCode, permissions, grantResults)) {
        if (phonePermission.isGranted(getContext())) {
          Intent intent = new Intent(getContext(), CaptureActivity.class);
          intent.setAction("com.google.zxing.client.android.SCAN");
          intent.setPackage(this.getContext().getPackageName());
          intent.addFlags(65536);
          intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
          intent.putExtra("enrollment_mode", true);
          startActivityForResult(intent, 37);
        } else {
          // request required phone permissions
          phonePermission.check(getActivity());
        }
      }
    } else {
      if (requestCode == 43) {
        if (activateAfterPhonePermission) {
          // With the flag set, a successful phone result opens the activation screen and never the
          // scanner.
          if (phonePermission.handlePermissionResult(getContext(), requestCode, permissions, grantResults)) {
            ((ActivationActivity) getActivity()).showActivationFragment();
          }
        } else {
          if (phonePermission.handlePermissionResult(getContext(), requestCode, permissions, grantResults)) {
            if (cameraPermission.isGranted(getContext())) {
              Intent intent = new Intent(getContext(), CaptureActivity.class);
              intent.setAction("com.google.zxing.client.android.SCAN");
              intent.setPackage(this.getContext().getPackageName());
              intent.addFlags(65536);
              intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
              intent.putExtra("enrollment_mode", true);
              startActivityForResult(intent, 37);
            } else {
              // request required camera permissions
              cameraPermission.check(getActivity());
            }
          }
        }
      }
    }
    // Runs after every result, including codes this fragment does not use, so a stale activate
    // request cannot redirect a later scan flow.
    activateAfterPhonePermission = false;
  }

  @Override
  public void onStart() {
    super.onStart();

    // Runtime check for camera runtime permission
    if (cameraPermission == null) {
      cameraPermission = new CameraRuntimePermissionCheck(42, ResourceIds.camera_permission_rationale);
    }

    if (phonePermission == null) {
      phonePermission = new PhoneRuntimePermissionCheck(43, ResourceIds.phone_permission_rationale);
    }

    if (getActivity() != null && ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar() != null) {
      ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    DevicePolicyManager devicePolicyManager = (DevicePolicyManager) getActivity().getApplicationContext().getSystemService(Context.DEVICE_POLICY_SERVICE);
    // Passing null asks whether any device admin has disabled the camera. The dialog only informs
    // the user: its button does nothing beyond dismissing it, and scanning can still be tried.
    if (devicePolicyManager.getCameraDisabled(null)) {
      new AlertDialog.Builder(getActivity()).setMessage(getString(ResourceIds.camera_disabled_message)).setTitle(getString(ResourceIds.camera_disabled_title)).setCancelable(true).setNeutralButton(ResourceIds.ok, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int id) {

        }

      }).show();
    }
  }

}
