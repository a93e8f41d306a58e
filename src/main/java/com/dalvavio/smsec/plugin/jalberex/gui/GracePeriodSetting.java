package com.dalvavio.smsec.plugin.jalberex.gui;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.protection.LayoutIds;
import app.protection.SingleResIds;
import app.protection.StringIds;
import app.protection.ViewIds;

/**
 * Row showing the grace period, the minutes an unlocked app stays unlocked. A click opens
 * GracePeriodDialog, which stores the chosen period in the adapter's configuration.
 */
public class GracePeriodSetting implements ListItem {

    /**
     * The periods in the order of the grace period entries, with their value in minutes.
     */
    public enum GracePeriod {
        OFF(0),
        ONE_MINUTE(1),
        FIVE_MINUTES(5),
        FIFTEEN_MINUTES(15),
        THIRTY_MINUTES(30);

        private final int value;

        GracePeriod(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * A position past the list gives OFF.
         */
        public static GracePeriod selectionPosToGracePeriod(int position) {
            return position >= 0 && position < values().length ? values()[position] : OFF;
        }

        /**
         * A stored value that is none of the periods gives -1.
         */
        public static int gracePeriodToSelectionPos(int value) {
            for (GracePeriod period : values()) {
                if (period.value == value) {
                    return period.ordinal();
                }
            }
            return -1;
        }
    }

    private final FragmentActivity activity;
    private final BasicSettingsAdapter adapter;
    private boolean enabled;

    GracePeriodSetting(FragmentActivity activity, BasicSettingsAdapter adapter, boolean enabled) {
        this.activity = activity;
        this.adapter = adapter;
        this.enabled = enabled;
    }

    @Override
    public void onClick(View view) {
        if (enabled) {
            GracePeriodDialog dialog = GracePeriodDialog.newInstance();
            dialog.setViews((TextView) view.findViewById(ViewIds.item_description), adapter);
            dialog.show(activity.getSupportFragmentManager());
        }
    }

    @Override
    public void bindView(View view) {
        view.setEnabled(enabled);
        TextView title = view.findViewById(ViewIds.item_title);
        title.setText(StringIds.gracePeriodTitle);
        title.setEnabled(enabled);
        TextView summary = view.findViewById(ViewIds.item_description);
        int position = GracePeriod.gracePeriodToSelectionPos(adapter.getConfig().getGracePeriod());
        summary.setText(position >= 0 ? activity.getResources().getStringArray(SingleResIds.grace_period_entries)[position] : "");
        summary.setEnabled(enabled);
    }

    @Override
    public int getType() {
        return BasicSettingsAdapter.ListEntries.GRACE_PERIOD.type;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.text_list_item;
    }

    @Override
    public CharSequence getPackageName() {
        return null;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isChecked() {
        return false;
    }
}
