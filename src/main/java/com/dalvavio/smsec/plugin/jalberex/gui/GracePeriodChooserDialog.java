/*
 * Shows a titled list dialog of grace periods. When the user taps an entry, it writes the matching
 * value into the shared settings, updates a label, logs the change and refreshes the adapter.
 * Callers create it with newInstance, hand over the label and adapter with setViews, and then call
 * showDialog. The list entries and the label text come from the same string array, so the tapped
 * index chooses both the text shown and, through selectionPosToGracePeriod, the value stored.
 */
package com.dalvavio.smsec.plugin.jalberex.gui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialog;
import android.widget.TextView;

import com.dalvavio.smsec.core.datastore.log.SMSecLog;
import com.dalvavio.smsec.plugin.jalberex.R;

public final class GracePeriodChooserDialog extends DialogFragment {
    private TextView periodLabel;
    private SettingsAdapter settingsAdapter;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return buildDialog(savedInstanceState);
    }

	public static GracePeriodChooserDialog newInstance() {
        return new GracePeriodChooserDialog();
    }

	public void showDialog(FragmentManager fragmentManager) {
        show(fragmentManager, "GracePeriodChooser");
    }

    /**
     * The only way the label and adapter reach this dialog; both are kept in plain fields.
     */
    public void setViews(TextView gracePeriodView, SettingsAdapter settingsAdapter) {
        periodLabel = gracePeriodView;
        this.settingsAdapter = settingsAdapter;
    }

    public AppCompatDialog buildDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.ap_grace_period)
        .setItems(R.array.ap_grace_periods, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selection) {
						applyGracePeriod(selection);
                    }
                });
        return builder.create();
    }

	private void applyGracePeriod(int selection) {
		// If setViews was never called, a tap is ignored instead of throwing.
		if (periodLabel == null || settingsAdapter == null) {
			return;
		}
		// The same index that selected the list entry picks the label text, so the array order and
		// the order selectionPosToGracePeriod maps must line up.
		periodLabel.setText(getResources().getStringArray(R.array.ap_grace_periods)[selection]);

		int value = GracePeriodSetting.GracePeriod.selectionPosToGracePeriod(selection).getValue();
		settingsAdapter.getSettings().setGracePeriod(value);

		SMSecLog.log(SMSecLog.LogType.LOGTYPE_APP_PROTECTION,
				String.format(getActivity().getResources().getQuantityString(
						R.plurals.ap_log_grace_period, value), value));

		settingsAdapter.notifyDataSetChanged();
	}
}
