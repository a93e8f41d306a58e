/*
 * Marks the device unsecure when the root detector reports it as rooted or maybe rooted. The
 * summary adds an extra hint paragraph only for a definite rooted result, so a maybe-rooted device
 * is unsecure but shows the plain summary. The check offers no settings or fallback action, and
 * its TextProvider text is always null.
 */
package com.dalvavio.smsec.plugin.securityadvisor.check;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import app.text.TextProvider;
import com.dalvavio.cloud.core.device.RootDetectorBase;
import com.dalvavio.smsec.plugin.securityadvisor.StringIds;

public class RootCheck implements ISecureSettingCheck, TextProvider {
    @Override
    public String getTitle(final Context context) {
        return context.getString(StringIds.rootTitle);
    }

    @Override
    @StringRes
    public int getSecureMessageId() {
        return StringIds.rootSecureMessage;
    }

    @Override
    public int getUnsecureMessageId() {
        return StringIds.rootUnsecureMessage;
    }

    @Override
    public CharSequence getSummary(final Context ctx) {
        // Each call asks RootDetectorBase again, so getSummary and getSecureState do not share a
        // cached status.
        final RootDetectorBase.RootStatus rootStatus = RootDetectorBase.getRootStatus(ctx);
        String summary = ctx.getString(StringIds.rootSummary);
        if (rootStatus.equals(RootDetectorBase.RootStatus.rooted)) {
            // The blank line separates the hint from the base summary.
            summary += "\n\n";
            summary += ctx.getString(StringIds.rootedSummaryHint);
        }
        return summary;
    }

    @Override
    public boolean isAvailable(final Context context) {
        return true;
    }

    @Override
    @Nullable
    public String getSettingsAction() {
        // Null here means no jump target is shown.
        return null;
    }

    @Override
    @Nullable
    public String resolveText(final Context context) {
        return null;
    }

    @Override
    public boolean isSettingDisabled(final Context context) {
        return true;
    }

    @Override
    public SecureState getSecureState(Context context) {
        SecureState secureState = SecureState.SECURE;
        final RootDetectorBase.RootStatus rootStatus = RootDetectorBase.getRootStatus(context);
        // maybe_rooted counts as unsecure here, which is wider than the summary hint, since the
        // hint needs a definite rooted result.
        if (rootStatus.equals(RootDetectorBase.RootStatus.rooted)
                ||
           rootStatus.equals(RootDetectorBase.RootStatus.maybe_rooted)) {
            secureState = SecureState.UNSECURE;
        }
        return secureState;
    }

    @Override
    @StringRes
    public int getUnsecureTitleId() {
        return StringIds.rootTitle;
    }

    @Override
    @Nullable
    public String getFallbackAction() {
        return null;
    }
}
