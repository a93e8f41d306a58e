/*
 * Runs the wizard page where the user sets or removes the lost-and-theft password. The password
 * dialog opens only once READ_SMS and then READ_PHONE_STATE are granted; a change click without
 * them asks for the missing one, and each grant result moves the chain on. The shared
 * PasswordHolder singleton is reloaded before every read, and the status line, remove button and
 * the PwdPageFactory state check all read it. Listeners are bound only in onActivityCreated, and
 * the fragment stays registered under "PW" so password changes made elsewhere refresh it until its
 * view is destroyed.
 */
package com.dalvavio.smsec.plugin.lostandtheft.ui.wizard;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.AppCompatDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dalvavio.smsec.core.resources.apprequirements.RuntimePermissionCheck;
import com.dalvavio.smsec.plugin.lostandtheft.ui.wizard.password.PasswordEnterDialogActivity;
import com.dalvavio.smsec.plugin.lostandtheft.ui.wizard.password.PasswordHolder;

import static com.dalvavio.smsec.plugin.lostandtheft.AppResources.drawable.*;
import static com.dalvavio.smsec.plugin.lostandtheft.AppResources.id.*;
import static com.dalvavio.smsec.plugin.lostandtheft.AppResources.layout.*;
import static com.dalvavio.smsec.plugin.lostandtheft.AppResources.string.*;

public class LtWizardPwdFragment extends Fragment implements View.OnClickListener, WizardDialogListener {

	private static final int SMS_REQUEST_CODE = 111;
	private static final int PHONE_REQUEST_CODE = 112;

	private RuntimePermissionCheck smsPermissionCheck;
	private RuntimePermissionCheck phonePermissionCheck;
	
	private Button changePwdButton;
	private Button removePwdButton;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The checks are created with every view, so onClick and onRequestPermissionsResult expect
		// onCreateView to have run first.
		smsPermissionCheck = new RuntimePermissionCheck(Manifest.permission.READ_SMS,
				SMS_REQUEST_CODE, runtime_perm_necessary_permission, lt_sms_permission_description,
				lt_sms_permission_denial_warning, lt_sms_permission_never_allow);

		phonePermissionCheck = new RuntimePermissionCheck(Manifest.permission.READ_PHONE_STATE, Build.VERSION_CODES.O,
				PHONE_REQUEST_CODE, runtime_perm_necessary_permission, lt_phone_permission_description,
				lt_phone_permission_denial_warning, lt_phone_permission_never_allow);

		View view =  inflater.inflate(lt_guide_pwd_fragment, container, false);

		// register this fragment to be notified if the password state has changed
		FragmentRegistry.getInstance().register("PW", this);

		// getView() is still null here, so this call binds nothing; bindListeners repeats it once
		// the view exists.
		bindViews();

