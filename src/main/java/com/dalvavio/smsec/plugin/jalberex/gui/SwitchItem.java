/*
 * A list row with a title, an optional description and a switch, whose checked and enabled state
 * are kept in the item so a row view can be rebound from it. bindView writes that state into the
 * row and attaches the item as the switch's listener. onCheckedChanged, onClick and setChecked
 * keep the field and the bound switch in agreement. Subclasses override setChecked, setEnabled and
 * onCheckedChanged to add side effects. The SwitchItemListener, when given, is reached only
 * through notifyListener.
 */
package com.dalvavio.smsec.plugin.jalberex.gui;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.protection.LayoutIds;
import app.protection.ViewIds;

/**
 * The list element for switch checkbox items with a label.
 */
public class SwitchItem implements ListItem, CompoundButton.OnCheckedChangeListener {

    /**
     * Listener Class for reset and refresh
     */
    public interface SwitchItemListener {
        /**
         * Should be called when values need to be reloaded.
         */
        void onRefresh();

        /**
         * Should be called when the protection settings are to be reset.
         */
        void onReset();

        /**
         * Should be called to check the requirements before setting up app protection.
         */
        void onVerify();
    }

    /**
     * Listener Class for toggle
     */
    protected interface CheckListener {
        void onToggled(boolean isChecked, String name);
    }

    protected SwitchItemListener listener;
    /**
     * -1 means no resource, and the title comes from the title field instead.
     */
    private final int titleResId;
    /**
     * -1 means the description field is used; if that is also null, the description view is
     * hidden.
     */
    private final int descriptionResId;
    private CharSequence title;
    private CharSequence description;
    private boolean checked;
    private boolean enabled;

    /**
     * The switch from the most recent bindView, or null before the first bind; setChecked and
     * onClick update it directly.
     */
    SwitchCompat switchView;

    public SwitchItem(final int titleResId, final boolean initialize) {
        this(titleResId, -1, initialize);
    }

    public SwitchItem(final int titleResId, final int descriptionResId, final boolean initialize) {
        this.titleResId = titleResId;
        this.descriptionResId = descriptionResId;
        checked = initialize;
        enabled = true;
    }

    public SwitchItem(final CharSequence titleCs, final int descriptionResId, final boolean initialize) {
        this(-1, descriptionResId, initialize);
        title = titleCs;
    }

    public SwitchItem(final int titleResId, final boolean initialize, final SwitchItemListener listener) {
        this(titleResId, initialize);
        this.listener = listener;
    }

    public SwitchItem(final String titleCs, final int descriptionResId, final boolean initialize,
                      final SwitchItemListener listener) {
        this(-1, descriptionResId, initialize);
        title = titleCs;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Disabled rows ignore clicks. Flipping the bound switch also fires onCheckedChanged,
        // which sets checked to the switch's new state. Without a bound switch, only the field
        // flips.
        if (enabled) {
            checked = !checked;

            if (switchView != null) {
                switchView.setChecked(!switchView.isChecked());
            }
        }
    }

    @Override
    public void bindView(final View view) {
        view.setEnabled(enabled);

        final TextView titleView = view.findViewById(ViewIds.item_title);
        if (titleView != null) {
            if (titleResId == -1) {
                titleView.setText(title);
            } else {
                titleView.setText(titleResId);
            }
        }

        final TextView descriptionView = view.findViewById(ViewIds.item_description);

        if (descriptionView != null) {
            descriptionView.setVisibility(View.VISIBLE);
            if (descriptionResId != -1) {
                descriptionView.setText(descriptionResId);
            } else if (description != null) {
                descriptionView.setText(description);
            } else {
                descriptionView.setVisibility(View.GONE);
            }

        }

        switchView = view.findViewById(ViewIds.item_switch);
        // The listener is detached while the stored state is applied, so rebinding a row never
        // fires onCheckedChanged or the side effects subclasses attach to it.
        switchView.setOnCheckedChangeListener(null);
        switchView.setChecked(isChecked());
        switchView.setOnCheckedChangeListener(this);
        switchView.setEnabled(isEnabled());
    }

    @Override
    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public void setChecked(final boolean isChecked) {
        if (switchView != null) {
            // On a bound switch, a real state change fires onCheckedChanged, including any
            // subclass override, before checked is set here.
            switchView.setChecked(isChecked);
        }
        checked = isChecked;
    }

    public void setDescription(CharSequence description) {
        this.description = description;
    }

    @Override
    public int getType() {
        return 0;
    }

    public void notifyListener() {
        if (listener != null) {
            listener.onRefresh();
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.switch_list_item;
    }

    @Override
    public CharSequence getPackageName() {
        return null;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Keeps the checked state in sync with the switch.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        checked = isChecked;
    }
}
