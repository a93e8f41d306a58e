/*
 * Builds an alert dialog that reports the total scanned item count passed in at creation, together
 * with quarantine counts per threat type. The total travels through the fragment arguments, while
 * the counts are read from QuarantineManager each time the dialog is created. Two scanner
 * preferences decide whether the PUA and low-reputation rows are filled in or hidden.
 */
package com.dalvavio.smsec.plugin.scanner;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.sav.SavThreatResult;
import com.dalvavio.smsec.plugin.scanner.quarantine.QuarantineManager;

/**
 * Dialog summarizing the results of a scan.
 */
public class ScanResultDialogFragment extends DialogFragment {
    private int totalItems;

    public static ScanResultDialogFragment newInstance(int totalItems) {
        ScanResultDialogFragment dialogFragment = new ScanResultDialogFragment();
        // Stored in the arguments bundle rather than a field so the value survives the framework
        // recreating the fragment.
        Bundle args = new Bundle();
        args.putInt("total_items", totalItems);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {

        super.onCreateDialog(bundle);
        // Falls back to -1 when there are no arguments or no stored count, and that -1 is then
        // shown as the total.
        totalItems = -1;
        if (this.getArguments() != null) {
            totalItems = getArguments().getInt("total_items", -1);
        }

        boolean displayPua = false;
        boolean displayOptional = false;

        if (SmSecPreferences.getInstance(getContext()).getBoolean(SmSecPreferences.Preferences.PREF_SCANNER_SCAN_PUA)) {
            displayPua = true;
        }
        if (SmSecPreferences.getInstance(getContext()).getBoolean(SmSecPreferences.Preferences.PREF_APP_PROTECT_ONLY_TRUSTED)) {
            displayOptional = true;
        }

        // All four counts are queried, even when their rows will be hidden below.
        int virusCount = QuarantineManager.getInstance().countByType(getContext(), SavThreatResult.ThreatType.THREAT);
        int puaCount = QuarantineManager.getInstance().countByType(getContext(), SavThreatResult.ThreatType.PUA);
        int surveillanceCount = QuarantineManager.getInstance().countByType(getContext(), SavThreatResult.ThreatType.SURVEILLANCE);
        int reputationCount = QuarantineManager.getInstance().countByType(getContext(), SavThreatResult.ThreatType.LOW_REPUTATION);

        View view = getActivity().getLayoutInflater().inflate(LayoutIds2.layoutScanResult, null);
        ((TextView) view.findViewById(ScanViewIds.idThreatCount)).setText(String.valueOf(virusCount));
        ((TextView) view.findViewById(ScanViewIds.idSurveillanceCount)).setText(String.valueOf(surveillanceCount));
        ((TextView) view.findViewById(ScanViewIds.idTotalItems)).setText(String.valueOf(totalItems));

        if (displayPua) {
            TextView tvPua = view.findViewById(ScanViewIds.idPuaCount);
            tvPua.setText(String.valueOf(puaCount));
        } else {
            // GONE removes the row from layout entirely, so the remaining rows close up instead of
            // leaving a blank gap.
            view.findViewById(ScanViewIds.idPuaRow).setVisibility(View.GONE);
        }
        if (displayOptional) {
            TextView tvPua = view.findViewById(ScanViewIds.idLowReputationCount);
            tvPua.setText(String.valueOf(reputationCount));
        } else {
            view.findViewById(ScanViewIds.idLowReputationRow).setVisibility(View.GONE);
        }

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        dialogBuilder.setView(view);
        dialogBuilder.setTitle(ScannerResourceIds.scanResIdLowerQ0);
        // A null listener leaves the button with AlertDialog's default behaviour of dismissing the
        // dialog.
        dialogBuilder.setPositiveButton(ScannerResourceIds.scanResIdM, null);

        return dialogBuilder.create();
    }

    public void showDialog(FragmentManager fm) {
        // The fixed tag lets the fragment manager find this dialog again by tag.
        super.show(fm, "ScanResultDialog");
    }
}
