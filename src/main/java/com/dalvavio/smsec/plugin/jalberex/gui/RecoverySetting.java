/*
 * Switch row whose checked state mirrors whether a recovery password is stored, not the user's
 * last tap. Turning it on without a password opens a confirm dialog that sends the recovery mail.
 * Turning it off while a password exists opens a confirm dialog that clears the password and then
 * notifies the item's listener. enabledState is kept in step with the base class's enabled flag,
 * so bindView can grey out the labels and pick the indicator colour from it.
 */
package com.dalvavio.smsec.plugin.jalberex.gui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;

import compat.ColorResolver;
import app.dialogs.ConfirmDialogFragment;
import app.protection.QuadResIds;
import app.protection.RecoveryMail;
import app.protection.StringIds;
import app.protection.ViewIds;

public class RecoverySetting extends SwitchItem {

	// The activity presenting the UI.
	private final FragmentActivity activity;
	private final Context context;
	/**
	 * Copy of the enabled flag. setEnabled updates it together with the base class.
	 */
	private boolean enabledState;

	public RecoverySetting(FragmentActivity activity, boolean enabled, SwitchItem.SwitchItemListener listener) {
		super(activity.getApplicationContext().getString(StringIds.recoveryTitle), StringIds.recoverySummary, enabled,
				listener);

		this.context = activity.getApplicationContext();
		this.activity = activity;
		enabledState = enabled;
	}

	private void updateLabelsEnabled(View convertView) {
		TextView label = convertView.findViewById(ViewIds.title);
		label.setEnabled(enabledState);
		TextView explanation = convertView.findViewById(ViewIds.summary);
		explanation.setEnabled(enabledState);
	}

	private void showSetupDialog() {
		RecoverySetupDialog setupDialog = new RecoverySetupDialog(activity, this);
		setupDialog.show(activity.getSupportFragmentManager());
	}

	private void showRemoveDialog() {
		new RecoveryRemoveDialog(activity, this).show(activity.getSupportFragmentManager());
	}

	@Override
	public void bindView(View convertView) {
		setEnabled(enabledState);
		updateLabelsEnabled(convertView);

		// The switch is re-derived from storage on every bind. A tap that did not end in a stored
		// or cleared password therefore shows the stored state again at the next bind.
		boolean password = RecoveryMail.hasRecoveryPassword(context);
		setChecked(password);

		super.bindView(convertView);

		TextView explanation = convertView.findViewById(ViewIds.summary);
		if (password)
			explanation.setText(StringIds.recoverySummaryActive);
		else
			explanation.setText(StringIds.recoverySummary);

		SwitchCompat switchCompat = convertView.findViewById(ViewIds.toggleSwitch);

		// indicator_active is used only when the item is enabled and a password exists. Otherwise
		// indicator_inactive is used.
		int indicatorColor = enabledState && password ? QuadResIds.indicator_active : QuadResIds.indicator_inactive;
		// Example: enabledState false with a stored password gives indicator_inactive, which
		// matches the greyed-out labels.
		convertView.findViewById(ViewIds.statusIndicator)
				.setBackgroundColor(ColorResolver.getColor(activity.getApplicationContext(), indicatorColor));
	}

	@Override
	public void setChecked(boolean isChecked) {
		super.setChecked(isChecked);
	}

	@Override
	public int getType() {
		return BasicSettingsAdapter.ListEntries.RECOVERY.type;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Storage is read at the moment of the change. Going on without a password asks for setup,
		// and going off with a password asks for removal. Any other combination, such as a bind
		// setting the value that is already stored, opens no dialog. The base handler runs in
		// every case.
		boolean password = RecoveryMail.hasRecoveryPassword(context);
		if (!password && isChecked) {
			showSetupDialog();
		} else if (password && !isChecked) {
			showRemoveDialog();
		}
		super.onCheckedChanged(buttonView, isChecked);
	}

	@Override
	public void setEnabled(boolean enabled) {
		this.enabledState = enabled;
		super.setEnabled(enabled);
	}

	@SuppressLint("ValidFragment")
	public static class RecoverySetupDialog extends ConfirmDialogFragment {

		/**
		 * Both fields stay null when the system recreates the dialog through the no-argument
		 * constructor. onYesPressed then falls back to getActivity(), and onNoPressed does
		 * nothing.
		 */
		private FragmentActivity activity = null;
		SwitchItem setting = null;

		@SuppressWarnings("unused")
		public RecoverySetupDialog() {
			super();
		}

		public RecoverySetupDialog(FragmentActivity activity, SwitchItem setting) {
			super(StringIds.recoverySetupTitle, StringIds.recoverySetupMessage);
			this.activity = activity;
			this.setting = setting;
		}

		@Override
		public void onNoPressed() {
			// No (or Back) only unchecks the switch. It does not notify the listener.
			if (setting != null) {
				setting.setChecked(false);
			}

		}

		@Override
		public void onYesPressed() {
			RecoveryMail.sendRecoveryMail(activity != null ? activity : getActivity());
		}
	}

	@SuppressLint("ValidFragment")
	public static class RecoveryRemoveDialog extends ConfirmDialogFragment {

		private FragmentActivity activity;
		SwitchItem setting = null;

		@SuppressWarnings("unused")
		public RecoveryRemoveDialog() {
			activity = null;
		}

		public RecoveryRemoveDialog(FragmentActivity activity, SwitchItem setting) {

			super(StringIds.recoveryRemoveTitle, StringIds.recoveryRemoveMessage);
			this.activity = activity;
			this.setting = setting;
		}

		@Override
		public void onNoPressed() {
			// Declining removal restores the checked state and still notifies the listener, just
			// as a confirmed removal does, so the listener hears about both outcomes.
			if (setting != null) {
				setting.setChecked(true);
				setting.notifyListener();
			}

		}

		@Override
		public void onYesPressed() {
			// Clear recovery password, then notify the listener
			RecoveryMail.clearRecoveryPassword(activity != null ? activity : getActivity());
			if (setting != null) {
				setting.notifyListener();
			}
		}
	}
}
