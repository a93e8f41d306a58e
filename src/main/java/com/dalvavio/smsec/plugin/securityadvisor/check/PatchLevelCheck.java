package com.dalvavio.smsec.plugin.securityadvisor.check;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.dalvavio.smsec.plugin.securityadvisor.StringIds;

/**
 * Security patch level: unsecure when the patch is older than MAX_AGE_DAYS.
 */
public class PatchLevelCheck implements ISecureSettingCheck {
    @Override
    public String getTitle(final Context context) {
        return null;
    }

    @Override
    @StringRes
    public int getSecureMessageId() {
        return StringIds.patchLevelSecureMessage;
    }

    @Override
    public int getUnsecureMessageId() {
        return StringIds.patchLevelUnsecureMessage;
    }

    @Override
    public CharSequence getSummary(final Context ctx) {
        return ctx.getResources().getText(StringIds.patchLevelSummary);
    }

    @Override
    public boolean isAvailable(final Context context) {
        return true;
    }

    @Override
    public String getSettingsAction() {
        return Settings.ACTION_DEVICE_INFO_SETTINGS;
    }

    @Override
    public boolean isSettingDisabled(final Context context) {
        return Build.VERSION.SECURITY_PATCH != null && Build.VERSION.SECURITY_PATCH.length() > 0;
    }

    @Override
    public SecureState getSecureState(Context context) {
        try {
            final Date patch = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(Build.VERSION.SECURITY_PATCH);
            final long age = System.currentTimeMillis() - patch.getTime();
            return age > TimeUnit.DAYS.toMillis(MAX_AGE_DAYS) ? SecureState.UNSECURE : SecureState.SECURE;
        } catch (ParseException | NullPointerException e) {
            return SecureState.NOT_AVAILABLE;
        }
    }

    @StringRes
    @Override
    public int getUnsecureTitleId() {
        return StringIds.patchLevelUnsecureTitle;
    }

    @Override
    @Nullable
    public String getFallbackAction() {
        return Settings.ACTION_SETTINGS;
    }

    /**
     * A patch older than this many days counts as out of date.
     */
    static final int MAX_AGE_DAYS = 90;
}