		return view;
	}


	@Override
	public void onDestroyView() {
		FragmentRegistry.getInstance().unregister("PW");
		super.onDestroyView();
	}


	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		bindListeners();
		// Runs after bindListeners, so the remove button's visibility can be set from the stored
		// password state.
		updatePasswordStatus();
	}


	/**
	 * Leaves a field unchanged when its view is missing, so a later call can only fill a field,
	 * not clear it.
	 */
	private void bindViews() {
		if (getView() != null) {
			View removeView = getView().findViewById(removePwd);
			View changeView = getView().findViewById(changePwdCheck);

			if (changeView != null) {
				changePwdButton = (Button) changeView;
			}

			if (removeView != null) {
				removePwdButton = (Button) removeView;
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		// The two request codes chain: a granted SMS result asks for the phone permission if it is
		// still missing, and only a granted phone result opens the dialog.
		if (requestCode == SMS_REQUEST_CODE) {
			if (smsPermissionCheck.handlePermissionResult(getContext(), requestCode, permissions, grantResults)) {
				if (phonePermissionCheck.isGranted(getContext())) {
					showPasswordDialog();
				} else {
					phonePermissionCheck.check(getActivity());
				}
			} else {
				// make sure all actionable elements are adjusted appropriately
				updatePasswordStatus();
			}

		}

		if (requestCode == PHONE_REQUEST_CODE) {
			if (phonePermissionCheck.handlePermissionResult(getContext(), requestCode, permissions, grantResults)) {
				showPasswordDialog();
			} else {
				// make sure all actionable elements are adjusted appropriately
				updatePasswordStatus();
			}
		}
	}

	private void bindListeners() {
		bindViews();

		changePwdButton.setOnClickListener(this);
		removePwdButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// A change click lacking either permission falls through to the final branch, which
		// requests SMS first and the phone permission second.
		if (v.equals(changePwdButton) && smsPermissionCheck.isGranted(getContext()) && phonePermissionCheck.isGranted(getContext())) {
			showPasswordDialog();

		} else if (v == removePwdButton) {
			PasswordHolder holder = PasswordHolder.getInstance();
			// Loading first means the cleared password is stored back over the saved state, not
			// over a stale in-memory copy.
			holder.loadPassword(getContext());
			holder.clearEnteredPassword();
			holder.storePassword(getContext());
			updatePasswordStatus();

		} else {
			if (smsPermissionCheck.isGranted(getContext())) {

				phonePermissionCheck.check(getActivity());

			} else {
				smsPermissionCheck.check(getActivity());
			}
		}
	}

	private void showPasswordDialog() {
		if (getActivity() != null) {

			// Removes any fragment tagged "pwddialog" and records the transaction on the back
			// stack, then starts PasswordEnterDialogActivity for the actual entry.
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			Fragment prev = getFragmentManager().findFragmentByTag("pwddialog");

			if (prev != null) {
				ft.remove(prev);
			}

			ft.addToBackStack(null);
			ft.commitAllowingStateLoss();

			Intent intent = new Intent(getActivity(), PasswordEnterDialogActivity.class);
			startActivity(intent);
		}
	}

	private void updatePasswordStatus() {
		if (getActivity() != null && getView() != null) {
			PasswordHolder pwdHolder = PasswordHolder.getInstance();
			pwdHolder.loadPassword(getActivity().getApplicationContext());

			TextView pwdExistsTextView = getView().findViewById(pwdExists_Text);

			// A hasPassword() result of 0 means a password is stored; any other value is shown as
			// "no password".
			if (pwdHolder.hasPassword() == 0) {
				pwdExistsTextView.setText(getString(lt_info_pwdExists));
				pwdExistsTextView.setCompoundDrawablesWithIntrinsicBounds(ic_check_circle_green_32dp, 0, 0, 0);

				if (removePwdButton != null) {
					removePwdButton.setVisibility(View.VISIBLE);
				}
			} else {
				pwdExistsTextView.setText(getString(lt_info_no_pwdExists));

				if (removePwdButton != null) {
					// INVISIBLE keeps the button's layout space, so the page does not reflow when
					// a password is added or removed.
					removePwdButton.setVisibility(View.INVISIBLE);
				}

				pwdExistsTextView.setCompoundDrawablesWithIntrinsicBounds(ic_error_orange_32dp, 0, 0, 0);

				if (removePwdButton != null) {
					removePwdButton.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	@Override
	public void onDialogCancel() {

	}

	@Override
	public void onDialogDismiss() {

	}

	@Override
	public void onDialogPositive() {

	}

	@Override
	public void onDialogNegative() {

	}

	@Override
	public void onPasswordStateChanged() {
		// Reached through the "PW" registration when the password changes outside this page.
		updatePasswordStatus();
	}

	@Override
	public AppCompatDialog createDialog(int id) {
		return null;
	}


	public static class PwdPageFactory implements WizardPageFactory {

		@Override
		public int checkState(Context context) {
			PasswordHolder pwdHolder = PasswordHolder.getInstance();
			pwdHolder.loadPassword(context);
			// Returns the same value that updatePasswordStatus reads, so 0 here means a password
			// is stored, with no view needed.
			return pwdHolder.hasPassword();
		}

		@Override
		public Fragment createFragment() {
			return new LtWizardPwdFragment();
		}
	}

}
