package com.dalvavio.smsec.plugin.jalberex.gui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.protection.AppPassword;
import app.protection.JalbeRexManager;
import app.protection.LayoutIds;
import app.protection.RecoveryMail;
import app.protection.StringIds;
import app.protection.ZaldeTraConfig;
import com.dalvavio.smsec.plugin.jalberex.ConfigContainer;
import decoration.AttestationItemDecoration;

/**
 * Rows of the app protection settings: the protection switch (position 1), the grace period,
 * fingerprint unlock, the recovery code and the protection of this app's own settings. The
 * settings that need a password are enabled only while one is set. The configuration is the
 * host's ConfigContainer, stored through ZaldeTraConfig.
 */
public class BasicSettingsAdapter extends RecyclerView.Adapter<BasicSettingsAdapter.ViewHolder>
        implements AttestationItemDecoration.ItemSelectionCallback {

    /**
     * View types of the rows with their own layout or behaviour; the plain rows use the types of
     * ListItem (0 switch, 1 text, 2 spacer, 3 unchecked spacer).
     */
    public enum ListEntries {
        MAIN(4),
        GRACE_PERIOD(5),
        FINGERPRINT(6),
        RECOVERY(7),
        PROTECT_SMSEC(8);

        public final int type;

        ListEntries(int type) {
            this.type = type;
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View view) {
            super(view);
        }
    }

    private final FragmentActivity activity;
    private ConfigContainer config;
    private final List<ListItem> items = new ArrayList<>();

    private final JalbeRexToggle toggle;
    private final GracePeriodSetting gracePeriodSetting;
    private final FingerprintSwitchItem fingerprintItem;
    private final RecoverySetting recoverySetting;
    private final AppIconSetting protectSmsecSetting;

    /**
     * The listener is the settings fragment: it gets the switch events and starts the fingerprint
     * settings for a result.
     */
    public BasicSettingsAdapter(FragmentActivity activity, SwitchItem.SwitchItemListener listener,
                                SettingsUpdateListener updateListener, ConfigContainer config) {
        this.activity = activity;
        this.config = config;
        boolean hasPassword = AppPassword.hasPassword(activity);

        toggle = new JalbeRexToggle(activity, StringIds.protectionTitle, JalbeRexManager.isActive(), listener);
        gracePeriodSetting = new GracePeriodSetting(activity, this, hasPassword);
        fingerprintItem = new FingerprintSwitchItem(activity, (Fragment) listener, hasPassword, null);
        recoverySetting = new RecoverySetting(activity, hasPassword, listener);
        protectSmsecSetting = new AppIconSetting(activity, config.getProtectSMSec());
        protectSmsecSetting.setEnabled(hasPassword);

        items.add(new SpacerItem());
        items.add(toggle);
        items.add(gracePeriodSetting);
        items.add(fingerprintItem);
        items.add(recoverySetting);
        items.add(protectSmsecSetting);
    }

    public ConfigContainer getConfig() {
        return config;
    }

    public ListItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        for (ListItem item : items) {
            if (item.getType() == viewType) {
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(item.getLayoutId(), parent, false));
            }
        }
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.spacer_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ListItem item = items.get(position);
        item.bindView(holder.itemView);
        holder.itemView.setOnClickListener(item);
    }

    public void setPasswordSettingEnabled(boolean enabled) {
        fingerprintItem.setEnabled(enabled);
        protectSmsecSetting.setEnabled(enabled);
    }

    public void setGracePeriodEnabled(boolean enabled) {
        gracePeriodSetting.setEnabled(enabled);
    }

    public void setLockSetting(boolean enabled) {
        fingerprintItem.setEnabled(enabled);
        notifyDataSetChanged();
    }

    public void setRecoveryEnabled(boolean enabled) {
        recoverySetting.setEnabled(enabled);
    }

    /**
     * Reads the stored configuration again, e.g. after another screen changed it.
     */
    public void updateConfig() {
        config = ZaldeTraConfig.buildConfig(activity);
        notifyDataSetChanged();
    }

    public void saveConfig() {
        config.setProtectSMSec(protectSmsecSetting.isChecked());
        ZaldeTraConfig.saveConfig(activity, config);
    }

    /**
     * Stores the settings and restarts the protection with them when it is on.
     */
    public void applyPasswordLock() {
        saveConfig();
        if (JalbeRexManager.isActive()) {
            JalbeRexManager.start(activity);
        }
    }

    /**
     * Enables the rows that need a password when one is set and shows the current values.
     */
    public void refreshSettings() {
        boolean hasPassword = AppPassword.hasPassword(activity);
        toggle.setChecked(JalbeRexManager.isActive());
        setPasswordSettingEnabled(hasPassword);
        setGracePeriodEnabled(hasPassword);
        setRecoveryEnabled(hasPassword || RecoveryMail.hasRecoveryPassword(activity));
        notifyDataSetChanged();
    }

    @Override
    public boolean isSelectable(int position) {
        return false;
    }

    @Override
    public int getHeaderLayoutId(int position) {
        return LayoutIds.emptySection;
    }

    @Override
    public void bindHeader(View header, int position) {
        // the basic settings have no section headers
    }

    @Override
    public int getSpanSize(int position) {
        return AttestationItemDecoration.ItemSelectionCallback.ItemSpanDefaults.getSpanSize(this, position);
    }
}
