/*
 * Lets the user pick a grace period from the grace_period_entries list and applies it to the row
 * and the settings that opened the dialog. onCreateDialog shows the list, and each click goes
 * through applyGracePeriodSelection to applyGracePeriod. That method writes the label to
 * summaryView and the mapped value to the adapter's config, logs the change and refreshes the
 * adapter. setViews must be called before show, because these references are plain fields and are
 * not kept in the arguments.
 */
package com.dalvavio.smsec.plugin.jalberex.gui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.protection.PairResIds;
import app.protection.SingleResIds;
import app.protection.StringIds;
import com.dalvavio.smsec.core.datastore.log.SMSecLog;

/**
 * Single-choice dialog for the grace period. applyGracePeriod writes to summaryView and adapter,
 * which setViews hands in; a dialog that the system recreates has none, and is closed.
 */
public final class GracePeriodDialog extends DialogFragment {

    private BasicSettingsAdapter adapter;
    private TextView summaryView;

    static void applyGracePeriodSelection(GracePeriodDialog dialog, int selection) {
        dialog.applyGracePeriod(selection);
    }

    public static GracePeriodDialog newInstance() {
        return new GracePeriodDialog();
    }

    private void applyGracePeriod(final int selection) {
        if (summaryView == null || adapter == null) {
            return;
        }
        // The index is the clicked position in the same array that setItems shows, so the label
        // matches the position. selectionPosToGracePeriod maps that same position to the stored
        // value.
        final String gracePeriodDesc = getResources().getStringArray(SingleResIds.grace_period_entries)[selection];
        summaryView.setText(gracePeriodDesc);

        int gracePeriodValue = GracePeriodSetting.GracePeriod.selectionPosToGracePeriod(selection).getValue();

        adapter.getConfig().setGracePeriod(gracePeriodValue);

        // A value of 0 logs the off message. Otherwise the plural form for the value is chosen and
        // the value is also formatted into it; for example, 5 picks the form for 5 and fills in 5.
        if (gracePeriodValue == 0) {
            SMSecLog.logEvent(SMSecLog.LogType.LOGTYPE_APP_PROTECTION, String.format(getActivity().getResources().getString(StringIds.grace_period_off_log)));
        } else {
            SMSecLog.logEvent(SMSecLog.LogType.LOGTYPE_APP_PROTECTION, String.format(getActivity().getResources().getQuantityString(PairResIds.grace_period_log, gracePeriodValue), gracePeriodValue));
        }


        adapter.notifyDataSetChanged();
    }

    @Override
    public AppCompatDialog onCreateDialog(Bundle savedInstanceState) {
        // Made anew by the system, as after a rotation, the dialog can't reach the row it was
        // opened from: it is closed, so no choice goes nowhere.
        if (summaryView == null || adapter == null) {
            dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(StringIds.grace_period_title)
                .setItems(SingleResIds.grace_period_entries, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int item) {
                        GracePeriodDialog.applyGracePeriodSelection(GracePeriodDialog.this, item);
                    }
                });
        return builder.create();
    }

    public void setViews(TextView summaryView, BasicSettingsAdapter adapter) {
        this.summaryView = summaryView;
        this.adapter = adapter;
    }

    public void show(FragmentManager fm) {
        show(fm, "GracePeriodChooser");
    }
}
