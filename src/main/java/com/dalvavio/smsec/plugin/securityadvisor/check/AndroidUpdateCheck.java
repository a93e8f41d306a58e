package com.dalvavio.smsec.plugin.securityadvisor.check;

import android.content.Context;
import android.provider.Settings;

import androidx.annotation.StringRes;

import com.dalvavio.smsec.core.remoteconfig.RemoteConfigKey;
import com.dalvavio.smsec.plugin.securityadvisor.StringIds;
import com.dalvavio.smsec.ui.androidUpdate.UpdateSource;
import com.dalvavio.smsec.ui.androidUpdate.UpdateState;

import remoteconfig.RemoteConfigManager;

/**
 * Android update: unsecure when the last update check found a newer build that many devices of
 * this model run (the rule the update screen reports an update by). Listed only when the remote
 * setting UPDATE_ADVISOR_ENABLED is on.
 */
public class AndroidUpdateCheck implements ISecureSettingCheck {
    @Override
    public String getTitle(final Context context) {
        return context.getString(StringIds.updateAdvisorUnsecureTitle);
    }

    @Override
    @StringRes
    public int getSecureMessageId() {
        return StringIds.updateAdvisorSecureMessage;
    }

    @Override
    public int getUnsecureMessageId() {
        return StringIds.updateAdvisorUnsecureMessage;
    }

    @Override
    public CharSequence getSummary(final Context ctx) {
        return ctx.getResources().getText(StringIds.updateAdvisorSummary);
    }

    @Override
    public boolean isAvailable(final Context context) {
        return true;
    }

    @Override
    public String getSettingsAction() {
        return Settings.ACTION_SYSTEM_UPDATE_SETTINGS;
    }

    @Override
    public boolean isSettingDisabled(final Context context) {
        try {
            return RemoteConfigManager.INSTANCE.getBoolean(RemoteConfigKey.UPDATE_ADVISOR_ENABLED);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public SecureState getSecureState(Context context) {
        UpdateState state = UpdateSource.getInstance(context).getLastState();
        if (state == null) {
            return SecureState.NOT_AVAILABLE;
        }
        return state.getDeviceCount() > 10 && state.getPercent() > 15 ? SecureState.UNSECURE : SecureState.SECURE;
    }

    @StringRes
    @Override
    public int getUnsecureTitleId() {
        return StringIds.updateAdvisorUnsecureTitle;
    }

    @Override
    public String getFallbackAction() {
        return Settings.ACTION_DEVICE_INFO_SETTINGS;
    }
}
