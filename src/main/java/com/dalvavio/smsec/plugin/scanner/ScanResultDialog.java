/*
 * Builds an alert dialog that summarizes a scan. It shows the total item count it was given, along
 * with threat, PUA and low-reputation counts read from the quarantine manager when the dialog is
 * created. newInstance stores the total in the fragment arguments, so onCreateDialog reads it back
 * even when the system recreates the fragment. Two preferences decide whether the PUA and
 * low-reputation rows are shown or removed.
 */
package com.dalvavio.smsec.plugin.scanner;

import android.app.Dialog;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.sav.SavThreatResult;
import com.dalvavio.smsec.plugin.scanner.quarantine.QuarantineManager;

public class ScanResultDialog extends DialogFragment {

    private int totalItems;

    public static ScanResultDialog newInstance(int totalItems) {
        ScanResultDialog scanResultDialog = new ScanResultDialog();

        Bundle args = new Bundle();
        args.putInt("total_items", totalItems);
        scanResultDialog.setArguments(args);

        return scanResultDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);

        // Stays -1, and is shown as "-1", when the dialog was created without arguments.
        totalItems = -1;

        if (getArguments() != null) {
            // read total items argument
            totalItems = getArguments().getInt("total_items", -1);
        }

        // PUA row is shown only when PUA scanning is enabled; otherwise the whole row is hidden.
        boolean zaldeTraDetectPua = SmSecPreferences.getInstance(getContext())
                .getBoolean(SmSecPreferences.Preferences.PREF_SCANNER_SCAN_PUA);
        // Low-reputation row is shown only when the only-trusted preference is on.
        boolean zaldeTraOnlyTrusted = SmSecPreferences.getInstance(getContext())
                .getBoolean(SmSecPreferences.Preferences.PREF_APP_PROTECT_ONLY_TRUSTED);

        // Counts come from the quarantine at the moment the dialog is built, not from the scan
        // that produced totalItems.
        int threatsCount = QuarantineManager.getInstance().getThreatCount(getContext(), SavThreatResult.ThreatType.THREAT);
        int puasCount = QuarantineManager.getInstance().getThreatCount(getContext(), SavThreatResult.ThreatType.PUA);
        int lowRepCount = QuarantineManager.getInstance().getThreatCount(getContext(), SavThreatResult.ThreatType.LOW_REPUTATION);

        View view = getActivity().getLayoutInflater().inflate(Resources.layout.dialog_scan_summary, null);

        ((TextView) view.findViewById(Resources.id.tv_threats_val)).setText(String.valueOf(threatsCount));
        ((TextView) view.findViewById(Resources.id.tv_total_val)).setText(String.valueOf(totalItems));

        if (zaldeTraDetectPua) {
            ((TextView) view.findViewById(Resources.id.tv_puas_val)).setText(String.valueOf(puasCount));
        } else {
            view.findViewById(Resources.id.rl_puas).setVisibility(View.GONE);
        }

        if (zaldeTraOnlyTrusted) {
            ((TextView) view.findViewById(Resources.id.tv_lowrep_val)).setText(String.valueOf(lowRepCount));
        } else {
            view.findViewById(Resources.id.rl_lowrep).setVisibility(View.GONE);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(view);
        builder.setTitle(Resources.string.scan_summary_header);
        // A null listener leaves only the default behaviour, so the button just dismisses the
        // dialog.
        builder.setPositiveButton(Resources.string.smesc_ok, null);

        return builder.create();
    }

    public void showSummary(FragmentManager fm) {
        // Always uses the same tag, so the fragment manager can find the dialog by that name.
        super.show(fm, "ScanResultDialog");
    }
}
