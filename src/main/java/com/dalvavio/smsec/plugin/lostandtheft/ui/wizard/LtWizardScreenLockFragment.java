/*
 * Runs the wizard page that sends the user to the system screen-lock password settings and shows
 * whether device admin is active. The status line is refreshed on every resume and again when the
 * settings activity returns with request code 4. The nested factory lets the wizard create this
 * page and check its state without a view, through getScreenLockWarningRes.
 */
package com.dalvavio.smsec.plugin.lostandtheft.ui.wizard;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dalvavio.smsec.core.enabledeviceadmin.DeviceAdminHelper;

import static com.dalvavio.smsec.plugin.lostandtheft.AppResources.drawable.*;
import static com.dalvavio.smsec.plugin.lostandtheft.AppResources.id.*;
import static com.dalvavio.smsec.plugin.lostandtheft.AppResources.layout.*;
import static com.dalvavio.smsec.plugin.lostandtheft.AppResources.string.*;

public class LtWizardScreenLockFragment extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(lt_guide_screenlock_fragment, container, false);

		Button pwdBtn = view.findViewById(enableScreenLockPwdBtn);

		pwdBtn.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		openScreenLockSettings();
	}

	public void openScreenLockSettings() {
		Intent intent = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
		// Request code 4 is the only code onActivityResult answers.
		startActivityForResult(intent, 4);
	}

	private void updateScreenLockStatus() {
		if (getView() != null) {
			TextView statusText = getView().findViewById(enableScreenLockPwd_Text);
			// The status shown depends only on whether device admin is active, not on whether a
			// lock password was set.
			if (DeviceAdminHelper.isDeviceAdminActive(getActivity().getApplicationContext())) {
				statusText.setText(getString(lt_info_screenLock));
				statusText.setCompoundDrawablesWithIntrinsicBounds(ic_check_circle_green_32dp, 0, 0, 0);
			} else {
				statusText.setText(getString(lt_info_no_screenLock));
				statusText.setCompoundDrawablesWithIntrinsicBounds(ic_error_orange_32dp, 0, 0, 0);
			}
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 4) {
			updateScreenLockStatus();
		}
	}

	@Override
	public void onResume() {
		// Refreshing on resume also picks up changes made while the user was in system settings.
		updateScreenLockStatus();
		super.onResume();
	}


	/**
	 * Returns lt_info_no_screenLock when device admin is inactive, else 0, so 0 means the page
	 * needs no warning.
	 */
	public static int getScreenLockWarningRes(Context context) {
		if (!DeviceAdminHelper.isDeviceAdminActive(context)) {
			return lt_info_no_screenLock;
		}

		return 0;
	}

	public static class ScreenLockPageFactory implements WizardPageFactory {

		@Override
		public int checkState(Context context) {
			return getScreenLockWarningRes(context);
		}

		@Override
		public Fragment createFragment() {
			return new LtWizardScreenLockFragment();
		}
	}
}
